// Stand-in for the Pangle ad SDK's FileRequest (not in the first commit): called members only.
package com.bytedance.sdk.adnet.request;

public class FileRequest {
    public FileRequest() {
    }

    public interface Listener {
        java.io.File getCachedFile(String string);
        java.io.File getTempFile(String string);
        void onDownloaded(String string, java.io.File file);
        void onErrorResponse(com.bytedance.sdk.adnet.core.NetResponse<java.io.File> netResponse);
        void onProgress(long value, long value2);
        void onResponse(com.bytedance.sdk.adnet.core.NetResponse<java.io.File> netResponse);
    }
}
