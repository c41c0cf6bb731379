// Stand-in for the Pangle ad SDK's TTAdSdk: init keeps the config; the ad manager creates TTAdNative loaders.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static volatile TTAdConfig config;
    private static volatile Context context;
    private static final TTAdManager MANAGER = new TTAdManager() {
        @Override
        public TTAdNative createAdNative(Context ctx) {
            return new TTAdNative(ctx);
        }

        @Override
        public String getSDKVersion() {
            return "3.4.1.1";
        }
    };

    private TTAdSdk() {
    }

    public static TTAdManager init(Context ctx, TTAdConfig adConfig) {
        context = ctx.getApplicationContext();
        config = adConfig;
        return MANAGER;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    public static boolean isInitSuccess() {
        return config != null;
    }

    static TTAdConfig getConfig() {
        return config;
    }
}
