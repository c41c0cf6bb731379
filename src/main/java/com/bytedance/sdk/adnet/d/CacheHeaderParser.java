/*
 * Turns a network response's headers into a CacheEntry with soft and hard expiry times, and
 * provides the HTTP date, charset and header-collection helpers used around it. parseCacheEntry
 * looks up a server date, a cache-control value, an expiry date, a last-modified date and an ETag
 * by decoded header names, and converts the dates through parseDateToMillis, which builds a fresh
 * formatter on each call. A cache-control value, when present, sets the expiry from its max-age
 * and stale window. Without one, the gap between the expiry date and the server date is added to
 * the local clock. toHeaderMap and toHeaderList convert between header lists and a
 * case-insensitive map.
 */
package com.bytedance.sdk.adnet.d;

import com.bytedance.sdk.adnet.core.Header;
import com.bytedance.sdk.adnet.core.ErrorLogger;
import com.bytedance.sdk.adnet.core.NetworkResponse;
import com.bytedance.sdk.adnet.face.cache.CacheEntry;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import to.jp.df.download.StringDecoder;

public class CacheHeaderParser {

    /**
     * Extracts a {@link CacheEntry} from a {@link NetworkResponse}.
     *
     * @param response The network response to parse headers from
     * @return a cache entry for the given response, or null if the response is not cacheable.
     */
    public static CacheEntry parseCacheEntry(NetworkResponse response) {
        // Both expiry times are offsets from this local time, so an entry's lifetime is measured
        // on the device clock rather than the server's.
        long now = System.currentTimeMillis();
        Map<String, String> headers = response.headers;
        // 0 stands for an absent date and also for one that failed to parse, since
        // parseDateToMillis returns 0 on error.
        long serverDate = 0;
        String serverDateStr = headers.get(StringDecoder.decode(""));
        if (serverDateStr != null) {
            serverDate = parseDateToMillis(serverDateStr);
        }
        //从服务器返回的header里取缓存控制
        String cacheControlStr = headers.get(StringDecoder.decode(""));
        long maxAge = 0;
        long staleWhileRevalidate = 0;
        int cacheControlType = 0;
        boolean hasCacheControl = false;

        //判断缓存的类型
        if (cacheControlStr != null) {
            // A limit of 0 drops trailing empty strings, so a trailing separator adds no empty
            // token.
            String[] cacheControlResult = cacheControlStr.split(StringDecoder.decode(""), 0);

            for (int i = 0; i < cacheControlResult.length; i++) {
                // Trimming lets tokens match even when spaces follow the separator.
                String token = cacheControlResult[i].trim();
                //不允许缓存
                if (token.equals(StringDecoder.decode(""))
                        || token.equals(StringDecoder.decode(""))) {
                    // Either of these two tokens makes the whole response uncacheable, so no entry
                    // is built, whatever tokens come before or after.
                    return null;
                }
                //缓存的最长时间
                else if (token.startsWith(StringDecoder.decode(""))) {
                    try {
                        // Skips a fixed 8-character prefix and parses the rest as seconds; a
                        // non-numeric value leaves maxAge at 0, which makes softExpire equal to
                        // now.
                        maxAge = Long.parseLong(token.substring(8));
                    } catch (Exception ignored) {
                    }
                }
                //可重复使用缓存未经认证的最长时间
                else if (token.startsWith(StringDecoder.decode(""))) {
                    try {
                        // Same scheme with a 23-character prefix, in seconds; this window is added
                        // only when cacheControlType stays 0.
                        staleWhileRevalidate = Long.parseLong(token.substring(23));
                    } catch (Exception ignored) {
                    }
                } else if (token.equals(StringDecoder.decode(""))
                        || token.equals(StringDecoder.decode(""))) {
                    // Type 1 drops the stale window, so finalExpire will equal softExpire.
                    cacheControlType = 1;
                }
            }
            // Set even when no token matched, so the expiry-date header is ignored whenever a
            // cache-control value exists.
            hasCacheControl = true;
        }
        String expiresValue = headers.get(StringDecoder.decode(""));
        long expires = 0;
        if (expiresValue != null) {
            expires = parseDateToMillis(expiresValue);
        }
        String lastModifiedValue = headers.get(StringDecoder.decode(""));
        long lastModified = 0;
        if (lastModifiedValue != null)
            lastModified = parseDateToMillis(lastModifiedValue);
        //取ETag
        String eTag = headers.get(StringDecoder.decode(""));
        //软过期
        long softExpire = 0;
        //最终过期
        long finalExpire = 0;
        //是否有缓存控制
        if (hasCacheControl) {
            //本地时间 + 最长缓存时间
            softExpire = now + maxAge * 1000;
            //如果缓存类型是1，必须重新验证，最终过期时间就是软过期时间
            if (cacheControlType == 1)
                finalExpire = softExpire;
            else {
                //加上可使用过期缓存的时间
                finalExpire = softExpire + staleWhileRevalidate * 1000;
            }
            //如果没有缓存控制
        } else {
            //按过期时间与服务器时间的差值计算
            if ((serverDate > 0) && (expires >= serverDate)) {
                // Example: serverDate 1,000,000 ms and expires 1,600,000 ms give finalExpire = now
                // + 600,000. A missing server date, or an expiry before it, leaves both times at
                // 0. With cache control instead, maxAge 60 and stale 30 give soft = now + 60,000
                // and final = now + 90,000.
                finalExpire = now + (expires - serverDate);
                softExpire = finalExpire;
            }
        }

        // The entry holds the response's own data and header map references; serverDate and
        // lastModified stay 0 when absent.
        CacheEntry entry = new CacheEntry();
        entry.statusCode = response.statusCode;
        entry.data = response.data;
        entry.etag = eTag;
        entry.softTtl = softExpire;
        entry.ttl = finalExpire;
        entry.serverDate = serverDate;
        entry.lastModified = lastModified;
        entry.responseHeaders = headers;
        entry.allResponseHeaders = response.allHeaders;
        return entry;
    }

