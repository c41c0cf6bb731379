/*
 * Builds a signed statistics request for one download and sends it through the global notifier on
 * a background executor. The parameters hold the app key, a millisecond timestamp, a signature
 * over those two values and a JSON payload. The payload embeds a second JSON object, serialized as
 * a string, with task fields and the value of at most one matching header. Nothing is sent when
 * the info or the notifier is null, and any exception while building the request is swallowed.
 */
package to.jp.df.download;

import android.text.TextUtils;
import android.util.Base64;

import com.ss.android.socialbase.downloader.info.c;
import com.ss.android.socialbase.downloader.info.e;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DownloadStatReporter {
    public static void reportDownload(c info, long value, String url, String app) {
        if (info == null) {
            return;
        }

        if (DownloadGlobals.getNotifier() == null) {
            return;
        }

        try {
            // Declared final so the anonymous Runnable can capture it; the executor thread reads
            // the map later.
            final Map params = new HashMap<>();
            String appKey = DownloadGlobals.getGlobalConfig().appKey;
            params.put(StringDecoder.decode(""), appKey);

            String timestamp = String.valueOf(System.currentTimeMillis());
            params.put(StringDecoder.decode(""), timestamp);

            // The signature covers exactly the appKey and timestamp strings already placed in
            // params.
            String str = encodeSign(appKey, timestamp);
            params.put(StringDecoder.decode(""), str);

            JSONObject jsonObj = new JSONObject();
            jsonObj.put(StringDecoder.decode(""), value);
            jsonObj.put(StringDecoder.decode(""), url);
            jsonObj.put(StringDecoder.decode(""), info.ffn());

            JSONObject extraObj = new JSONObject();
            extraObj.put(StringDecoder.decode(""), info.ffi());
            extraObj.put(StringDecoder.decode(""), app);
            extraObj.put(StringDecoder.decode(""), info.fki());

            List<e> headers = info.fen();

            if (headers != null && ! headers.isEmpty()) {
                // The break keeps only the first header whose fff() equals the decoded name.
                for (e header : headers) {
                    if (TextUtils.equals(header.fff(), StringDecoder.decode(""))) {
                        extraObj.put(StringDecoder.decode(""), header.ffe());

                        break;
                    }
                }
            }

            // extraObj is stored as a JSON string rather than a nested object, so it is encoded
            // twice in the final payload.
            jsonObj.put(StringDecoder.decode(""), extraObj.toString());

            params.put(StringDecoder.decode(""), jsonObj.toString());

            DownloadExecutor.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    // getNotifier() is looked up again on the executor thread, not reused from the
                    // null check at the start.
                    DownloadGlobals.getNotifier().sendRequest(StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            params, null);
                }
            });
        } catch (Exception ex) {

        }
    }

    /**
     * Joins appKey and timestamp with a decoded separator and signs the default-charset bytes
     * through CryptoUtils3.hmacSign, using a decoded key and a decoded algorithm name. The result
     * is Base64 without line breaks; on any failure an empty string is returned.
     */
    private static String encodeSign(String appKey, String timestamp) {
        String input = appKey + StringDecoder.decode("") + timestamp;
        String result = "";

        try {
            byte[] bytes = CryptoUtils3.hmacSign(input.getBytes(), StringDecoder.decode("").getBytes(), StringDecoder.decode(""));
            result = Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }
}
