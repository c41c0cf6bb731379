package com.daltedex.lamech.opushwr;

import com.heytap.mcssdk.callback.PushCallback;

/** The push SDK's OPPO (HeyTap) push callback that does nothing: subclasses take what they need. */
public class DefaultPushCallback implements PushCallback {
    @Override
    public void onRegister(int responseCode, String registerId) {
    }

    @Override
    public void onUnRegister(int responseCode) {
    }
}
