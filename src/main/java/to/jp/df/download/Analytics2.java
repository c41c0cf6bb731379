/*
 * Declares the analytics operations. Plain events are logged under an action name with an optional
 * value or map. Show, action and click records are keyed by an integer id with optional params,
 * message and detail. start, flush and a listener hook complete the set. AnalyticsReporter
 * implements it and writes into the params map it receives.
 */
package to.jp.df.download;

import androidx.annotation.Nullable;

import java.util.Map;

public interface Analytics2 {

    void start();

    void logEvent(String action);

    void logEventOnly(String category);

    void flush();

    void recordShow(int actionId);

    void recordShowMessage(int actionId, @Nullable String message);

    void recordShowDetail(int actionId, @Nullable String message, @Nullable String detail);

    /**
     * params is a raw Map that the implementation adds entries to, so callers must pass a mutable
     * map.
     */
    void recordShowParams(int actionId, Map params);

    void recordShowParamsMessage(int actionId, Map params, @Nullable String message);

    void recordShowParamsDetail(int actionId, Map params, @Nullable String message, @Nullable String detail);


    void recordAction(int actionId, @Nullable String message, @Nullable String detail);

    void recordActionParams(int actionId, Map params, @Nullable String message, @Nullable String detail);


    void recordClick(int actionId, @Nullable String message, @Nullable String detail);

    void recordClickParams(int actionId, Map params, @Nullable String message, @Nullable String detail);


    void logEventName(String action);

    void logEventParams(String action, Map value);

    void logEventCount(String action, int value);

    void logEventLabel(String action, String value);

    void logEventOnlyParams(String action, Map value);

    void logEventFlag(String action, boolean flag);

    void logEventValueParams(String action, String value, Map params);

    void logEventTwoValues(String action, String value1, String value2);

    void logEventIntValue(String action, int value1);

    void logEventStringValue(String action, String value1);

    void logEventMapValue(String action, Map value1);

    void setRecordListener(RecordListener listener);

    /**
     * Receives each record as an action, a detail and a map. setRecordListener adds it to
     * Analytics listeners only when that list exists.
     */
    interface RecordListener {
        void onRecord(String action, String detail, Map<String, Object> map);
    }

}
