/*
 * Provides URL and naming helpers: appending query parameters to network URLs, recognising APK and
 * HTTP links, deriving cache names from a hex digest, and looking up MIME types in a small static
 * table keyed by extension. buildUrl also resolves relative paths against a base URL read from the
 * naga.server system property on every call. Digests come from AdUtils.digestHexOfString. The MIME
 * table is a public mutable map filled once when the class loads.
 */
package com.daltedex.ads.naga.core;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import to.jp.df.download.StringDecoder;

public class HashUtil {
    /**
     * Holds only the entries put in the static block below; any other extension makes getMimeType
     * return null.
     */
    public static final Map<String, String> mimeTypes = new HashMap<>();

    static {
        mimeTypes.put(StringDecoder.decode(""), StringDecoder.decode(""));
        mimeTypes.put(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    /**
     * Returns non-network URLs untouched. Otherwise it trims the URL, applies a chain of regex
     * replacements, ensures a query marker and a trailing separator are present, then appends each
     * parameter with a non-empty value as a formatted pair. The final deleteCharAt removes the
     * last character, which is the separator left by the format or, when every value is empty, the
     * separator appended above.
     */
    public static String appendParams(String url, Map<String, String> params) {
        if (!URLUtil.isNetworkUrl(url)) {
            return url;
        }

        String tempUrl = url.trim();
        if (!TextUtils.isEmpty(tempUrl)) {
            tempUrl = tempUrl.replaceAll(StringDecoder.decode(""), StringDecoder.decode("")).replaceAll(StringDecoder.decode(""), StringDecoder.decode(""))
                    .replaceAll(StringDecoder.decode(""), StringDecoder.decode("")).replaceAll(StringDecoder.decode(""), StringDecoder.decode(""))
                    .replaceAll(StringDecoder.decode(""), " ");
        }

        if (params != null && !params.isEmpty()) {
            StringBuilder sb = new StringBuilder(tempUrl);
            if (!tempUrl.contains(StringDecoder.decode(""))) {
                sb.append(StringDecoder.decode(""));
            }

            if (!sb.toString().endsWith(StringDecoder.decode("")) && !sb.toString().endsWith(StringDecoder.decode(""))) {
                sb.append(StringDecoder.decode(""));
            }


            for (Map.Entry<String, String> item : params.entrySet()) {
                String key = item.getKey();
                String value = item.getValue();
                // Null or empty values are skipped. Keys are passed to the format without
                // encoding.
                if (TextUtils.isEmpty(value)) {
                    continue;
                }
                try {
                    // If the charset is unsupported, the raw value is appended unchanged.
                    value = URLEncoder.encode(value, StringDecoder.decode(""));
                } catch (UnsupportedEncodingException e) {
                    //will rarely happen , skip it
                }

                sb.append(String.format(StringDecoder.decode(""), key, value));
            }
            sb.deleteCharAt(sb.length() - 1);
            return sb.toString();
        }
        return tempUrl;
    }

    public static boolean isApk(String url) {
        // True only for network URLs whose lower-cased text ends with the decoded suffix.
        return URLUtil.isNetworkUrl(url) && url != null && url.toLowerCase().endsWith(StringDecoder.decode(""));
    }

    public static boolean isHttpUrl(String url) {
        return URLUtil.isNetworkUrl(url);
    }

    @NonNull
    public static String buildCacheName(String url, String cacheName) {
        // A suffix is added only when cacheName equals a specific decoded marker; otherwise the
        // name is the bare hex digest of the url.
        boolean createCacheName = StringDecoder.decode("").equals(cacheName);
        String cache = createCacheName ? StringDecoder.decode("") : "";
        return AdUtils.digestHexOfString(url) + cache;
    }

    @Nullable
    public static String getMimeType(String url) {
        // Extensions that are not in the table, and URLs with no extension, give null.
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            return mimeTypes.get(extension);
        }
        return null;
    }

    /** The setting (a Java system property) holding the ad server's base url; runs and tests point it at a stand-in. */
    public static final String SERVER_SETTING = "naga.server";

    /**
     * The url with the parameters appended as a query. A path that is not a full url is taken relative to the ad
     * server's address (the SERVER_SETTING setting).
     */
    public static String buildUrl(String url, Map<String, String> params) {
        String full = url == null ? "" : url.trim();
        if (!URLUtil.isNetworkUrl(full)) {
            // The base is read on every call, so changing the property takes effect immediately.
            // An empty base leaves a relative path unchanged. One trailing slash is trimmed and
            // one is inserted only when needed, so base "s/" with path "v" or "/v" gives "s/v".
            String base = System.getProperty(SERVER_SETTING, "");
            if (!TextUtils.isEmpty(base)) {
                if (base.endsWith("/")) {
                    base = base.substring(0, base.length() - 1);
                }
                full = TextUtils.isEmpty(full) ? base : base + (full.startsWith("/") ? "" : "/") + full;
            }
        }
        if (params == null || params.isEmpty()) {
            return full;
        }
        StringBuilder sb = new StringBuilder(full);
        // Uses '&' when the URL already contains '?', so existing query parameters are kept.
        sb.append(full.contains("?") ? '&' : '?');
        for (Map.Entry<String, String> item : params.entrySet()) {
            if (TextUtils.isEmpty(item.getValue())) {
                continue;
            }
            try {
                // Unlike appendParams, keys are encoded too, and String.valueOf turns a null key
                // into "null".
                sb.append(URLEncoder.encode(String.valueOf(item.getKey()), "UTF-8")).append('=')
                        .append(URLEncoder.encode(item.getValue(), "UTF-8")).append('&');
            } catch (UnsupportedEncodingException ignored) {
            }
        }
        // Drops the trailing '&' after the last pair, or the lone '?' or '&' when every value was
        // empty. For example, {a:"1", b:""} on "p" gives "p?a=1".
        sb.setLength(sb.length() - 1);
        return sb.toString();
    }

    /** A file/cache name for a text: the hex digest of the text and the salt (AdUtils.digestHexOfString). */
    public static String hash(String text, String salt) {
        // A null salt is treated as empty, so hash(t, null) equals hash(t).
        return hash(text + (salt == null ? "" : salt));
    }

    public static String hash(String text) {
        // String.valueOf maps null to "null", so null and the text "null" produce the same digest.
        return AdUtils.digestHexOfString(String.valueOf(text));
    }
}
