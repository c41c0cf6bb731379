// Stand-in for the Pangle ad SDK's HttpStack (not in the first commit): called members only.
package com.bytedance.sdk.adnet.core;

public class HttpStack {
    public HttpStack() {
    }
    public HttpStack(com.bytedance.sdk.openadsdk.net.Builder builder, javax.net.ssl.SSLSocketFactory sSLSocketFactory) {
    }
    public boolean configure(java.net.HttpURLConnection httpURLConnection) {
        return false;
    }
}
