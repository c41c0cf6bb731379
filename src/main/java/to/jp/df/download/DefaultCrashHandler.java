package to.jp.df.download;

/** LogUploader's default handler of an uncaught error: hands it to the handler that was set, if any. */
final class DefaultCrashHandler implements Thread.UncaughtExceptionHandler {
    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        Thread.UncaughtExceptionHandler handler = LogUploader.uncaughtHandler;
        if (handler != null) {
            handler.uncaughtException(thread, error);
        }
    }
}
