// Stand-in for the Pangle ad SDK's VideoStateListener (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.core.video.nativevideo;

public interface VideoStateListener {
}
