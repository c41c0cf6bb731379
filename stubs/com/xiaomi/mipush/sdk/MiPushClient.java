// Stand-in for the Xiaomi push SDK's MiPushClient: registration keeps the app id and hands out a local
// registration id; no Xiaomi push service exists here.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    private static volatile String regId;

    public static void registerPush(Context context, String appId, String appKey) {
        if (context != null && appId != null && appKey != null) {
            regId = "mi-" + Integer.toHexString((context.getPackageName() + appId).hashCode());
        }
    }

    /** The registration id, null before a registration. */
    public static String getRegId(Context context) {
        return regId;
    }
}
