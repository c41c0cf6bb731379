/*
 * Answers the download library's feature check from SdkGlobalConfig on every call, so a change in
 * that config applies at once; the stored context is not used by isEnabled.
 */
package com.bytedance.sdk.openadsdk.downloadnew.support;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.SdkGlobalConfig;

import java.lang.ref.WeakReference;

import to.jp.df.download.FeatureSwitch;

public class DownloadSwitch implements FeatureSwitch {

    private final WeakReference<Context> contextRef;

    public DownloadSwitch(Context paramContext) {
        this.contextRef = new WeakReference<>(paramContext);
    }

    @Override
    public boolean isEnabled() {
        return SdkGlobalConfig.getInstance().isDownloadEnabled();
    }
}
