package com.daltedex.ads.naga;

/** An app the user downloaded through an ad but has not installed yet, offered again (the install toast). */
public interface AppNativeAd {
    void setAdListener(AdListener listener);

    interface AdListener {
        void onAppInstalled();
    }
}
