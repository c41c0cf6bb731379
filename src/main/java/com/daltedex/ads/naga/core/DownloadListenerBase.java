package com.daltedex.ads.naga.core;

import androidx.annotation.NonNull;

import com.daltedex.ads.naga.AppDownloadListener;

/** A download listener that hears nothing unless it says otherwise. */
public abstract class DownloadListenerBase implements AppDownloadListener {
    @Override
    public void onIdle() {
    }

    @Override
    public void onDownloadActive(long totalBytes, long downloadedBytes, String path) {
    }

    @Override
    public void onDownloadPaused(long totalBytes, long downloadedBytes, String path) {
    }

    @Override
    public void onDownloadFailed(long totalBytes, long downloadedBytes, String path) {
    }

    @Override
    public void onDownloadFinished(long totalBytes, String path) {
    }

    @Override
    public void onInstalled(@NonNull String packageName, @NonNull String path) {
    }
}
