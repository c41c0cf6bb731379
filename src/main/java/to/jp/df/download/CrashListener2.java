package to.jp.df.download;

/** Decides whether CrashHandler2 handles an uncaught exception at all. */
public interface CrashListener2 {
    boolean shouldHandle(Throwable throwable, Thread thread);
}
