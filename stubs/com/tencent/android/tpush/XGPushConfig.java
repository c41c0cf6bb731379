// Stand-in for the XinGe/TPNS push SDK's XGPushConfig: the device token, "" before a registration.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
    private static volatile String token = "";

    public static String getToken(Context context) {
        return token;
    }

    static String register(Context context) {
        if (context == null) return null;
        token = "xg-" + Integer.toHexString(context.getPackageName().hashCode());
        return token;
    }
}
