package to.jp.df.download;

import android.util.Log;

public class Logger6 {

    public static boolean verboseEnabled;
    public static boolean debugEnabled;

    public static void debug(String message, Throwable e) {
        if (debugEnabled) {
            Log.d(StringDecoder.decode(""), message, e);
        }
    }

    public static void warn(String message, Throwable e) {
        Log.w(StringDecoder.decode(""), message, e);
    }

    public static void error(String message, Throwable e) {
        Log.e(StringDecoder.decode(""), message, e);
    }

    public static void info(String message, Throwable e) {
        Log.i(StringDecoder.decode(""), message, e);
    }

    public static void logException(Throwable e) {
        Log.e(StringDecoder.decode(""), StringDecoder.decode(""), e);
    }
}
