// Stand-in for the Kuaishou ad SDK's KsAdSDK: init keeps the config, loads go through KsLoadManager.
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {
    private static volatile Context context;
    private static volatile SdkConfig config;
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    public static boolean init(Context appContext, SdkConfig sdkConfig) {
        if (appContext == null || sdkConfig == null) {
            return false;
        }
        context = appContext.getApplicationContext();
        config = sdkConfig;
        return true;
    }

    public static String getSDKVersion() {
        return "3.3.0";
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }

    public static Context getContext() {
        return context;
    }

    static boolean isInitialized() {
        return config != null;
    }
}
