/*
 * Builds request URLs by appending a query string of parameters taken from a JSON header and from
 * AppLog's global state. buildUrl gathers every value into one map in a fixed order, so a later
 * source overwrites an earlier one that uses the same key. buildSendUrls and buildSuccRateUrl pick
 * a path suffix based on whether encryption and compression are on, then delegate to buildUrl with
 * sendHeader set to true.
 */
package to.jp.df.download;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.embedapplog.AppLog;
import com.bytedance.embedapplog.IAppParam;

import java.util.HashMap;

import org.json.JSONObject;

public class UrlBuilder {

    // Header keys read from the JSON header, paired by index with the query keys in keysTo
    private final static String keysFrom[] = {
            acf.fff(""), acf.fff(""), acf.fff(""), acf.fff(""),
            acf.fff(""), acf.fff(""), acf.fff(""), acf.fff(""),
            acf.fff(""), acf.fff(""), acf.fff(""), acf.fff(""),
            acf.fff(""), acf.fff(""), acf.fff(""), acf.fff(""),
            acf.fff(""), acf.fff(""), acf.fff(""), acf.fff(""),
            acf.fff(""), acf.fff(""), acf.fff(""), acf.fff("")
    };
    /**
     * Read with keysFrom's loop index, so it must have at least as many entries as keysFrom; both
     * hold 24.
     */
    private final static String keysTo[] = {
            acf.fff(""), acf.fff(""), acf.fff(""), acf.fff(""),
            acf.fff(""), acf.fff(""), acf.fff(""), acf.fff(""),
            acf.fff(""), acf.fff(""), acf.fff(""), acf.fff(""),
            acf.fff(""), acf.fff(""), acf.fff(""), acf.fff(""),
            acf.fff(""), acf.fff(""), acf.fff(""), acf.fff(""),
            acf.fff(""), acf.fff(""), acf.fff(""), acf.fff("")
    };

    /**
     * Returns url unchanged when it is null or empty; otherwise header must be non-null, because
     * it is read on every path.
     */
    public static String buildUrl(final Context ctx, final JSONObject header, String url, boolean sendHeader,
                                  IAppParam iAppParam) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        HashMap<String, String> params = new HashMap<>(keysFrom.length + 10);
        for (int i = 0; i < keysFrom.length; i++) {
            String key = keysFrom[i];
            // The null fallback plus the isEmpty check skip header fields that are missing or
            // empty, so they add no query entry.
            String v = header.optString(key, null);
            if (!TextUtils.isEmpty(v)) {
                key = keysTo[i];
                params.put(key, v);
            }
        }

        try {
            HashMap<String, String> ssIDs = null;
            if (iAppParam != null) {
                ssIDs = iAppParam.getAppSSIDs(ctx);
            }
            // Merged only in a secondary process; a failure is logged and swallowed so the URL is
            // still built.
            if (AppUtils.isSecondaryProcess(ctx) && ssIDs != null) {
                params.putAll(ssIDs);
            }
        } catch (Exception e) {
            Logger6.logException(e);
        }


        // Extra params are added after the header values, so they replace any header entry with
        // the same key.
        try {
            HashMap<String, String> extraParams = null;
            if (AppLog.getExtraParams() != null) {
                extraParams = AppLog.getExtraParams().getExtraParams();
            }
            if (extraParams != null) {
                params.putAll(extraParams);
            }
        } catch (Exception e) {
            Logger6.logException(e);
        }

        // Custom net params go in after both maps above and win over them; the fixed entries below
        // can still overwrite them.
        if (AppLog.sCustomNetParams.size() > 0) {
            params.putAll(AppLog.sCustomNetParams);
        }

        if (sendHeader) {
            params.put(acf.fff(""), acf.fff(""));
        }
        String netType = NetworkUtils4.getNetworkType4(ctx);
        if (!TextUtils.isEmpty(netType)) {
            params.put(acf.fff(""), netType);
        }

