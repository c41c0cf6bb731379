/*
 * Gives the caller's shared web card presenter a frame container, the ad template, the frame
 * layout and the download helper on bind, then loads it; it is destroyed on unbind. When the
 * caller context has no such presenter, bind and unbind do nothing. Clicks that the web card
 * reports are passed to the caller's click listener if one is set.
 */
package com.kwad.sdk.draw.playend;

import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.kwad.sdk.core.webview.handler.DownloadHandler;
import com.kwad.sdk.draw.base.DrawBasePresenter;
import com.kwad.sdk.webcard.WebCardPresenter;

import to.jp.df.download.StringDecoder;

public class DrawFramePresenter extends DrawBasePresenter {

    @Nullable
    private WebCardPresenter adFrameHelper;

    private FrameLayout frameContainer;

    @Override
    public void onCreate() {
        super.onCreate();
        frameContainer = (FrameLayout) findViewById(StringDecoder.decode(""));
    }

    @Override
    public void onBind() {
        super.onBind();
        adFrameHelper = callerContext.webCardPresenter;
        if (adFrameHelper == null) {
            return;
        }
        // The click listener is attached before bind and load.
        adFrameHelper.setJsListener(clickListener);
        adFrameHelper.bind(
                frameContainer,
                callerContext.adBaseFrameLayout,
                callerContext.adTemplate,
                callerContext.apkDownloadHelper
        );
        adFrameHelper.load();
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        if (adFrameHelper != null) {
            // Destroys the presenter only if onBind found one, matching its null check.
            adFrameHelper.onDestroy();
        }
    }

    private DownloadHandler.DownloadCallback clickListener = new DownloadHandler.DownloadCallback() {
        @Override
        public void onComplete() {
            if (callerContext.adClickListener != null) {
                callerContext.adClickListener.onAdClicked();
            }
        }
    };
}
