/*
 * Implements the ad download proxy on top of DownloadController, which handles start, pause and
 * cancel by ad id. Each file name is a hash of the file URL plus a fixed suffix inside the shared
 * download directory. getDownloadFilePath and startDownload therefore agree on where a given URL's
 * file lives without storing any mapping.
 */
package com.kwad.sdk.core.download.proxy;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.Nullable;

import com.ksad.download.DownloadStorage;
import com.ksad.download.DownloadTask;
import com.ksad.download.manager.DownloadController;
import com.kwad.sdk.core.download.DownloadParams;
import com.kwad.sdk.export.proxy.AdDownloadProxy;
import com.kwad.sdk.util.DigestUtil;

import java.io.File;

import to.jp.df.download.StringDecoder;

public class DownloadProxyImpl implements AdDownloadProxy {

    /**
     * Decides the notification visibility passed to each request: 3 when true, 0 when false.
     */
    private boolean showNotification;

    public DownloadProxyImpl(boolean showNotification) {
        this.showNotification = showNotification;
    }

    /**
     * Deterministic, so the same URL always gives the same file name and a file can be found again
     * by its URL alone.
     */
    private String fileNameFromUrl(String fileUrl) {
        return DigestUtil.hashToHex(fileUrl) + StringDecoder.decode("");
    }

    @Override
    public void cancelDownload(Context context, String adId, DownloadParams downloadParams) {
        DownloadController.cancelDownload(context, adId);
    }

    @Nullable
    @Override
    public String getDownloadFilePath(DownloadParams downloadParams) {
        // Without a URL there is no name to derive, so the method returns null and does not build
        // a path.
        if (TextUtils.isEmpty(downloadParams.mFileUrl)) {
            return null;
        }
        String ksDirPath = DownloadStorage.getDownloadDir();
        return ksDirPath + File.separator + fileNameFromUrl(downloadParams.mFileUrl);
    }

    @Override
    public void pauseDownload(Context context, String adId, DownloadParams downloadParams) {
        DownloadController.pauseDownload(context, adId);
    }

    @Override
    public void startDownload(Context context, String adId, DownloadParams downloadParams) {
        String url = downloadParams.mFileUrl;
        // Empty or non-network URLs, for example a file path, are dropped silently with no
        // callback or error.
        if (TextUtils.isEmpty(url) || !URLUtil.isNetworkUrl(url)) {
            return;
        }
        DownloadTask.DownloadRequest downloadRequest = new DownloadTask.DownloadRequest(downloadParams.mFileUrl);
        downloadRequest.setDestinationFileName(fileNameFromUrl(downloadParams.mFileUrl));
        // The whole DownloadParams object travels with the request as its tag.
        downloadRequest.setTag(downloadParams);
        downloadRequest.setNotificationVisibility(showNotification ? 3 : 0);
        DownloadController.startDownload(context, adId, downloadRequest);
    }
}
