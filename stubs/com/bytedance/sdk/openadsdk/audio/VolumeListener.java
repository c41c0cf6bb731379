// Stand-in for the Pangle ad SDK's VolumeListener (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.audio;

public class VolumeListener {
    public VolumeListener() {
    }
    public void onVolumeChanged(int value) {
    }
}
