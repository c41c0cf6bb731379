package to.jp.df.download;

import android.util.Log;

import com.daltedex.business.bbase;

import java.util.HashMap;
import java.util.Map;

public final class AppLogger implements EventReporter {
    public final static AppLogger instance;

    private static String tag;
    private static String defaultKey;
    private static boolean debugEnabled;
    private static boolean reportEnabled;

    static {
        tag = StringDecoder.decode("");
        defaultKey = StringDecoder.decode("");
        instance = new AppLogger();
        tag = StringDecoder.decode("");
        defaultKey = StringDecoder.decode("");
        reportEnabled = true;
    }

    private AppLogger(){};
    public final void setDebugEnabled(boolean status) {
        debugEnabled = status;
    }

    public final void setReportEnabled(boolean status) {
        reportEnabled = status;
    }

    public void log(String log) {
        Checks.checkNotNullParameter(log, StringDecoder.decode(""));
        if (debugEnabled) {
            Log.d(tag, StringDecoder.decode("") + log);
        }

        if (reportEnabled) {
            bbase.ffp().fff(log);
        }

    }

    public void report(String event, Object value) {
        Checks.checkNotNullParameter(event, StringDecoder.decode(""));
        this.report(event, defaultKey, value);
    }

    @Override
    public void report(String event, String key, Object value) {
        Checks.checkNotNullParameter(event, StringDecoder.decode(""));
        Checks.checkNotNullParameter(key, StringDecoder.decode(""));
        HashMap<String, Object> map = new HashMap<>();
        if (value == null) {
            value = "";
        }
        map.put(key, value);
        this.report(event, (Map<String, Object>) map);
    }

    @Override
    public void report(String event,  Map<String, Object> data) {
        Checks.checkNotNullParameter(event, StringDecoder.decode(""));
        Checks.checkNotNullParameter(data, StringDecoder.decode(""));
        if (debugEnabled) {
            Log.d(tag, StringDecoder.decode("") + event + StringDecoder.decode("") + data);
        }

        if (reportEnabled) {
            bbase.ffp().fff(event, data);
        }

    }

}
