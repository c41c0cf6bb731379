// Stand-in for the Pangle ad SDK's ProgressListener (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.preload.listener;

public class ProgressListener {
    public ProgressListener() {
    }
    public void onProgress(com.bytedance.sdk.openadsdk.preload.HostRotator hostRotator, int value) {
    }
}
