package to.jp.df.download;

public class DebugLog3 {

    public static String lastMessage = "";

    public final static void logDebug(String paramString)
    {
    }

    public final static void logWarn(String paramString)
    {
    }
}
