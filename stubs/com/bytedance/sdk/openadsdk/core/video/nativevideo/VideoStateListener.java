// Stand-in for the Pangle ad SDK (com.bytedance)'s VideoStateListener (not in the first commit): called members only.
// (generated)
package com.bytedance.sdk.openadsdk.core.video.nativevideo;

public interface VideoStateListener {
}
