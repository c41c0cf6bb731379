package com.daltedex.ads.naga.core;

/** Hears an express ad's app download (to show it on its button or page) and its dismissal. */
public interface TemplateListener {
    default void onDownloadStart() {
    }

    default void onDownloadProgress(long total, long downloaded) {
    }

    default void onDownloadPaused(long total, long downloaded) {
    }

    default void onDownloadFailed(long total, long downloaded) {
    }

    default void onDownloadFinished() {
    }

    default void onInstalled() {
    }

    default void onDislike() {
    }
}
