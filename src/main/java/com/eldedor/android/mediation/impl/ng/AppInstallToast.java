package com.eldedor.android.mediation.impl.ng;

import com.daltedex.ads.naga.AppNativeAd;

/** An app-install ad of the naga SDK that the host shows as a toast; its events go through the adapter. */
public class AppInstallToast {
    private final AppInstallAdapter adapter;
    private final AppNativeAd ad;

    AppInstallToast(AppInstallAdapter adapter, AppNativeAd ad) {
        this.adapter = adapter;
        this.ad = ad;
    }

    public AppNativeAd getAd() {
        return ad;
    }

    AppInstallAdapter getAdapter() {
        return adapter;
    }
}
