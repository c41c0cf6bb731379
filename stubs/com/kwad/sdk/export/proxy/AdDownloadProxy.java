// Stand-in for the Kuaishou ad SDK's AdDownloadProxy (not in the first commit): called members only.
package com.kwad.sdk.export.proxy;

public interface AdDownloadProxy {
    void cancelDownload(android.content.Context context, String string, com.kwad.sdk.core.download.DownloadParams downloadParams);
    String getDownloadFilePath(com.kwad.sdk.core.download.DownloadParams downloadParams);
    void pauseDownload(android.content.Context context, String string, com.kwad.sdk.core.download.DownloadParams downloadParams);
    void startDownload(android.content.Context context, String string, com.kwad.sdk.core.download.DownloadParams downloadParams);
}
