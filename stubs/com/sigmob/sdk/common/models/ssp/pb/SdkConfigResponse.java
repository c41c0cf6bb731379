// Stand-in for the Sigmob ad SDK's SdkConfigResponse (not in the first commit): called members only.
package com.sigmob.sdk.common.models.ssp.pb;

public class SdkConfigResponse {
    public static com.sigmob.sdk.common.models.ProtoAdapter<com.sigmob.sdk.common.models.ssp.pb.SdkConfigResponse> ADAPTER;
    public SdkConfigResponse() {
    }
}
