// Stand-in for the XinGe/TPNS push SDK's XGPushManager: registration answers at once with a local token.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {
    public static void registerPush(Context context, XGIOperateCallback callback) {
        String token = XGPushConfig.register(context);
        if (callback != null) {
            if (token != null) callback.onSuccess(token, 0);
            else callback.onFail(null, -1, "no context");
        }
    }
}
