// Stand-in for the Pangle ad SDK's ParamsRequest (not in the first commit): called members only.
package com.bytedance.sdk.adnet.request;

public class ParamsRequest {
    public ParamsRequest() {
    }
    public java.util.Map<String,String> getParams() {
        return null;
    }
}
