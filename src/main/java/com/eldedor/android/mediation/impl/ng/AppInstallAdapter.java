/*
 * Bridges an app-install native ad from the loader to an install-toast listener. loadAd starts a
 * request with this adapter as the load callback. When the ad arrives, the adapter becomes the
 * ad's own listener and gives the listener an AppInstallToast that wraps the adapter and the ad.
 * After that, install and error events pass straight through.
 */
package com.eldedor.android.mediation.impl.ng;

import android.content.Context;

import androidx.annotation.NonNull;

import com.daltedex.ads.naga.AppNativeAd;
import com.daltedex.ads.naga.NagaAdLoader;
import com.daltedex.ads.naga.NagaAds;
import com.eldedor.android.mediation.api.IInstallToastListener;

import java.lang.ref.WeakReference;

public class AppInstallAdapter implements AppNativeAd.AdListener, NagaAdLoader.AppNativeAdListener {

    /**
     * Held weakly, so the adapter never keeps the listener alive; each callback drops its event
     * when the listener has been collected.
     */
    private WeakReference<IInstallToastListener> listenerRef;

    AppInstallAdapter(IInstallToastListener listenerRef) {
        this.listenerRef = new WeakReference<>(listenerRef);
    }

    void loadAd(Context context) {
        NagaAdLoader adLoader = NagaAds.createAdLoader(context);
        adLoader.loadAppNativeAd(null, this);
    }

    @Override
    public void onAppAdLoaded(@NonNull AppNativeAd appAd) {
        appAd.setAdListener(this);
        IInstallToastListener listener = listenerRef.get();
        if (listener != null) {
            listener.onAppToastLoaded(new AppInstallToast(this,appAd));
        }
    }

    @Override
    public void onAppInstalled() {
        IInstallToastListener listener = listenerRef.get();
        if (listener != null) {
            listener.onAppInstalled();
        }}

    @Override
    public void onError(int errorCode, String errorMessage) {
        IInstallToastListener listener = listenerRef.get();
        if (listener != null) {
            listener.onError(errorCode, errorMessage);
        }
    }
}
