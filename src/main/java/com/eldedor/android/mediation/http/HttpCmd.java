package com.eldedor.android.mediation.http;

import android.text.TextUtils;

import com.eldedor.android.mediation.sdk.MediationManager;

/** The mediation's server calls. The address is the host app's server (IUtility.getServerUrl). */
public enum HttpCmd {
    GET_FUNCTION_CONFIG("/mediation/function_config"),
    GET_RISK_SWITCH("/mediation/risk_switch");

    private final String path;

    HttpCmd(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        String base = MediationManager.sUtility == null ? null : MediationManager.sUtility.getServerUrl();
        if (TextUtils.isEmpty(base)) {
            return path;
        }
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + path;
    }
}
