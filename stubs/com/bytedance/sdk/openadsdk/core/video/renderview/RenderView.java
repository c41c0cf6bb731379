// Stand-in for the Pangle ad SDK's RenderView: the view a video renders on (a TextureView or SurfaceView).
package com.bytedance.sdk.openadsdk.core.video.renderview;

public interface RenderView {
}
