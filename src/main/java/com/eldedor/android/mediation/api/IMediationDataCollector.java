package com.eldedor.android.mediation.api;

import java.util.Map;

/** Where the mediation sends its usage records. */
public interface IMediationDataCollector {
    void recordData(String key, String value);

    void recordData(String key, int value);

    void recordData(String key, boolean value);

    void recordData(String key, Map<String, Object> data);

    void recordData(String key, String value, Map<String, Object> data);

    void recordInternalData(String key, String value);

    void recordInternalData(String key, int value);

    void recordInternalData(String key, boolean value);

    void recordInternalData(String key, Map<String, Object> data);

    void recordGdprData(String key, Map<String, Object> data);

    void send();
}
