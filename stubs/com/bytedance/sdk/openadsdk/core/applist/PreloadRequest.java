// Stand-in for the Pangle ad SDK's PreloadRequest (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.core.applist;

public class PreloadRequest {
    public String key;
    public String url;
    public String version;
    public PreloadRequest() {
    }
    public static com.bytedance.sdk.openadsdk.core.applist.PreloadRequest create() {
        return null;
    }
    public com.bytedance.sdk.openadsdk.core.applist.PreloadRequest setKey(String string) {
        return null;
    }
    public com.bytedance.sdk.openadsdk.core.applist.PreloadRequest setUrl(String string) {
        return null;
    }
    public com.bytedance.sdk.openadsdk.core.applist.PreloadRequest setVersion(String string) {
        return null;
    }
}
