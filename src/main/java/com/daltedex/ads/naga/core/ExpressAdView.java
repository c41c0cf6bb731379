/*
 * Renders an express ad by placing an ImageAdView template inside this view. setData must run
 * first. It stores the ad data, requires the template to be an http URL, builds and adds the
 * template view, and hooks a pre-draw listener. It records elapsed-realtime timestamps on the
 * session before and after building. The static helpers let the pre-draw listener read adReady and
 * remove itself.
 */
package com.daltedex.ads.naga.core;

import android.content.Context;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.daltedex.ads.naga.ExpressColorConfig;

import to.jp.df.download.StringDecoder;

public class ExpressAdView extends ExpressTemplateView2 {

    public ImageAdView templateView;

    public ExpressAdView(@NonNull Context context) {
        super(context);
    }

    /**
     * Depends on adData already being set, as setData does just before calling it. The style
     * number comes from the remote config. The template is centred at the template's absolute
     * width and height.
     */
    public final void addTemplateView(){
        int adCategory = adData.remoteConfig.getInt(StringDecoder.decode(""));
        templateView = new ImageAdView(context);
        templateView.setStyle(adCategory);
        templateView.setListener(dislikeAdapter);
        templateView.setPlacement(adSession);
        templateView.inflateLayout(adData.config.layout);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getTemplateAbsoluteWidth(), getTemplateAbsoluteHeight());
        params.gravity = Gravity.CENTER;
        this.addView(templateView,params);
    }

    @Override
    public void setColorConfig(ExpressColorConfig expressColorConfig){
        // Before setData has built the template view, templateView is null, so a config passed
        // that early is dropped, not kept for later.
        if(templateView!=null && expressColorConfig!=null){
            templateView.setColorConfig(expressColorConfig);
        }
    }

    @Override
    public void setData(@NonNull AdData2 adData) throws RenderException {
        this.adData = adData;
        // A template that is not an http URL fails with INVALID_TEMPLATE before anything is
        // recorded or added.
        if (HashUtil.isHttpUrl(this.adData.config.template)){
            try {
                // elapsedRealtime ignores wall-clock changes. Readings of 1200 here and 1235 after
                // building mean the template took 35 ms to build.
                adSession.putExtra(StringDecoder.decode(""),
                            String.valueOf(SystemClock.elapsedRealtime()));
                addTemplateView();
                // Adding a listener to a dead ViewTreeObserver throws IllegalStateException, so
                // the liveness check comes first.
                if(getViewTreeObserver().isAlive()) {
                    getViewTreeObserver().addOnPreDrawListener(new ExpressPreDrawListener(this));
                }
                adSession.putExtra(StringDecoder.decode(""),
                            String.valueOf(SystemClock.elapsedRealtime()));
            } catch (Exception e) {
                // Any failure while building, including layout inflation, is reported as
                // RENDER_FAILED, and the original exception is not attached.
                throw new RenderException(AdErrorCode.RENDER_FAILED);
            }
        } else {
            throw new RenderException(AdErrorCode.INVALID_TEMPLATE);
        }
    }

    public static boolean isAdReady(ExpressAdView ec){
        return ec.adReady;
    }

    public static void removePreDrawListener(ExpressAdView ec, ViewTreeObserver.OnPreDrawListener preDrawListener){
        if(ec.getViewTreeObserver().isAlive()) {
            ec.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        }
    }

}
