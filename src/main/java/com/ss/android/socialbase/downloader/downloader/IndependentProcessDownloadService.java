package com.ss.android.socialbase.downloader.downloader;

import android.app.Service;

import java.lang.ref.WeakReference;

import to.jp.df.download.DownloadComponents;

public class IndependentProcessDownloadService extends DownloadService {

    private static final String TAG = IndependentProcessDownloadService.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        DownloadComponents.setContext(this);
        delegate = DownloadComponents.getIndependentServiceHandler();
        delegate.attachService(new WeakReference<Service>(this));
    }
}
