// Stand-in for the Kuaishou ad SDK's DownloadParams2 (not in the first commit): called members only.
package com.kwad.sdk.core.download.deeplink;

public class DownloadParams2 {
    public DownloadParams2() {
    }
    public DownloadParams2(com.kwad.sdk.core.response.model.AdTemplate adTemplate, Object object, com.kwad.sdk.api.KsAppDownloadListener ksAppDownloadListener) {
    }
    public void setSource(int value) {
    }
}
