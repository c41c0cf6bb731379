/*
 * Shows download and install progress on a reward ad's ProgressButton. Active and paused downloads
 * show a percentage on a rounded grey background. A finished download switches the label to
 * install, an installed app switches it to open, and a failure restores the ad's configured button
 * text. The downloaded path and the install signature are also stored on the host's
 * ctaButtonHelper.
 */
package com.daltedex.ads.naga.core;

import android.graphics.drawable.GradientDrawable;

import androidx.annotation.NonNull;

import com.daltedex.ads.naga.R;
import com.daltedex.ads.naga.core.view.widget.ProgressButton;

/**
 * 激励视频下载监听器
 */
public class DownloadButtonListener2 extends DownloadListenerBase {

    public final RewardAdView host;
    public final ProgressButton button;
    /**
     * Created by the first progress or pause callback and then reused, so the drawable is built
     * and attached to the button only once.
     */
    public GradientDrawable background;

    public DownloadButtonListener2(RewardAdView host, ProgressButton button) {
        this.host = host;
        this.button = button;
    }

    @Override
    public void onDownloadActive(long total, long downloaded, String etag) {
        // A zero or negative total would make the division below fail, so an unknown size leaves
        // the button untouched.
        if (total <= 0) return;
        // Multiplying before dividing keeps integer precision: 512 of 2048 bytes gives 512 * 100 /
        // 2048 = 25.
        int progress = (int) (downloaded * 100 / total);
        button.setProgress(progress);
        if (background == null) {
            // 初始化
            background = new GradientDrawable();
            // 设置圆角
            background.setCornerRadius(AdUtils.dpToPxFloat(6.5f, host.context));
            // 设置背景色
            background.setColor(0xFFE0E0E0);
            // 设置 background
            button.setBackground(background);
        }
    }

    @Override
    public void onInstalled(@NonNull String packageName, @NonNull String signature) {
        // The signature argument, not packageName, is stored as installedAppName.
        host.ctaButtonHelper.installedAppName = signature;
        // 更新界面
        button.setText(host.getResources().getString(R.string.__naga__creative_open_app));
        button.resetProgress();
    }

    /**
     * Unlike onDownloadActive, this uses setVisualProgress with AdUtils.percentageLong and then
     * switches the label to continue-download.
     */
    @Override
    public void onDownloadPaused(long total, long progress, String extra1) {
        // 设置进度
        button.setVisualProgress(AdUtils.percentageLong(total, progress));
        if (background == null) {
            // 初始化
            background = new GradientDrawable();
            // 设置圆角
            background.setCornerRadius(AdUtils.dpToPxFloat(6.5f, host.context));
            // 设置背景色
            background.setColor(0xFFE0E0E0);
            // 设置 background
            button.setBackground(background);
        }
        // 更新界面
        button.setText(host.getResources().getString(R.string.__naga__creative_continue_download));
    }

    @Override
    public void onDownloadFinished(long total, String extra1) {
        // extra1 is stored as downloadedPath before the label changes to install.
        host.ctaButtonHelper.downloadedPath = extra1;
        // 更新界面
        button.setText(host.getResources().getString(R.string.__naga__creative_install_app));
        button.resetProgress();
    }

    @Override
    public void onDownloadFailed(long total, long progress, String extra1) {
        // 更新界面
        button.setText(host.adData.config.buttonText);
        button.resetProgress();
    }
}
