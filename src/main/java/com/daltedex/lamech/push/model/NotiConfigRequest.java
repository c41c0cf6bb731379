package com.daltedex.lamech.push.model;

import com.google.gson.annotations.SerializedName;

import to.jp.df.download.ComponentRegistry;

/** Tells the push server whether the user lets the app show notifications (1) or not (0). */
public class NotiConfigRequest {
    @SerializedName("token")
    private final String token;
    @SerializedName("notification")
    private final int setting;

    public NotiConfigRequest(int setting) {
        this.token = ComponentRegistry.getConfigProvider().getToken();
        this.setting = setting;
    }

    public int getSetting() {
        return setting;
    }

    @Override
    public int hashCode() {
        return 31 * (token == null ? 0 : token.hashCode()) + setting;
    }
}
