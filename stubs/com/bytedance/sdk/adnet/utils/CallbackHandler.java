// Stand-in for the Pangle ad SDK (com.bytedance)'s CallbackHandler (not in the first commit): called members only.
// (generated)
package com.bytedance.sdk.adnet.utils;

public class CallbackHandler {
    public CallbackHandler() {
    }
    public CallbackHandler(android.os.Looper looper, com.bytedance.sdk.adnet.settings.ConfigManager configManager) {
    }
    public void sendEmptyMessage(int value) {
    }

    public interface HandlerCallback {
    }
}
