/*
 * Bridges an ad's click action and the download manager's callbacks to a TemplateListener. Only
 * when interactionType is 1 does the constructor register this object with a BaseDownloadManager,
 * keyed by the download URL and ad id. unregister removes that registration. Download callbacks
 * update downloadState and forward progress, pause, failure, finish and install events to the
 * listener. handleClick reads that state to choose between launching the installed app, resuming a
 * known task or starting a new download.
 */
package com.daltedex.ads.naga.core;

import android.content.Context;

import androidx.annotation.NonNull;

import com.daltedex.ads.naga.AppDownloadListener;

public class AppDownloadTracker implements AppDownloadListener {

	public final AdSession session;
	public final @NonNull
    Context context;
	public final TemplateListener listener;
	public final AdData2 adData;
    /**
     * Null unless interactionType is 1; handleClick casts it only in that mode, and unregister
     * returns early when it is null.
     */
    public final ReportCallback downloader;

    // 0 idle, 1 finished, 2 installed
    public int downloadState = 0;

    /**
     * Set only by onInstalled, and read by handleClick when downloadState is 2.
     */
    public String installedPackage = null;

	public AppDownloadTracker(@NonNull Context context, TemplateListener listener, AdSession session) {
		this.context = context;
		this.listener = listener;
		this.session = session;
		// session.creative and its config must be non-null here, because the next line reads
		// interactionType without a check.
		this.adData = session.creative;

		if (this.adData.config.interactionType == 1) {
            this.downloader = AdUtils.getPlatformProvider(AdUtils.queryCount(session.placement), context);
            ((BaseDownloadManager) this.downloader).addListener(this.adData.config.downloadUrl, session.adId, this);
        } else {
            this.downloader = null;
        }
	}

	public void handleClick() {
        if (adData == null || session == null || adData.config == null) return;
        int actionType = adData.config.interactionType;
        if (actionType == 1) { // download mode
            // Launching needs both the installed state and the package still being present; if it
            // was removed since, the click falls through to the download path.
            if (downloadState == 2 && PackageUtils.isInstalled(installedPackage, context)) {
                AdUtils.launchApp(context, installedPackage);
            } else {
                // When the manager already has a task for this URL, startTask resumes it and
                // onDownloadStart is not sent. Otherwise the listener is told first and a new
                // download begins.
                String key = ((BaseDownloadManager) downloader).findKeyByPackageName(adData.config.downloadUrl);
                if (((BaseDownloadManager) downloader).hasTask(key)) {
                    downloader.startTask(key);
                } else {
                    if (listener != null) {
                        listener.onDownloadStart();
                    }
                    AdUtils.handleDownloadClick(adData.config.downloadUrl, session, context);
                }
            }
        } else if (actionType == 2) { // landing page mode
            AdUtils.openUri(context, adData.config.downloadUrl);
        } else if (actionType == 3) { // cta mode
            CtaHelper.performAction(context, session);
        }
    }

    public void unregister() {
        if (downloader == null) return;
        ((BaseDownloadManager) downloader).removeListener(adData.config.downloadUrl, session.adId, this);
    }

    @Override
    public void onDownloadActive(long total, long downloaded, String filePath) {
        // Active, paused, failed and idle all reset the state to 0, so a later click takes the
        // download path rather than launching.
        downloadState = 0;
        if (listener != null) {
            listener.onDownloadProgress(total, downloaded);
        }
    }

    @Override
    public void onDownloadPaused(long total, long downloaded, String filePath) {
        downloadState = 0;
        if (listener != null) {
            listener.onDownloadPaused(total, downloaded);
        }
    }

    @Override
    public void onDownloadFailed(long total, long downloaded, String filePath) {
        downloadState = 0;
        if (listener != null) {
            listener.onDownloadFailed(total, downloaded);
        }
    }

    @Override
    public void onDownloadFinished(long total, String filePath) {
        // Finished is state 1; handleClick treats it like 0 and asks the manager again.
        downloadState = 1;
        if (listener != null) {
            listener.onDownloadFinished();
        }
    }

    @Override
    public void onInstalled(@NonNull String packageName, @NonNull String filePath) {
        // State 2 together with installedPackage lets the next click launch the app instead of
        // downloading.
        downloadState = 2;
        installedPackage = filePath;
        if (listener != null) {
            listener.onInstalled();
        }
    }

    @Override
    public void onIdle() {
        downloadState = 0;
    }
}
