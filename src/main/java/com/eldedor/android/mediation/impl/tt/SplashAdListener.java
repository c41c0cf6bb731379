package com.eldedor.android.mediation.impl.tt;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.eldedor.android.mediation.api.ISplashListener;

/** Puts a loaded Pangle splash into its container and passes its events on. */
class SplashAdListener implements TTAdNative.SplashAdListener {
    final SplashLoader loader;
    final ViewGroup container;
    final ISplashListener listener;

    SplashAdListener(SplashLoader loader, ViewGroup container, ISplashListener listener) {
        this.loader = loader;
        this.container = container;
        this.listener = listener;
    }

    @Override
    public void onError(int code, String message) {
        loader.notifyFailure(code);
    }

    @Override
    public void onTimeout() {
        loader.notifyFailure(-1);
    }

    @Override
    public void onSplashAdLoad(TTSplashAd splashAd) {
        View view = splashAd == null ? null : splashAd.getSplashView();
        if (view == null) {
            loader.notifyFailure(-2);
            return;
        }
        final SplashMaterial material = new SplashMaterial(splashAd);
        splashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View v, int type) {
                material.onClick();
                if (listener != null) {
                    listener.onClick();
                }
            }

            @Override
            public void onAdShow(View v, int type) {
                material.onSSPShown();
                if (listener != null) {
                    listener.onPresent();
                }
            }

            @Override
            public void onAdSkip() {
                if (listener != null) {
                    listener.onSkipOrFinish();
                }
            }

            @Override
            public void onAdTimeOver() {
                if (listener != null) {
                    listener.onSkipOrFinish();
                }
            }
        });
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.removeAllViews();
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loader.notifySuccess(material);
    }
}
