// Stand-in for the Pangle ad SDK (com.bytedance)'s ParamsRequest (not in the first commit): called members only.
// (generated)
package com.bytedance.sdk.adnet.request;

public class ParamsRequest {
    public ParamsRequest() {
    }
    public java.util.Map<String,String> getParams() {
        return null;
    }
}
