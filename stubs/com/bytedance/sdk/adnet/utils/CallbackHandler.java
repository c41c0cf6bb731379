// Stand-in for the Pangle ad SDK's CallbackHandler (not in the first commit): called members only.
package com.bytedance.sdk.adnet.utils;

public class CallbackHandler {
    public CallbackHandler() {
    }
    public CallbackHandler(android.os.Looper looper, com.bytedance.sdk.adnet.config.Callback2 callback2) {
    }
    public void sendEmptyMessage(int value) {
    }

    public interface HandlerCallback {
    }
}
