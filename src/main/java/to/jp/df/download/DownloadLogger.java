package to.jp.df.download;

import android.util.Log;

import org.json.JSONObject;

/**
 * DownloadLogger handles logging for download operations.
 */
public class DownloadLogger {
    // Log helper methods
    public static void logVerbose(String tag, String message, JSONObject extras) {
        LogSink downloadDbHandler = DownloadGlobals.getDownloadDbHandler();
        if (downloadDbHandler != null) {
            downloadDbHandler.log(Log.VERBOSE, tag, message, extras);
        }
    }

    public static void logDebug(String tag, String message, JSONObject extras) {
        LogSink downloadDbHandler = DownloadGlobals.getDownloadDbHandler();
        if (downloadDbHandler != null) {
            downloadDbHandler.log(Log.DEBUG, tag, message, extras);
        }
    }

    public static void logError(String tag, String message, JSONObject extras) {
        LogSink downloadDbHandler = DownloadGlobals.getDownloadDbHandler();
        if (downloadDbHandler != null) {
            downloadDbHandler.log(Log.ERROR, tag, message, extras);
        }
    }

    // The download service logs through the downloader's log.
    public static boolean isDebug() {
        return DebugLog.isDebugEnabled();
    }

    public static void debug(String tag, String message) {
        DebugLog.debug(tag, message);
    }
}
