// Stand-in for the Kuaishou ad SDK's AdClickHandler (not in the first commit): called members only.
package com.kwad.sdk.core.download.deeplink;

public class AdClickHandler {
    public AdClickHandler() {
    }
    public static void handleAdClick(android.content.Context context, com.kwad.sdk.core.response.model.AdTemplate adTemplate, com.kwad.sdk.core.download.deeplink.AdClickHandler.DownloadActionListener downloadActionListener, com.kwad.sdk.core.download.deeplink.DownloadParams2 downloadParams2) {
    }
    public static void handleClick(android.content.Context context, com.kwad.sdk.core.response.model.AdTemplate adTemplate, com.kwad.sdk.core.download.deeplink.AdClickHandler.DownloadActionListener downloadActionListener, com.kwad.sdk.core.download.deeplink.DownloadParams2 downloadParams2) {
    }

    public interface DownloadActionListener {
        default void onAction() {}
        default void onAdClicked() {}
        default void onClickHandled() {}
        default void onDownloadAction() {}
    }
}
