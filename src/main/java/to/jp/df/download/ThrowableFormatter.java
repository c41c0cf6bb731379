package to.jp.df.download;

import android.util.Log;

/** A throwable's stack trace as text; the current thread's stack when no throwable is given. */
final class ThrowableFormatter {
    private ThrowableFormatter() {
    }

    static String format(Throwable throwable) {
        return throwable == null ? "" : Log.getStackTraceString(throwable);
    }

    static String format(String ignored) {
        StringBuilder text = new StringBuilder();
        for (StackTraceElement frame : Thread.currentThread().getStackTrace()) {
            text.append("\tat ").append(frame).append('\n');
        }
        return text.toString();
    }
}
