package to.jp.df.download;

/** Log tag of the looper monitor. */
final class MonitorLog {
    static final String TAG = "LooperMonitor";

    private MonitorLog() {
    }
}
