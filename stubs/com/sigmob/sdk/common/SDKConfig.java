// Stand-in for the Sigmob ad SDK's SDKConfig (not in the first commit): called members only.
package com.sigmob.sdk.common;

public class SDKConfig {
    public SDKConfig() {
    }
    public String getAdsUrl() {
        return null;
    }
    public static String getConfigUrl() {
        return null;
    }
    public String getLogUrl() {
        return null;
    }
    public String getStrategyUrl() {
        return null;
    }
    private static SDKConfig instance;
    public static synchronized com.sigmob.sdk.common.SDKConfig sharedInstance() {
        if (instance == null) {
            instance = new SDKConfig();
        }
        return instance;
    }
}
