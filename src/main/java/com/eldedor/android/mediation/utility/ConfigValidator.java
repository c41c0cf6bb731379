package com.eldedor.android.mediation.utility;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** Checks a function config answer: 0 when usable, else the error code the mediation reports. */
public final class ConfigValidator {
    private ConfigValidator() {
    }

    public static int validate(String config) {
        if (TextUtils.isEmpty(config)) {
            return 8001;
        }
        try {
            new JSONObject(config);
            return 0;
        } catch (JSONException e) {
            return 8002;
        }
    }
}
