// Stand-in for the Sigmob ad SDK's StrategyResponse (not in the first commit): called members only.
package com.sigmob.sdk.common.models.ssp.pb;

public class StrategyResponse {
    public static com.sigmob.sdk.common.models.ProtoAdapter<com.sigmob.sdk.common.models.ssp.pb.StrategyResponse> ADAPTER;
    public int code;
    public String error_message;
    public Object max_concurrent_operation_count;
    public Object single_channel_timeout;
    public com.sigmob.sdk.common.models.ssp.pb.Strategy strategy;
    public Object uid;
    public StrategyResponse() {
    }
}
