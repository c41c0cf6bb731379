// Stand-in for the Pangle ad SDK's CacheRequest (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.core.widget.webview.cache;

public class CacheRequest {
    public CacheRequest() {
    }
    public static Object getMimeSource(String string) {
        return null;
    }

    public static class MimeSource {
        public static Object HTML;
        public MimeSource() {
        }
        public String getMimeType() {
            return null;
        }
    }
}
