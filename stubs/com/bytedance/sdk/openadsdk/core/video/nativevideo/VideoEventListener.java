// Stand-in for the Pangle ad SDK's VideoEventListener (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.core.video.nativevideo;

public class VideoEventListener {
    public VideoEventListener() {
    }
    public void onFullScreenChanged(boolean flag) {
    }
}
