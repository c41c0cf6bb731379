// Stand-in for the Pangle ad SDK's UploadBatch (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.analytics;

public class UploadBatch {
    public int code;
    public boolean discardable;
    public boolean success;
    public UploadBatch() {
    }
}
