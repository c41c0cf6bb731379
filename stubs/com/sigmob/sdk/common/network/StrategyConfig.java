// Stand-in for the Sigmob ad SDK's StrategyConfig (not in the first commit): called members only.
package com.sigmob.sdk.common.network;

public class StrategyConfig {
    public Object maxConcurrentOperationCount;
    public Object singleChannelTimeout;
    public StrategyConfig() {
    }
}
