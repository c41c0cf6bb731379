package com.daltedex.lamech.mipushw;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushClient;

/** The push SDK's wrapper of the Xiaomi push client: registration and its result. */
public final class MiPushClientWrapper {
    private static volatile IXiaomiPushCallback callback;

    private MiPushClientWrapper() {
    }

    public static void registerPushCallback(IXiaomiPushCallback pushCallback) {
        callback = pushCallback;
    }

    public static void registerPush(Context context, String appId, String appKey) {
        MiPushClient.registerPush(context, appId, appKey);
        String regId = MiPushClient.getRegId(context);
        IXiaomiPushCallback c = callback;
        if (c != null && regId != null) {
            c.onRegister(regId);
        }
    }
}
