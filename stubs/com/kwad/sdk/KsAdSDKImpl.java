// Stand-in for the Kuaishou ad SDK's KsAdSDKImpl: the SDK core as the SDK's own classes reach it (context and
// API version of the stand-in KsAdSDK).
package com.kwad.sdk;

import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;

public class KsAdSDKImpl {
    private static final KsAdSDKImpl INSTANCE = new KsAdSDKImpl();

    public static KsAdSDKImpl get() {
        return INSTANCE;
    }

    public Context getContext() {
        return KsAdSDK.getContext();
    }

    public String getApiVersion() {
        return KsAdSDK.getSDKVersion();
    }

    public int getApiVersionCode() {
        return 330;
    }
}
