/*
 * Drives loading of a splash ad. startLoad passes the stored request to a new AdLoader with this
 * controller as callback, and onSuccess takes the first ad and, unless its interaction type is 1,
 * writes its details on a background executor through InfoWriter. onViewReady puts the ready view
 * into the holder and its container and reports the loaded ad; load errors go to splashListener as
 * a code and a message.
 */
package com.daltedex.ads.naga.core;

import android.content.Context;

import com.daltedex.ads.naga.NagaAdLoader;

import java.util.List;

import to.jp.df.download.StringDecoder;

public class SplashAdController extends BaseAdController implements AdFetcher.Listener, AdViewer.Listener, AdLoader.Callback2 {

    public NagaAdLoader.SplashAdListener splashListener;
    public SplashAdHolder adHolder;
    public AdRequest loader;

    public SplashAdController(Context context) {
        super(context);
    }

    @Override
    public void onShown() {

    }

    @Override
    public void onSkipped() {

    }

    @Override
    public void onSuccess(List<AdSession> ads) {
        // An empty list throws here; only the first ad in the list is used.
        AdSession ad = ads.get(0);
        // creative.config must not be null; an ad with interaction type 1 is not written, and
        // nothing else happens for it here.
        if (ad != null && ad.creative != null && ad.creative.config.interactionType != 1) {
            ExecutorHolder.executor.execute(new InfoWriter(ad, this));
        }
    }

    @Override
    public void onAdClicked(AdErrorCode errorCode) {
        AdTracker.newBuilder(StringDecoder.decode("")).append(errorCode.code).toString();
    }

    @Override
    public void onFailure(AdErrorCode errorCode) {

    }

    public final void startLoad() {
        AdLoader loader = new AdLoader();
        loader.load(context, this.loader, this);
    }

    public final void notifyError(AdErrorCode errorCode) {
        if (splashListener != null) {
            splashListener.onError(errorCode.code, errorCode.message);
        }
    }

    @Override
    public void onViewReady(ReadyView container) {
        // The view is copied into both the holder and its container before the listener sees the
        // holder.
        adHolder.view = container.getView();
        adHolder.container.view = adHolder.view;
        // Unlike onLoadError, there is no null check here, so splashListener and adHolder must be
        // set before a view becomes ready.
        splashListener.onSplashAdLoaded(adHolder);
    }

    @Override
    public void onLoadError(AdErrorCode errorCode) {
        if (splashListener != null) {
            splashListener.onError(errorCode.code, errorCode.message);
        }
    }
}
