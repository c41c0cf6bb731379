// Stand-in for the Kuaishou ad SDK's DownloadStatusManager (not in the first commit): called members only.
package com.kwad.sdk.core.download;

public class DownloadStatusManager {
    public DownloadStatusManager() {
    }
    private static DownloadStatusManager instance;
    public static synchronized com.kwad.sdk.core.download.DownloadStatusManager getInstance() {
        if (instance == null) {
            instance = new DownloadStatusManager();
        }
        return instance;
    }
    public void updateInstallStatus(com.kwad.sdk.core.response.model.AdTemplate adTemplate) {
    }
}
