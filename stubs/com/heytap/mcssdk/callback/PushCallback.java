// Stand-in for the OPPO (HeyTap) push SDK's registration callback.
package com.heytap.mcssdk.callback;

public interface PushCallback {
    void onRegister(int responseCode, String registerId);

    void onUnRegister(int responseCode);
}
