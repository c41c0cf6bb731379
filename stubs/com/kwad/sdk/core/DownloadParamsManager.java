// Stand-in for the Kuaishou ad SDK's DownloadParamsManager (not in the first commit): called members only.
package com.kwad.sdk.core;

public class DownloadParamsManager {
    public DownloadParamsManager() {
    }
    public com.kwad.sdk.core.response.model.AdTemplate getAdTemplate(String string) {
        return null;
    }
    private static DownloadParamsManager instance;
    public static synchronized com.kwad.sdk.core.DownloadParamsManager getInstance() {
        if (instance == null) {
            instance = new DownloadParamsManager();
        }
        return instance;
    }
    public com.kwad.sdk.core.download.DownloadParams getParams(String string) {
        return null;
    }
    public void putParams(String string, com.kwad.sdk.core.download.DownloadParams downloadParams) {
    }
    public void removeParams(String string) {
    }
}
