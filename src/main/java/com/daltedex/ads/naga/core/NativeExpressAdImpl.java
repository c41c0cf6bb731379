/*
 * Native express ad that renders through ExpressRenderer and reports results to an
 * ExpressAdInteractionListener. render registers this object as the session callback and starts
 * rendering. onRendered keeps the view only if it is an ExpressTemplateView2, reports its size in
 * dp, and applies any dislike callback and color config set earlier. The setters store their value
 * and also apply it at once when a view already exists, so they can be called before or after
 * rendering.
 */
package com.daltedex.ads.naga.core;

import android.view.View;

import androidx.annotation.NonNull;

import com.daltedex.ads.naga.DislikeInteractionCallback;
import com.daltedex.ads.naga.ExpressColorConfig;
import com.daltedex.ads.naga.NagaAds;
import com.daltedex.ads.naga.NativeExpressAd;

public class NativeExpressAdImpl extends AdBase implements NativeExpressAd, ExpressRenderer.Callback, AdEventCallback {

    public ExpressAdInteractionListener interactionListener;

    /**
     * Stays null until onRendered receives an ExpressTemplateView2, so getExpressAdView and the
     * listener callbacks can pass null before that.
     */
    public ExpressTemplateView2 expressView;

    public DislikeInteractionCallback dislikeCallback;

    public ExpressColorConfig colorConfig;

    public NativeExpressAdImpl(@NonNull AdSession session) {
        super(session);
    }

    @Override
    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    @Override
    public View getExpressAdView() {
        return expressView;
    }

    @Override
    public void setDislikeCallback(DislikeInteractionCallback callback) {
        this.dislikeCallback = callback;
        if (expressView != null) {
            expressView.setDislikeCallback(dislikeCallback);
        }
    }

    @Override
    public void setExpressColor(ExpressColorConfig config) {
        this.colorConfig = config;
        if (null != expressView) {
            expressView.setColorConfig(colorConfig);
        }
    }

    @Override
    public void render() {
        getAdSession().callback = this;
        // A new renderer is created for each call, and this object receives its render callbacks.
        ExpressRenderer manager = new ExpressRenderer(this);
        manager.render(NagaAds.appContext, getAdSession());
    }

    @Override
    public void onRendered(AdContainerView view) {
        // Views of any other type are ignored, so no render-success callback is sent for them.
        if (view instanceof ExpressTemplateView2) {
            this.expressView = (ExpressTemplateView2) view;
            if (interactionListener != null) {
                // Pixels become dp rounded to the nearest whole number by adding 0.5 before
                // truncating: 1082 px at density 3.0 is 360.67 dp, plus 0.5 gives 361.
                interactionListener.onRenderSuccess(
                        expressView,
                        (int) (expressView.getTemplateWidth() / expressView.getContext().getResources().getDisplayMetrics().density + 0.5f),
                        (int) (expressView.getTemplateHeight() / expressView.getContext().getResources().getDisplayMetrics().density + 0.5f)
                );
            }
            // Applied after the success callback so that settings stored before rendering reach
            // the new view; a null dislike callback is passed on too.
            expressView.setDislikeCallback(dislikeCallback);
            if (null != colorConfig) {
                expressView.setColorConfig(colorConfig);
            }
        }
    }

    @Override
    public void onExposed() {
        if (interactionListener != null)
            interactionListener.onAdShow(expressView);
    }

    @Override
    public void onClicked() {
        if (interactionListener != null)
            interactionListener.onAdClicked(expressView);
    }

    @Override
    public void onRenderFailed(AdErrorCode errorCode) {
        // Passes whatever expressView holds, which is null if no render has succeeded yet.
        if (interactionListener != null)
            interactionListener.onRenderFail(expressView, errorCode.message, errorCode.code);
    }
}
