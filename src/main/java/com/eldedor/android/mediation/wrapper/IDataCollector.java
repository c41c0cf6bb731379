package com.eldedor.android.mediation.wrapper;

import java.util.Map;

/** Where the popup wrapper sends its usage records. */
public interface IDataCollector {
    void record(String key, Map<String, Object> data);
}