    /**
     * Returns epoch milliseconds, or 0 when the text does not match the pattern; catching
     * Throwable also covers a null input, and the raw text is logged with the error.
     */
    public static long parseDateToMillis(String httpDate) {
        try {
            return createDateFormat().parse(httpDate).getTime();
        } catch (Throwable e) {
            ErrorLogger.error(e, StringDecoder.decode(""), httpDate);
            return 0L;
        }
    }

    /**
     * Uses the same pattern, locale and time zone that parseDateToMillis reads.
     */
    public static String formatDate(long gmtTime) {
        return createDateFormat().format(new Date(gmtTime));
    }

    /**
     * Creates a DateFormat for parsing/formatting dates in HTTP headers.
     */
    private static SimpleDateFormat createDateFormat() {
        // A new instance per call because SimpleDateFormat is not thread-safe; Locale.US keeps
        // month and day names independent of the device language.
        SimpleDateFormat result = new SimpleDateFormat(StringDecoder.decode(""),
                Locale.US);
        result.setTimeZone(TimeZone.getTimeZone(StringDecoder.decode("")));
        return result;
    }

    /**
     * Retrieve a charset from headers
     *
     * @param headers An {@link java.util.Map} of HTTP headers.
     * @return An HTTP charset.
     */
    public static String getCharset(Map<String, String> headers) {
        // Delegates with a decoded default, returned when no matching parameter is found.
        return getCharset(headers, StringDecoder.decode(""));
    }

    public static String getCharset(Map<String, String> headers, String defaultCharset) {
        String result = defaultCharset;
        String headerVal = headers.get(StringDecoder.decode(""));
        if (headerVal != null) {
            // Part 0, the media type, is skipped, so the search starts at index 1. The first part
            // that splits into exactly two pieces with a matching name wins. That comparison is
            // case-sensitive, and the value is returned untrimmed.
            String[] contentTypeVals = headerVal.split(StringDecoder.decode(""), 0);
            for (int i = 1; i < contentTypeVals.length; i++) {
                String part = contentTypeVals[i].trim();
                String[] setParmVal = part.split(StringDecoder.decode(""), 0);
                if (setParmVal.length == 2 && setParmVal[0].equals(StringDecoder.decode(""))) {
                    result = setParmVal[1];
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Returns a map that represents the headers.
     */
    public static Map<String, String> toHeaderMap(List<Header> headerList) {
        // The case-insensitive order lets later lookups match any header-name casing. A repeated
        // name, in any case, keeps only the last value, and a null list gives an empty map.
        Map<String, String> responseHeaders = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        if (headerList != null) {
            for (Header header : headerList) {
                responseHeaders.put(header.getName(), header.getValue());
            }
        }
        return responseHeaders;
    }

    public static List<Header> toHeaderList(Map<String, String> headers) {
        // A null map yields a new empty list instead of null; otherwise the order follows the
        // map's iteration order.
        if (headers == null) {
            return new ArrayList<>();
        }
        List<Header> headerList = new ArrayList<>(headers.size());

        for (Map.Entry<String, String> entry : headers.entrySet()) {

            headerList.add(new Header(entry.getKey(), entry.getValue()));
        }
        return headerList;
    }

}
