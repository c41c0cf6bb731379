package to.jp.df.download;

/** Handles an uncaught exception that CrashHandler2 caught. */
public interface CrashListener {
    boolean shouldReport(Throwable throwable);

    void onCrash(long timestamp, Thread thread, Throwable throwable);
}
