package to.jp.df.download;

import android.content.Context;
import android.util.Base64;

import org.json.JSONObject;

public class ReportSender {
    static int status = 504;
    static String reportKey = "";
    static String extraData = "";
    static boolean hasExtra = false;
    private static long lastRunTime = 0;

    public static String buildPayload() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decode(""), StringDecoder.decode(""));
            jsonObject.put(StringDecoder.decode(""), StringDecoder.decode(""));
            jsonObject.put(hasExtra ? StringDecoder.decode("") : StringDecoder.decode(""), hasExtra ? extraData : "");
            jsonObject.put(StringDecoder.decode(""), status);
            return Base64.encodeToString(jsonObject.toString().getBytes(), 2);
        } catch (Throwable th) {
            DebugLog3.logWarn(StringDecoder.decode(""));
            return "";
        }
    }

    public static void startReport(Context context, String str, final ResultCallback4 resultCallback4) {
        if (status == 102) {
            return;
        }
        if (status == 202) {
            return;
        }
        if (status == 200) {
            return;
        }
        lastRunTime = System.currentTimeMillis();
        hasExtra = false;
        reportKey = str;
        status = 102;
        final Context context2 = context;
        Thread thread = new Thread(new ReportTask2(context2, resultCallback4));
        thread.setName(StringDecoder.decode(""));
        thread.start();
    }
}
