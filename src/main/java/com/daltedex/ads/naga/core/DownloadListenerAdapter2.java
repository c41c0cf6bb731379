/*
 * Shows download progress on a CtaHelper's progress button. Each callback updates the
 * downloadFailed flag, the button label and color, and the button's progress or end state.
 * onDownloadFailed sets downloadFailed to true. The install, pause and finish events clear it, and
 * so does the active event when the size is known.
 */
package com.daltedex.ads.naga.core;

import androidx.annotation.NonNull;

import com.daltedex.ads.naga.R;

import to.jp.df.download.StringDecoder;

public class DownloadListenerAdapter2 extends DownloadListenerBase {
    public final CtaHelper owner;

    public DownloadListenerAdapter2(CtaHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onIdle() {

    }

    @Override
    public void onInstalled(@NonNull String packageName, @NonNull String name) {
        owner.downloadFailed = false;
        owner.installedAppName = name;
        CtaHelper.updateButton(owner, owner.context.getString(R.string.__naga__creative_open_app), -14658289);
        owner.progressButton.showComplete();
    }

    @Override
    public void onDownloadActive(long totalBytes, long downloadedBytes, String name) {
        // A zero or unknown total skips the update, which also avoids dividing by zero.
        if (totalBytes > 0) {
            owner.downloadFailed = false;
            final String message = StringDecoder.decode("") + downloadedBytes + StringDecoder.decode("") + totalBytes;
            // This is an integer percent: 512 of 2048 bytes gives 512*100/2048 = 25. The multiply
            // is done in long before the cast.
            owner.progressButton.setProgress((int) (downloadedBytes * 100 / totalBytes));
        }
    }

    @Override
    public void onDownloadPaused(long totalBytes, long downloadedBytes, String name) {
        owner.downloadFailed = false;
        owner.progressButton.setVisualProgress(AdUtils.percentageLong(totalBytes, downloadedBytes));
        CtaHelper.updateButton(owner, owner.context.getString(R.string.__naga__creative_continue_download), -14658289);
    }

    @Override
    public void onDownloadFailed(long totalBytes, long downloadedBytes, String name) {
        owner.downloadFailed = true;
        // On failure the button shows the creative's own button text again, in a different color
        // from the other states.
        CtaHelper.updateButton(owner, owner.adData.config.buttonText, -482505);
        owner.progressButton.showFailure();
    }

    @Override
    public void onDownloadFinished(long totalBytes, String name) {
        owner.downloadFailed = false;
        CtaHelper.updateButton(owner, owner.context.getString(R.string.__naga__creative_install_app), -14658289);
        owner.progressButton.showComplete();
    }
}
