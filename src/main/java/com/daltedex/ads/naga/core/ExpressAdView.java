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

    public final void addTemplateView(){
        int adCategory = adData.styleConfig.getInt(StringDecoder.decode(""));
        templateView = new ImageAdView(viewContext);
        templateView.setStyle(adCategory);
        templateView.setAdOptions(adOptions);
        templateView.setExtras(extras);
        templateView.setDisplayOptions(adData.adInfo.displayOptions);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getTemplateAbsoluteWidth(), getTemplateAbsoluteHeight());
        params.gravity = Gravity.CENTER;
        this.addView(templateView,params);
    }

    @Override
    public void setColorConfig(ExpressColorConfig expressColorConfig){
        if(templateView!=null && expressColorConfig!=null){
            templateView.setColorConfig(expressColorConfig);
        }
    }

    @Override
    public void setData(@NonNull AdData2 adData) throws RenderException {
        this.adData = adData;
        if (HashUtil.isValid(this.adData.adInfo.template)){
            try {
                extras.putExtra(StringDecoder.decode(""),
                            String.valueOf(SystemClock.elapsedRealtime()));
                addTemplateView();
                if(getViewTreeObserver().isAlive()) {
                    getViewTreeObserver().addOnPreDrawListener(new ExpressPreDrawListener(this));
                }
                extras.putExtra(StringDecoder.decode(""),
                            String.valueOf(SystemClock.elapsedRealtime()));
            } catch (Exception e) {
                throw new RenderException(ErrorCode.RENDER_FAILED);
            }
        } else {
            throw new RenderException(ErrorCode.INVALID_TEMPLATE);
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
