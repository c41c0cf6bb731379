package com.daltedex.lamech.xingev4;

import android.content.Context;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

/** The push SDK's wrapper of the XinGe (TPNS) push client. */
public final class XinGeClientWrapper {
    private XinGeClientWrapper() {
    }

    public static void registerPush(Context context, final IXinGeCallback callback) {
        XGPushManager.registerPush(context, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                if (callback != null) callback.onRegister(data == null ? null : String.valueOf(data));
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                if (callback != null) callback.onFail(errCode, msg);
            }
        });
    }
}
