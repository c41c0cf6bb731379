package to.jp.df.download;

public class GlobalConfig {

    private static boolean debugEnabled;

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static String getTag() {
        return StringDecoder.decode("") + tag + StringDecoder.decode("");
    }

    public static boolean isEnabled() {
        return enabled;
    }

    private static boolean enabled = true;

    private static StatsSdk.ReportCallback listener;

    private static String tag = StringDecoder.decode("");

    public static void setListener(StatsSdk.ReportCallback callback) {
        listener = callback;
    }

    public static StatsSdk.ReportCallback getListener() {
        return listener;
    }


}
