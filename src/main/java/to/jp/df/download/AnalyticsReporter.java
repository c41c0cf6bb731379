/*
 * Singleton Analytics2 implementation that routes calls to three places. Value and map events go
 * to Analytics, show/action/click records go to EventTracker2, and logEvent/logEventOnly go to
 * PageTracker3. initialize creates the instance with double-checked locking and hands it to
 * bbase.fff.fff. start sets up Sdk with an UploadConfig and then flushes. Record methods add two
 * fixed entries to the caller's params and do nothing while EventTracker2.sink is null. Their
 * message and detail arguments are not passed on.
 */
package to.jp.df.download;

import androidx.annotation.Nullable;

import com.daltedex.business.bbase;

import java.util.HashMap;
import java.util.Map;

public final class AnalyticsReporter implements Analytics2 {

    /**
     * volatile lets the double-checked creation in initialize publish a fully built object to
     * other threads.
     */
    private static volatile AnalyticsReporter instance = null;
    private static final Object lock = new Object();
    /**
     * Set only after Sdk.init succeeds. A failed init leaves it false, so a later start tries
     * again.
     */
    private static boolean isInit = false;

    private AnalyticsReporter() {
    }

    public static void initialize() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AnalyticsReporter();
                }
            }
        }

        // Runs on every initialize call, not only the first, and passes the same instance each
        // time.
        bbase.fff.fff(instance);
    }

    @Override
    public void start() {
        if (isInit) {
            return;
        }

        // An IllegalArgumentException from Sdk.init is swallowed, which leaves isInit false and
        // skips flush.
        try {
            Sdk.init(new UploadConfig(bbase.ffc()));
            isInit = true;

            flush();
        } catch (IllegalArgumentException e) {
        }
    }

    @Override
    public void logEventName(String action) {
        Analytics.getInstance().track(action, StringCodec.decode(""));
    }

    @Override
    public void logEventMapValue(String action, Map map) {
        Analytics.getInstance().trackMap(action, map);
    }

    @Override
    public void logEventIntValue(String action, int value) {
        Analytics.getInstance().trackSafely(action, value);
    }

    @Override
    public void logEventStringValue(String action, String value) {
        Analytics.getInstance().track(action, value);
    }

    @Override
    public void logEventValueParams(String action, String value, Map params) {
        Analytics.getInstance().trackSafelyMap(action, value, params);
    }

    @Override
    public void logEventTwoValues(String action, String value1, String value2) {
        Analytics.getInstance().trackSafely(action, value1, value2);
    }

    @Override
    public void logEventFlag(String action, boolean flag) {
        Analytics.getInstance().logBoolean(action, flag);
    }

    @Override
    public void logEventParams(String action, Map value1) {
        Analytics.getInstance().logMap(action, value1);
    }

    @Override
    public void logEventCount(String action, int value1) {
        Analytics.getInstance().logInt(action, value1);
    }

    @Override
    public void logEventLabel(String action, String value1) {
        Analytics.getInstance().log(action, value1);
    }

    @Override
    public void logEventOnlyParams(String action, Map value1) {
        Analytics.getInstance().recordIfEnabled(action, value1);
    }

    @Override
    public void recordShow(int actionId) {
        // A new HashMap gives recordShowParams a mutable map for the two fixed entries.
        recordShowParams(actionId, new HashMap());
    }

    @Override
    public void recordShowParams(int actionId, Map params) {
        if (EventTracker2.sink == null) {
            return;
        }
        // Writes into the caller's map, so a map reused across calls keeps these two entries. An
        // unmodifiable map would throw here.
        params.put(StringCodec.decode(""), 713);
        params.put(StringCodec.decode(""), StringCodec.decode(""));
        EventTracker2.getInstance().trackEvent1(actionId, params);
    }

    @Override
    public void recordShowMessage(int actionId, @Nullable String message) {
        recordShowParamsMessage(actionId, new HashMap(), message);
    }

    @Override
    public void recordShowParamsMessage(int actionId, Map params, @Nullable String message) {
        if (EventTracker2.sink != null) {
            params.put(StringCodec.decode(""), 713);
            params.put(StringCodec.decode(""), StringCodec.decode(""));
            EventTracker2.getInstance().trackEvent2(actionId, params);
        }
        // Unlike the other record paths, this runs even when sink is null, so recordShouldShow is
        // noted for every show with a message.
        bbase.ffs().ffe().recordShouldShow(actionId);
    }

    @Override
    public void recordShowDetail(int actionId, @Nullable String message, @Nullable String detail) {
        recordShowParamsDetail(actionId, new HashMap(), message, detail);
    }

    @Override
    public void recordShowParamsDetail(int actionId, Map params, @Nullable String message, @Nullable String detail) {
        if (EventTracker2.sink != null) {
            params.put(StringCodec.decode(""), 713);
            params.put(StringCodec.decode(""), StringCodec.decode(""));
            // Unlike recordShowParamsMessage, this path makes no recordShouldShow call.
            EventTracker2.getInstance().trackEvent3(actionId, params);
        }
    }

    @Override
    public void recordAction(int actionId, @Nullable String message, @Nullable String detail) {
        recordActionParams(actionId, new HashMap(), message, detail);
    }

    @Override
    public void recordActionParams(int actionId, Map params, @Nullable String message, @Nullable String detail) {
        if (EventTracker2.sink == null) {
            return;
        }
        params.put(StringCodec.decode(""), 713);
        params.put(StringCodec.decode(""), StringCodec.decode(""));
        EventTracker2.getInstance().trackEvent4(actionId, params);
    }

    @Override
    public void recordClick(int actionId, @Nullable String message, @Nullable String detail) {
        recordClickParams(actionId, new HashMap(), message, detail);
    }

    @Override
    public void recordClickParams(int actionId, Map params, @Nullable String message, @Nullable String detail) {
        if (EventTracker2.sink == null) {
            return;
        }
        params.put(StringCodec.decode(""), 713);
        params.put(StringCodec.decode(""), StringCodec.decode(""));
        EventTracker2.getInstance().trackEvent5(actionId, params);
    }

    @Override
    public void flush() {
        Analytics.getInstance().flush();
    }

    @Override
    public void logEvent(String action) {
        // Goes to PageTracker3 first-page tracking, not to Analytics.
        PageTracker3.INSTANCE.trackFirstPage(action);
    }

    @Override
    public void logEventOnly(String category) {
        // Goes to PageTracker3 resume-page tracking with the category as its argument.
        PageTracker3.INSTANCE.trackResumePage(category);
    }

    @Override
    public void setRecordListener(RecordListener listener) {
        // When Analytics has no listeners list, the listener is dropped without notice.
        if (Analytics.getInstance().listeners != null) {
            Analytics.getInstance().listeners.add(listener);
        }
    }

}
