package to.jp.df.download;

public class ThreadUtils3 {
    public static void sleep(long millis) {
        try {
            Thread t = Thread.currentThread();
            t.sleep(millis);
        } catch (Throwable e) {
        }
    }
}
