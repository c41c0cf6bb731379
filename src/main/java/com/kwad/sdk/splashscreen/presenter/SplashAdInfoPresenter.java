/*
 * Shows or hides the ad source area of the splash screen, using the first AdInfo of the template.
 * On bind it looks up three views in the root view by name and then reads the splash info. A logo
 * position of 0 hides the logo view. Any other value shows it, and fills the source text and the
 * mark icon only where the base info supplies them.
 */
package com.kwad.sdk.splashscreen.presenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwad.sdk.core.imageloader.KSImageLoader;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.mvp.Presenter;
import com.kwad.sdk.splashscreen.SplashContext;
import com.kwad.sdk.util.ViewUtils;

import to.jp.df.download.StringDecoder;

/**
 * dsp logo
 */
public class SplashAdInfoPresenter extends Presenter {
    protected SplashContext splashScreen;

    /**
     * Adds nothing to the base onCreate.
     */
    @Override
    public void onCreate() {

        super.onCreate();
    }

    @Override
    public void onBind() {
        super.onBind();
        // The caller context must be a SplashContext, or this cast fails.
        splashScreen = (SplashContext) getCallerContext();

        View logo = ViewUtils.findViewByName(splashScreen.rootView, StringDecoder.decode(""));
        TextView dsp = (TextView) ViewUtils
                .findViewByName(splashScreen.rootView, StringDecoder.decode(""));
        ImageView ad = (ImageView) ViewUtils
                .findViewByName(splashScreen.rootView, StringDecoder.decode(""));

        // With an empty info list, or with null splash info, the three views keep their layout
        // visibility.
        if (!splashScreen.adTemplate.adInfoList.isEmpty()){
            Object splashInfo = splashScreen.adTemplate.adInfoList.get(0).adSplashInfo;
            if(null == splashInfo){
                return;
            }
            if (((AdInfo.AdSplashInfo) splashInfo).logoPosition == 0) {
                logo.setVisibility(View.GONE);
            }else {
                logo.setVisibility(View.VISIBLE);
                AdInfo.AdBaseInfo baseInfo = splashScreen.adTemplate.adInfoList.get(0).adBaseInfo;
                // An empty or null description hides the text view instead of showing a blank
                // label.
                if (!TextUtils.isEmpty(baseInfo.adSourceDescription)) {
                    dsp.setText(baseInfo.adSourceDescription);
                    dsp.setVisibility(View.VISIBLE);
                }else {
                    dsp.setVisibility(View.GONE);
                }

                // The image load starts before the view is made visible, and a missing icon URL
                // hides the view.
                if (!TextUtils.isEmpty(baseInfo.adMarkIcon)) {
                    KSImageLoader.loadFeeImage(ad, baseInfo.adMarkIcon);
                    ad.setVisibility(View.VISIBLE);
                }else {
                    ad.setVisibility(View.GONE);
                }
            }
        }


    }
}
