/*
 * Static helpers for null-aware equality, comparing JSON objects by their serialized text, finding
 * the current process name, shallow JSON merging, building an encoded query string and turning a
 * boolean into text. getProcessName keeps its answer in a static field, and isSecondaryProcess
 * builds on it by checking that name's suffix. All state lives in static fields shared across
 * calls.
 */
package to.jp.df.download;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {
    private static String processName;
    private static String secondaryProcessSuffix = StringDecoder.decode("");

    public static boolean isEqual(Object obj1, Object obj2) {
        // True when both are the same reference or both null; otherwise the answer comes from
        // obj1.equals, so a null obj1 with a non-null obj2 gives false.
        return obj1 == obj2 || obj1 != null && obj1.equals(obj2);
    }

    /**
     * Compares toString output, so key order matters: objects built as {a:1, b:2} and {b:2, a:1}
     * hold the same data but their texts differ, giving false.
     */
    public static boolean isJsonEqual(JSONObject obj1, JSONObject obj2) {
        if (obj1 == null || obj2 == null) {
            return isEqual(obj1, obj2);
        }
        String str1 = obj1.toString();
        String str2 = obj2.toString();
        return str1.equals(str2);
    }

    public static String getProcessName(Context context) {
        // Only a non-empty cached name short-circuits, so a null or empty earlier result triggers
        // a fresh lookup on the next call.
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        try {
            int pid = android.os.Process.myPid();
            Object sm = context.getSystemService(StringDecoder.decode(""));
            ActivityManager am = (ActivityManager) sm;
            List l = am.getRunningAppProcesses();
            for (Object aL : l) {
                ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) aL;
                if (info.pid == pid) {
                    processName = info.processName;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Whatever the process-list loop found is replaced here, so the returned name is always
        // the result of readCmdline, which may be null.
        processName = readCmdline();
        if (Logger6.debugEnabled)
            Logger6.debug(StringDecoder.decode("") + processName, null);
        return processName;
    }

    private static String readCmdline() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream(StringDecoder.decode("") + android.os.Process.myPid() + StringDecoder.decode("")),
                    StringDecoder.decode("")));
            StringBuilder processName = new StringBuilder();
            int c;
            // The loop condition stops both at end of stream (-1) and at a zero character, so only
            // the text before the first NUL is kept.
            while ((c = reader.read()) > 0) {
                processName.append((char) c);
            }
            return processName.toString();
        } catch (Throwable e) {
            return null;
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception e) {
            }
        }
    }

    public static boolean isSecondaryProcess(Context context) {
        String processName = getProcessName(context);
        // A null name gives false instead of throwing.
        return processName != null && processName.endsWith(secondaryProcessSuffix);
    }

    public static JSONObject mergeJson(JSONObject result, JSONObject from) {
        try {
            // The try wraps the whole loop, so a failing put is logged and the remaining keys are
            // skipped; values from `from` replace any that `result` already holds under the same
            // key, and `result` itself is changed and returned.
            for (Iterator<String> it = from.keys(); it.hasNext(); ) {
                String k = it.next();
                result.put(k, from.opt(k));
            }
        } catch (JSONException e) {
            Logger6.logException(e);
        }
        return result;
    }

    public static String buildQuery(String baseUrl, HashMap<String, String> params, String charset) {
        StringBuilder str = new StringBuilder(baseUrl);
        // Pairs follow HashMap iteration order, not insertion order.
        for (String k : params.keySet()) {
            String eck = urlEncode(k, charset);
            String v = params.get(k);
            String ecv = v != null ? urlEncode(v, charset) : "";
            // A separator goes before each pair whenever the builder already holds text, so with a
            // non-empty baseUrl even the first pair is preceded by one, and with an empty baseUrl
            // the first pair starts the string bare.
            if (str.length() > 0)
                str.append(StringDecoder.decode(""));
            str.append(eck);
            str.append(StringDecoder.decode(""));
            str.append(ecv);
        }
        return str.toString();
    }

    private static String urlEncode(String s, String charset) {
        try {
            // A null charset falls back to the decoded default; an unsupported charset makes this
            // return "", so that key or value disappears from the query.
            return URLEncoder.encode(s, charset == null ? StringDecoder.decode("") : charset);
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    public static String boolToString(boolean value) {
        return value ? StringDecoder.decode("") : StringDecoder.decode("");
    }
}
