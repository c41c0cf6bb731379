// Stand-in for the Sigmob ad SDK's BidResponse (not in the first commit): called members only.
package com.sigmob.sdk.common.models.sigdsp.pb;

public class BidResponse {
    public static com.sigmob.sdk.common.models.ProtoAdapter<com.sigmob.sdk.common.models.sigdsp.pb.BidResponse> ADAPTER;
    public java.util.List<com.sigmob.sdk.common.models.sigdsp.pb.Ad> ads;
    public int error_code;
    public String request_id;
    public BidResponse() {
    }
}
