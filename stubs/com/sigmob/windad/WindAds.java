// Stand-in for the Sigmob ad SDK's WindAds: startWithOptions keeps the app id and key; loads need it first.
package com.sigmob.windad;

import android.content.Context;

public class WindAds {
    private static final WindAds INSTANCE = new WindAds();

    private volatile Context context;
    private volatile WindAdOptions options;

    public static WindAds sharedAds() {
        return INSTANCE;
    }

    public static String getVersion() {
        return "2.16.0";
    }

    public boolean startWithOptions(Context context, WindAdOptions options) {
        if (context == null || options == null) {
            return false;
        }
        this.context = context.getApplicationContext();
        this.options = options;
        return true;
    }

    public boolean isStarted() {
        return options != null;
    }

    public Context getContext() {
        return context;
    }
}