        // Falls back to a second header key when the first yields an empty value.
        String appTrack = AppLog.getHeaderValue(acf.fff(""), "");
        if (TextUtils.isEmpty(appTrack)) {
            appTrack = AppLog.getHeaderValue(acf.fff(""), "");
        }
        if (!TextUtils.isEmpty(appTrack)) {
            params.put(acf.fff(""), appTrack);
        }
        // Truncate the value to at most 10 characters
        String createTime = header.optString(acf.fff(""), null);
        if (createTime != null && createTime.length() > 10) {
            createTime = createTime.substring(0, 10);
        }
        // A 14-digit value such as 12345678901234 is stored as 1234567890; a missing value is
        // stored as a null entry.
        params.put(acf.fff(""), createTime);
        params.put(acf.fff(""), String.valueOf(System.currentTimeMillis()));
        params.put(acf.fff(""), acf.fff(""));

        // -1 is the default for a missing value, so the "-1" check skips absent codes; a header
        // that really holds -1 is skipped too.
        String versionCode = AppLog.getHeaderValue(acf.fff(""), -1).intValue() + "";
        if (!TextUtils.equals(versionCode, "-1")) {
            params.put(acf.fff(""), versionCode);
        }
        String updateVersionCode = AppLog.getHeaderValue(acf.fff(""), -1).intValue() + "";
        if (!TextUtils.equals(updateVersionCode, "-1")) {
            params.put(acf.fff(""), updateVersionCode);
        }

        String manifestVersionCode = AppLog.getHeaderValue(acf.fff(""), -1).intValue() + "";
        if (!TextUtils.equals(manifestVersionCode, "-1")) {
            params.put(acf.fff(""), manifestVersionCode);
        }

        String oaidValue = OaidHelper2.getOaidFromJson(header.optJSONObject(acf.fff("")));
        if (!TextUtils.isEmpty(oaidValue)) {
            params.put(acf.fff(""), oaidValue);
        }
        String cdid = header.optString(acf.fff(""));
        if (!TextUtils.isEmpty(cdid)) {
            params.put(acf.fff(""), cdid);
        }

        String requestUrl = url;
        // Appends the fixed suffix only when url lacks it, then adds '&' if a query already exists
        // ("a/b?x=1" becomes "a/b?x=1&") or '?' otherwise.
        if (!requestUrl.endsWith(acf.fff(""))) {
            requestUrl = url + acf.fff("");
        }
        if (requestUrl.indexOf('?') >= 0) {
            requestUrl += '&';
        } else {
            requestUrl += '?';
        }

        // AppUtils.buildQuery joins the collected params onto the prepared prefix.
        return AppUtils.buildQuery(requestUrl, params, acf.fff(""));
    }

    /**
     * Builds the send-headers URLs, one per configured URI.
     */
    public static String[] buildSendUrls(final Context ctx, JSONObject header) {
        // One slot per configured send-headers URI, filled in the same order.
        String uris[] = new String[RequestSender.getUriConfig().getSendHeadersUris().length];

        String param = "";
        if (AppLog.getEncryptAndCompress()) {
            param = acf.fff("");
        } else {
            param = acf.fff("");
        }
        for (int i = 0; i < RequestSender.getUriConfig().getSendHeadersUris().length; i++) {
            // sendHeader is true, so each URL also carries that fixed flag entry, and the result
            // is then filtered against RequestSender.presetParams.
            uris[i] = UrlBuilder.buildUrl(ctx, header, RequestSender.getUriConfig().getSendHeadersUris()[i] + param, true, AppLog.getIAppParam());
            uris[i] = RequestSender.filterQuery(uris[i], RequestSender.presetParams);
        }

        return uris;
    }

    /**
     * send success rate uri
     */
    public static String buildSuccRateUrl(final Context ctx, JSONObject header) {
        // Uses the same suffix choice as buildSendUrls but builds one URL and applies no preset
        // filter.
        String param = "";
        if (AppLog.getEncryptAndCompress()) {
            param = acf.fff("");
        } else {
            param = acf.fff("");
        }
        return UrlBuilder.buildUrl(ctx, header, RequestSender.getUriConfig().getSuccRateUri() + param, true, AppLog.getIAppParam());
    }
}
