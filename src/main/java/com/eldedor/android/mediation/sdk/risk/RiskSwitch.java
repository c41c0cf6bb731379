/*
 * Decides whether to ask the server for the risk switch config, and tells waiting listeners when
 * that work is done. fetch finishes at once when a utility flag is off or no token exists. It also
 * finishes at once when the cached config reads as disabled and was stamped less than an hour ago.
 * Otherwise it queues the listener and starts one GET, guarded by the shared requesting flag.
 * RiskSwitchCallback later stores the result, calls notifyFinished and clears the flag, so
 * listeners that join while a request is in flight are all served by that one response.
 */
package com.eldedor.android.mediation.sdk.risk;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.eldedor.android.mediation.http.HttpCmd;
import com.eldedor.android.mediation.http.OkHttpProcessor;
import com.eldedor.android.mediation.sdk.MediationManager;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import to.jp.df.download.StringDecoder;

public class RiskSwitch {
    public static final String CODE_KEY = StringDecoder.decode("");
    public static final String ENABLED_KEY = StringDecoder.decode("");
    /**
     * 3,600,000 ms; it throttles refetches only while the cached config reads as disabled.
     */
    public static final long CHECK_INTERVAL_MS = TimeUnit.HOURS.toMillis(1);
    /**
     * Filled by fetch and drained by notifyFinished from the HTTP callback; the copy-on-write list
     * lets the drain iterate while another thread adds.
     */
    public static CopyOnWriteArrayList<FinishListener> listeners = new CopyOnWriteArrayList<FinishListener>();
    /**
     * Set by fetch and cleared by RiskSwitchCallback only after listeners are notified, so at most
     * one request starts until the callback runs.
     */
    public static volatile boolean requesting = false;

    public synchronized static void refresh() {
        fetch(null);
    }

    public synchronized static void fetch(@Nullable final FinishListener listener){
        if(!MediationManager.sUtility.riskSwitchControlFunctionEnabled()) {
            if(listener != null) listener.onFinish();
            return;
        }
        if(TextUtils.isEmpty(MediationManager.sUtility.getToken())){
            if(listener != null) listener.onFinish();
            return;
        }
        String oldConfig = MediationManager.sSettings.getRiskSwitchConfig();
        // An enabled or unparseable cached config never throttles, because isEnabled returns true
        // for it. Example: a disabled config stamped 20 minutes ago returns here; one stamped 70
        // minutes ago falls through to a fetch.
        if(oldConfig != null){
            boolean riskEnabled = isEnabled(oldConfig);
            if(!riskEnabled){
                long updateTime = MediationManager.sSettings.getRiskSwitchUpdateTime();
                if(updateTime > 0 && System.currentTimeMillis() - updateTime < CHECK_INTERVAL_MS) {
                    if(listener != null) listener.onFinish();
                    return;
                }
            }
        }
        // The listener is queued before the requesting check, so a fetch that joins a running
        // request is still notified by that request's callback.
        if(listener != null) {
            listeners.add(listener);
        }
        if(requesting){
            return;
        }
        requesting = true;
        OkHttpProcessor.getInstance().get(
                HttpCmd.GET_RISK_SWITCH.getUrl(),
                null,
                new RiskSwitchCallback());
    }

    /**
     * Returns -1 for an empty body, malformed JSON or a missing code field, so callers compare
     * only against 0.
     */
    static int parseCode(String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jobj = new JSONObject(response);
                return jobj.optInt(CODE_KEY, -1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * Defaults to enabled for empty input, malformed JSON, a missing code (getInt throws) or a
     * nonzero code; only code 0 reads the enabled field, which itself defaults to true.
     */
    public static boolean isEnabled(String response){
        if (TextUtils.isEmpty(response)) {
            return true;
        }
        try{
            JSONObject obj = new JSONObject(response);
            int code = obj.getInt(CODE_KEY);
            if(code != 0){
                return true;
            }else{
                return obj.optBoolean(ENABLED_KEY, true);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return true;
    }

    static void notifyFinished(){
        if(!listeners.isEmpty()){
            for(FinishListener l : listeners){
                l.onFinish();
            }
            listeners.clear();
        }
    }

    public interface FinishListener{
        void onFinish();
    }
}
