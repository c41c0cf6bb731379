package to.jp.df.download;

import org.json.JSONObject;

/**
 * Where the app download layer writes its log lines (priority as android.util.Log).
 */
public interface LogSink {
    void log(int priority, String tag, String message, JSONObject extras);
}
