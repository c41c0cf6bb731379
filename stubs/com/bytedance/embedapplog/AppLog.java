// Stand-in for the Pangle/embed AppLog SDK's AppLog facade, as the app's own AppLog engine (to.jp.df.download)
// reads it: plain defaults (no A/B config, no encryption, no extra params); toEncryptByte hands back the UTF-8 bytes.
package com.bytedance.embedapplog;

import android.os.Bundle;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AppLog {
    public static final Map<String, String> sCustomNetParams = new HashMap<>();

    private static final IDataObserver NO_OBSERVER = new IDataObserver() {
    };

    public static JSONObject getAbConfig() {
        return new JSONObject();
    }

    public static String getAbConfigVersion() {
        return null;
    }

    public static String getAbSDKVersion() {
        return null;
    }

    public static boolean getAutoActiveState() {
        return true;
    }

    public static IDataObserver getDataObserver() {
        return NO_OBSERVER;
    }

    public static boolean getEncryptAndCompress() {
        return false;
    }

    public static IExtraParams getExtraParams() {
        return null;
    }

    public static Integer getHeaderValue(String key, int defaultValue) {
        return defaultValue;
    }

    public static String getHeaderValue(String key, String defaultValue) {
        return defaultValue;
    }

    public static IAppParam getIAppParam() {
        return null;
    }

    public static int getSuccRate() {
        return 0;
    }

    public static void onEventV3(String event, Bundle params) {
    }

    public static byte[] toEncryptByte(String data) {
        return data == null ? null : data.getBytes(StandardCharsets.UTF_8);
    }
}
