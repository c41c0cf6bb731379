// Stand-in for the Pangle ad SDK's PrefsHelper (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.core;

public class PrefsHelper {
    public PrefsHelper() {
    }
    public boolean getBoolean(String string, boolean flag) {
        return false;
    }
    private static PrefsHelper instance;
    public static synchronized com.bytedance.sdk.openadsdk.core.PrefsHelper getInstance(android.content.Context context) {
        if (instance == null) {
            instance = new PrefsHelper();
        }
        return instance;
    }
    public int getInt(String string, int value) {
        return 0;
    }
    public void putBoolean(String string, boolean flag) {
    }
    public void putInt(String string, int value) {
    }
}
