// Stand-in for the OPPO (HeyTap) push SDK's PushManager: no OPPO push service here, so push is not supported
// and a registration answers with an error code.
package com.heytap.mcssdk;

import android.content.Context;

import com.heytap.mcssdk.callback.PushCallback;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public static boolean isSupportPush(Context context) {
        return false;
    }

    public void register(Context context, String appKey, String appSecret, PushCallback callback) {
        if (callback != null) callback.onRegister(-1, null);
    }
}
