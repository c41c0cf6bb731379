package com.daltedex.ads.naga.core;

import android.content.Context;
import android.text.TextUtils;

import com.daltedex.ads.naga.AppDownloadListener;
import com.daltedex.ads.naga.core.view.widget.ProgressButton;

import java.util.ArrayList;
import java.util.List;

/**
 * An ad's call-to-action button: performs the ad's action (opens the link or starts the app download) and, for a
 * download, shows its progress on the button (listening to the download manager).
 */
public class CtaHelper {
    public final Context context;
    public final AdSession session;
    public final AdData2 adData;
    public ProgressButton progressButton;
    public boolean downloadFailed;
    public String installedAppName;
    public String downloadedPath;
    public boolean paused;
    private final List<AppDownloadListener> registered = new ArrayList<>();

    public CtaHelper(Context context, AdSession session, AdData2 adData) {
        this.context = context;
        this.session = session;
        this.adData = adData;
    }

    /** The ad's download key: its download url (else its landing url). */
    private String downloadUrl() {
        AdConfig2 config = adData == null ? null : adData.config;
        if (config == null) {
            return null;
        }
        return TextUtils.isEmpty(config.downloadUrl) ? config.landingUrl : config.downloadUrl;
    }

    public void attach(ProgressButton button) {
        bind(button, new DownloadListenerAdapter2(this));
    }

    public void bind(ProgressButton button) {
        attach(button);
    }

    public void bind(ProgressButton button, AppDownloadListener listener) {
        progressButton = button;
        if (session == null || adData == null || adData.config == null || adData.config.interactionType != 1) {
            return;
        }
        BaseDownloadManager manager = (BaseDownloadManager) AdUtils.getPlatformProvider(
                AdUtils.queryCount(session.placement), context);
        manager.addListener(downloadUrl(), session.adId, listener);
        registered.add(listener);
    }

    /** Performs the ad's action (the button was tapped). */
    public void show(Object unused) {
        paused = false;
        performAction(context, session);
    }

    public void pause() {
        paused = true;
    }

    public void release() {
        if (session == null || registered.isEmpty()) {
            return;
        }
        BaseDownloadManager manager = (BaseDownloadManager) AdUtils.getPlatformProvider(
                AdUtils.queryCount(session.placement), context);
        for (AppDownloadListener listener : registered) {
            manager.removeListener(downloadUrl(), session.adId, listener);
        }
        registered.clear();
    }

    /** The ad's action: its download (interaction 1) or its landing page / deep link. */
    public static void performAction(Context context, AdSession session) {
        if (session == null || session.creative == null || session.creative.config == null) {
            return;
        }
        AdConfig2 config = session.creative.config;
        if (config.interactionType == 1 && !TextUtils.isEmpty(config.downloadUrl)) {
            AdUtils.handleDownloadClick(config.downloadUrl, session, context);
        } else {
            AdUtils.handleClick(config.landingUrl, session, context);
        }
    }

    public static void updateButton(CtaHelper helper, String text, int color) {
        if (helper.progressButton != null) {
            helper.progressButton.setText(text);
            helper.progressButton.setTextColor(color);
        }
    }
}
