// Stand-in for the Pangle ad SDK's VideoViewListener: only its ControlFlag set is used.
package com.bytedance.sdk.openadsdk.core.video.nativevideo;

public class VideoViewListener {
    public enum ControlFlag {
        BACKGROUND_LISTENER, PROGRESS_LISTENER
    }
}
