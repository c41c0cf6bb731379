package to.jp.df.download;

import com.daltedex.lamech.common.log.TLog;

/** Turns a log function of the app into the push SDK's log printer. */
final class LogBridge {
    interface LogFunction {
        void log(TLog.LogLevel level, String tag, String message);
    }

    private LogBridge() {
    }

    static TLog.Printer wrap(final LogFunction function) {
        return new TLog.Printer() {
            @Override
            public void print(TLog.LogLevel level, String tag, String message) {
                function.log(level, tag, message);
            }
        };
    }
}
