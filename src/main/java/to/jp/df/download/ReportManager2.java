package to.jp.df.download;

import android.content.Context;

import androidx.annotation.NonNull;

public class ReportManager2 {

    private static volatile ReportManager2 instance;

    public static ReportManager2 getInstance(Context context) {
        if (instance == null) {
            synchronized (ReportManager2.class) {
                if (instance == null) {
                    instance = new ReportManager2(context);
                }
            }
        }
        return instance;
    }

    private final CrashLogScanner reporter;

    private ReportManager2(@NonNull Context context) {
        reporter = new CrashLogScanner(context);
    }

    public void flush() {
        reporter.start();
    }

}
