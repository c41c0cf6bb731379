/*
 * Same service as DownloadService, but backed by the runtime's alternate handler.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.app.Service;

import java.lang.ref.WeakReference;

import to.jp.df.download.DownloadRuntime;

public class IndependentProcessDownloadService extends DownloadService {

    private static final String TAG = IndependentProcessDownloadService.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        DownloadRuntime.setAppContext(this);
        // super.onCreate has already attached the default handler; this replaces it, so later
        // calls go to the alternate one.
        delegate = DownloadRuntime.getAlternateServiceApi();
        delegate.attachService(new WeakReference<Service>(this));
    }
}
