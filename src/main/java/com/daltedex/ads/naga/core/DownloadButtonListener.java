/*
 * Mirrors download and install events onto a progress button: labels switch to install, open or
 * continue text, progress is drawn from the byte counts, and paths and app names are stored on the
 * host's CTA helper. A grey rounded background is created lazily and reused by the paused and
 * active handlers.
 */
package com.daltedex.ads.naga.core;

import android.graphics.drawable.GradientDrawable;

import androidx.annotation.NonNull;

import com.daltedex.ads.naga.R;
import com.daltedex.ads.naga.core.view.widget.ProgressButton;

public class DownloadButtonListener extends DownloadListenerBase {
    public GradientDrawable background;
    public final ToastBar host;
    public final ProgressButton button;
    public final AdData2 creative;

    public DownloadButtonListener(ToastBar host, ProgressButton button, AdData2 creative) {
        this.host = host;
        this.button = button;
        this.creative = creative;
    }

    @Override
    public void onDownloadFinished(long version, String path) {
        // Stores the finished file path on the host's shared helper before relabelling the button
        // and resetting its state.
        ToastBar.getCtaHelper(host).downloadedPath = path;
        button.setText(host.getResources().getString(R.string.__naga__creative_install_app));
        button.resetState();
    }

    @Override
    public void onInstalled(@NonNull String value, @NonNull String extra) {
        // The second argument is kept as the installed app name on the same helper.
        ToastBar.getCtaHelper(host).installedAppName = extra;
        button.setText(host.getResources().getString(R.string.__naga__creative_open_app));
        button.resetState();
    }

    @Override
    public void onDownloadPaused(long version, long fileSize, String path) {
        // The paused percentage comes from AdUtils.percentageLong of the two counts and is drawn
        // through setVisualProgress rather than setProgress.
        final int progress = AdUtils.percentageLong(version, fileSize);
        button.setVisualProgress(progress);
        // The background is built once per listener and shared with the active handler, so
        // repeated events allocate no new drawables; the 6.5dp corner radius is converted to
        // pixels for the host's display.
        if (null == background) {
            background = new GradientDrawable();
            background.setCornerRadius(AdUtils.dpToPxFloat(6.5f, ToastBar.getHostContext(host)));
            background.setColor(0xFFE0E0E0);
            button.setBackground(background);
        }
        button.setText(host.getResources().getString(R.string.__naga__creative_continue_download));
    }

    @Override
    public void onDownloadActive(long version, long fileSize, String path) {
        // The positive check on the first argument avoids division by zero. The percentage is the
        // second argument times 100 divided by the first, so 250 and 1000 give 25, and the
        // multiply runs in long before the cast.
        if (version > 0) {
            button.setProgress((int) (fileSize * 100 / version));
            if (null == background) {
                background = new GradientDrawable();
                background.setCornerRadius(AdUtils.dpToPxFloat(6.5f, ToastBar.getHostContext(host)));
                background.setColor(0xFFE0E0E0);
                button.setBackground(background);
            }
        }
    }

    @Override
    public void onDownloadFailed(long version, long fileSize, String info) {
        // A failed download puts back the creative's configured button text.
        button.setText(creative.config.buttonText);
        button.resetState();
    }
}
