/*
 * Finishes a risk switch request. A 200 response with a body whose code parses to 0 updates the
 * risk controller and caches the body. In every case the handler stamps the update time, records
 * an internal data event with the status and body, notifies listeners and clears the in-flight
 * flag. onError takes the same path with the exception message instead of a response.
 */
package com.eldedor.android.mediation.sdk.risk;

import android.text.TextUtils;

import com.eldedor.android.mediation.http.OkHttpCallBack;
import com.eldedor.android.mediation.sdk.MediationManager;

import java.util.HashMap;
import java.util.Map;

import to.jp.df.download.StringDecoder;

final class RiskSwitchCallback extends OkHttpCallBack {

    public void handleResponse(int code, String response) {
        Map<String, Object> map = new HashMap<String, Object>();
        // A non-200 status, empty body or nonzero code keeps the previously cached config, so
        // fetch keeps judging by the old value.
        if (code == 200 && !TextUtils.isEmpty(response) && RiskSwitch.parseCode(response) == 0) {
            boolean enabled = RiskSwitch.isEnabled(response);
            MediationManager.sRiskController.updateRiskSwitch(enabled);
            MediationManager.sSettings.setRiskSwitchConfig(response);
            map.put(StringDecoder.decode(""), enabled);
        }
        // The stamp is written even on failure; fetch only consults it when the cached config
        // reads as disabled.
        MediationManager.sSettings.setRiskSwitchUpdateTime(System.currentTimeMillis());
        map.put(StringDecoder.decode(""), StringDecoder.decode(""));
        map.put(StringDecoder.decode(""), code);
        map.put(StringDecoder.decode(""), response);
        MediationManager.sDataCollect.recordInternalData(StringDecoder.decode(""), map);

        // Listeners are notified before requesting is cleared, so a fetch arriving during
        // notification queues without starting a second request.
        RiskSwitch.notifyFinished();
        RiskSwitch.requesting = false;
    }

    @Override
    public void onError(Exception e) {
        MediationManager.sSettings.setRiskSwitchUpdateTime(System.currentTimeMillis());
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(StringDecoder.decode(""), StringDecoder.decode(""));
        map.put(StringDecoder.decode(""), e.getMessage());
        MediationManager.sDataCollect.recordInternalData(StringDecoder.decode(""), map);

        RiskSwitch.notifyFinished();
        RiskSwitch.requesting = false;
    }

    @Override
    public void onResponse(int code, Object response) {
        // The cast assumes the HTTP layer hands a String; any other type throws ClassCastException
        // here.
        handleResponse(code, (String) response);
    }
}
