package com.eldedor.android.mediation.utility;

import com.eldedor.android.mediation.sdk.MediationManager;

import java.util.HashMap;
import java.util.Map;

/** One request (type 1) or fill (type 2) report of a loader, sent to the data collector. */
public class SspReport {
    public final int type;
    public final int functionId;
    public final int sspId;
    public final String searchId;
    public final String placementId;
    public final String trackingId;
    public int adn;
    public long responseTime;
    public Map<String, Object> extras;
    private final Map<String, Object> values = new HashMap<>();

    public SspReport(int type, int functionId, int sspId, String searchId, String placementId, String trackingId, Map<String, Object> extras) {
        this.type = type;
        this.functionId = functionId;
        this.sspId = sspId;
        this.searchId = searchId;
        this.placementId = placementId;
        this.trackingId = trackingId;
        this.extras = extras;
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public void putAll(Map<String, Object> map) {
        if (map != null) {
            values.putAll(map);
        }
    }

    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public boolean getBoolean(String key) {
        Object value = values.get(key);
        return value instanceof Boolean && (Boolean) value;
    }

    public void sendSSP() {
        if (MediationManager.sDataCollect == null) {
            return;
        }
        HashMap<String, Object> data = new HashMap<>(values);
        data.put("type", type);
        data.put("function", functionId);
        data.put("ssp", sspId);
        data.put("search_id", searchId);
        data.put("placement", placementId);
        data.put("adn", adn);
        if (responseTime > 0) {
            data.put("response_time", responseTime);
        }
        if (trackingId != null) {
            data.put("tracking_id", trackingId);
        }
        if (extras != null) {
            data.putAll(extras);
        }
        MediationManager.sDataCollect.recordInternalData("ssp", data);
    }
}
