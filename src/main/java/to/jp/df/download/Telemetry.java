package to.jp.df.download;

/**
 * Timings and results of the experiment SDK's requests, for its log: each request's name, outcome and time,
 * and the durations and delays it measures.
 */
public final class Telemetry {
    private static final String TAG = "ezalter.telemetry";
    private static volatile long startMillis;

    private Telemetry() {
    }

    public static void init() {
        startMillis = System.currentTimeMillis();
    }

    static void reportRecord(ApiCallRecord record) {
        ExpLogger.info(TAG, record.getLabel(), record.requestName, record.status, record.resultCode,
                record.elapsedMillis, record.message);
    }

    static void reportDuration(String what, long millis) {
        ExpLogger.debug(TAG, what, millis, System.currentTimeMillis() - startMillis);
    }

    static void reportText(String what, String text) {
        ExpLogger.warn(TAG, what, text);
    }

    static void reportTimings(String what, long elapsedMillis, long delayMillis, long lateMillis) {
        ExpLogger.debug(TAG, what, elapsedMillis, delayMillis, lateMillis);
    }
}
