/*
 * Hosts the playManager's web card in a frame container for the bound ad. onBind sets the card's
 * listener, binds it to the container, frame layout, template, download params and orientation,
 * sets the activity and loads it. onUnbind destroys it. When playManager has no web card, both do
 * nothing beyond the base calls.
 */
package com.kwad.sdk.reward.tailframe;

import android.widget.FrameLayout;

import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.webview.handler.DownloadHandler;
import com.kwad.sdk.reward.RewardPresenter;
import com.kwad.sdk.webcard.WebCardPresenter;

public class WebCardContainerPresenter extends RewardPresenter {
    private WebCardPresenter webViewController;

    private FrameLayout cardContainer;

    /**
     * When the card reports completion, this forwards it to the page callback as an ad click.
     */
    private DownloadHandler.DownloadCallback closeListener = new DownloadHandler.DownloadCallback() {
        @Override
        public void onComplete() {
            playManager.rewardPageCallback.onAdClicked();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        cardContainer = (FrameLayout) findViewByName(to.jp.df.download.StringDecoder.decode("")
        );
    }

    @Override
    public void onBind() {
        super.onBind();
        AdTemplate adTemplate = playManager.adTemplate;
        webViewController = playManager.webCardPresenter;
        if (webViewController == null) {
            return;
        }
        webViewController.setJsListener(closeListener);
        webViewController.bindView(cardContainer, playManager.adFrameLayout, adTemplate,
                playManager.downloadParams, playManager.orientation);
        webViewController.setActivity(playManager.activity);
        webViewController.load();
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        if (webViewController != null) {
            webViewController.onDestroy();
        }
    }

}
