package com.eldedor.android.mediation.impl.tc;

import android.app.Activity;
import android.view.ViewGroup;

import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.MaterialImpl;
import com.eldedor.android.mediation.impl.SplashLoadImpl;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

/** Loads and shows a GDT splash into the container and passes its events on. */
public class SplashAdLoader extends SplashLoadImpl {
    public SplashAdLoader(int space, String placement, IMaterialLoaderType loaderType) {
        super(space, placement, loaderType);
    }

    @Override
    public void requestAndShow(Activity activity, ViewGroup container) {
        final MaterialImpl material = new MaterialImpl() {
            @Override
            public int getMaterialType() {
                return 60;
            }

            @Override
            public void destroy() {
            }
        };
        new SplashAD(activity, container, TCPlatform.appId, mPlacement, new SplashADListener() {
            @Override
            public void onADPresent() {
                material.onSSPShown();
                onLoadSucceed(material);
                if (splashListener != null) {
                    splashListener.onPresent();
                }
            }

            @Override
            public void onADClicked() {
                material.onClick();
                if (splashListener != null) {
                    splashListener.onClick();
                }
            }

            @Override
            public void onADDismissed() {
                if (splashListener != null) {
                    splashListener.onSkipOrFinish();
                }
            }

            @Override
            public void onNoAD(AdError error) {
                onLoadFailed(error == null ? 0 : error.getErrorCode(), error == null ? null : error.getErrorMsg());
            }
        }, 0);
    }

    @Override
    public int getSSPId() {
        return 101;
    }
}
