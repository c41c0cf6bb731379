// Stand-in for the Kuaishou ad SDK's DrawVideoTailFrame (not in the first commit): called members only.
package com.kwad.sdk.draw.view.playend;

public class DrawVideoTailFrame {
    public DrawVideoTailFrame() {
    }
    public void bindAdTemplate(com.kwad.sdk.core.response.model.AdTemplate adTemplate) {
    }
    public void release() {
    }
    public void setAdBaseFrameLayout(com.kwad.sdk.core.view.AdBaseFrameLayout adBaseFrameLayout) {
    }
    public void setApkDownloadHelper(com.kwad.sdk.core.download.deeplink.DownloadParams2 downloadParams2) {
    }
    public void setVisibility(int value) {
    }
    public void show() {
    }
}
