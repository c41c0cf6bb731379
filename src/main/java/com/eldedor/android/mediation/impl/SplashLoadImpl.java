package com.eldedor.android.mediation.impl;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.eldedor.android.mediation.api.ISplashListener;

/** LoadImpl of a splash ad, which loads and shows in one step into the given container. */
public abstract class SplashLoadImpl extends LoadImpl {
    protected ISplashListener splashListener;

    public SplashLoadImpl(int mediationSpace, String placement, IMaterialLoaderType loaderType) {
        super(mediationSpace, placement, loaderType);
    }

    public abstract void requestAndShow(Activity activity, ViewGroup container);

    @Override
    public void requestMediation(Context context, int count) {
        // a splash is only requested together with its container: see requestAndShow
    }

    public void setSplashListener(ISplashListener listener) {
        this.splashListener = listener;
    }
}
