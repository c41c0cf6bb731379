// Stand-in for the Kuaishou ad SDK's KsAppDownloadListener: the states of an app download started from an ad.
package com.kwad.sdk.api;

public interface KsAppDownloadListener {
    void onIdle();

    void onProgressUpdate(int progress);

    void onDownloadFinished();

    void onDownloadFailed();

    void onInstalled();
}
