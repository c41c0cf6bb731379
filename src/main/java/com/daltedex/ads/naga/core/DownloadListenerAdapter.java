/*
 * Passes app download callbacks to an optional EventReporter. Active, paused and failed downloads
 * send total and progress to three different report methods. A finished download posts a message
 * through the reporter's transport. Idle and installed events are ignored, and every forward is
 * skipped when no reporter was given.
 */
package com.daltedex.ads.naga.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.daltedex.ads.naga.AppDownloadListener;

import to.jp.df.download.StringDecoder;

public class DownloadListenerAdapter implements AppDownloadListener {
    @NonNull
    public final String adId;
    @NonNull
    public final String appName;
    public ReportCallback session;
    /**
     * May be null; each callback then does nothing.
     */
    @Nullable
    public final EventReporter progressHandler;

    @Override
    public void onIdle() {
    }

    public DownloadListenerAdapter(@NonNull String adId, @NonNull String appName,
                                   @NonNull ReportCallback adSession,
                                   @Nullable EventReporter progressHandler) {
        this.adId = adId;
        this.appName = appName;
        this.session = adSession;
        this.progressHandler = progressHandler;
    }

    @Override
    public void onDownloadActive(long total, long progress, String etag) {
        if (progressHandler != null) {
            // Active downloads go to reportExposure, paused ones to reportDwell and failed ones to
            // reportPlayback; the etag argument is never passed on.
            progressHandler.reportExposure(total, progress);
        }
    }

    @Override
    public void onDownloadPaused(long total, long progress, String etag) {
        if (progressHandler != null) {
            progressHandler.reportDwell(total, progress);
        }
    }

    @Override
    public void onDownloadFailed(long total, long progress, String etag) {
        if (progressHandler != null) {
            progressHandler.reportPlayback(total, progress);
        }
    }

    @Override
    public void onDownloadFinished(long total, String etag) {
        if (progressHandler != null) {
            // Only the reporter's transport is used here, with a null first argument; total and
            // etag are not sent.
            progressHandler.transport.postMessage(null, StringDecoder.decode(""));
        }
    }

    @Override
    public void onInstalled(@NonNull String packageName, @NonNull String signature) {

    }
}
