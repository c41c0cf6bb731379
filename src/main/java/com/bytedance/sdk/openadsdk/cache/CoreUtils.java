/*
 * Helpers for turning network responses and cache entries into HTTP-style header text, and for the
 * checks and conversions around that step. buildRequestString and buildCacheResponseString each
 * write a status line and header lines, and end with a blank line. Both take a byte offset that,
 * when positive, adds range lines. getTotalLength and validateResponse read response headers to
 * decide whether a response can be used, and getOrCreateCacheEntry records a usable one in a
 * CacheStore. The remaining methods cover quiet resource closing, int parsing, header list and map
 * conversion, and running work off or on the main thread.
 */
package com.bytedance.sdk.openadsdk.cache;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.openadsdk.preload.PlaylistManifest;
import com.bytedance.sdk.openadsdk.preload.PreloadConfig;
import com.bytedance.sdk.openadsdk.net.response.BaseResponse;
import com.bytedance.sdk.openadsdk.net.response.HttpRequest2;
import com.bytedance.sdk.openadsdk.preload.store.CacheEntry;
import com.bytedance.sdk.openadsdk.preload.store.CacheStore;

import java.io.Closeable;
import java.io.File;
import java.io.FilenameFilter;
import java.io.RandomAccessFile;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.json.JSONObject;

import to.jp.df.download.StringDecoder;

public final class CoreUtils {

    /**
     * Bound to the main looper so that runOnMainThread can post work to the UI thread from any
     * thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Charset built from a decoded name; Md5Utils uses it to turn strings into bytes before
     * hashing.
     */
    public static final Charset charset = Charset.forName(StringDecoder.decode(""));

    /**
     * Each closeQuietly overload ignores null and swallows any Throwable from closing, so callers
     * can use them in cleanup paths without extra try blocks.
     */
    public static void closeQuietly(Closeable target) {
        try {
            if (target != null) {
                target.close();
            }
        } catch (Throwable ignored) { }
    }

    public static void closeQuietly(ServerSocket socket) {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (Throwable ignored) { }
    }

    public static void closeQuietly(Socket socket) {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (Throwable ignored) { }
    }

    public static void closeQuietly(RandomAccessFile target) {
        try {
            if (target != null) {
                // The file descriptor is synced before close so that written bytes reach storage,
                // not just the OS buffer.
                target.getFD().sync();
                target.close();
            }
        } catch (Throwable ignored) { }
    }


    /**
     * True only for a non-null url that starts with one of two decoded prefixes.
     */
    public static boolean isHttpUrl(String url) {
        return url != null && (url.startsWith(StringDecoder.decode("")) || url.startsWith(StringDecoder.decode("")));
    }


    /**
     * Falls back to 0, so "0", "abc" and null all give the same result; use parseIntOrDefault when
     * those cases must be told apart.
     */
    public static int parseInt(String source) {
        return parseIntOrDefault(source, 0);
    }

    /**
     * Returns defaultValue for null, empty or unparsable text: "42" gives 42, while "4x" or ""
     * give defaultValue.
     */
    public static int parseIntOrDefault(String source, int defaultValue) {
        if (TextUtils.isEmpty(source)) {
            return defaultValue;
        }

        int result = defaultValue;
        try {
            result = Integer.parseInt(source);
        } catch (NumberFormatException e) { }

        return result;
    }


    /**
     * Returns null unless the response exists and reports success.
     */
    public static String buildRequestString(BaseResponse response, int offset) {
        if (response == null || !response.isSuccessful())
            return null;

        StringBuilder builder = new StringBuilder();

        String temp;
        // The first line is the upper-cased content encoding, the status code and the reason
        // phrase, separated by single spaces and ended by CRLF.
        temp = response.getContentEncoding().toUpperCase();
        builder.append(temp).append(' ');
        temp = Integer.toString(response.getStatusCode());
        builder.append(temp).append(' ');
        temp = response.getReasonPhrase();
        builder.append(temp).append("\r\n");
        if (PreloadConfig.isDebug)
            Log.i(StringDecoder.decode(""), response.getContentEncoding().toUpperCase() + " " + response.getStatusCode() + " " + response.getReasonPhrase());

        // Range lines are added only if no header turns this flag off: either a header whose name
        // matches the first decoded name, or one with the second name and a matching value, in
        // both cases ignoring case.
        boolean isUseRanged = true;
        List<PlaylistManifest.ManifestEntry> headers = response.getHeaders();
        if (headers != null) {
            int len = headers.size();
            for (int i = 0; i < len; i++) {
                PlaylistManifest.ManifestEntry header = headers.get(i);
                if (header == null)
                    continue;

                String field = header.key;
                String value = header.value;
                // Every non-null header is copied as key, decoded separator, value and CRLF,
                // whatever its name.
                builder.append(field).append(StringDecoder.decode("")).append(value).append("\r\n");

                if (StringDecoder.decode("").equalsIgnoreCase(field)) {
                    isUseRanged = false;
                } else if (StringDecoder.decode("").equalsIgnoreCase(field) && StringDecoder.decode("").equalsIgnoreCase(value)) {
                    isUseRanged = false;
                }
            }
        }

        if (isUseRanged) {
            int total = getTotalLength(response);
            if (total > 0) {
                builder.append(StringDecoder.decode(""));
                // Negative offsets are clamped to 0. For example, offset 500 and a total of 1000
                // write 500, then 999, then 1000.
                builder.append(Math.max(offset, 0));
                builder.append(StringDecoder.decode("")).append(total - 1);
                builder.append(StringDecoder.decode("")).append(total);
                builder.append("\r\n");
            }
        }

        builder.append(StringDecoder.decode("")).append("\r\n");
        // The extra CRLF adds the blank line that ends the header block.
        builder.append("\r\n");

        String info = builder.toString();
        if (PreloadConfig.isDebug)
            Log.i(StringDecoder.decode(""), info);
        return info;
    }

    /**
     * Prefixes the value from buildRangeValue with a decoded label, and passes null through when
     * no range applies.
     */
    public static String buildRangeHeader(int start, int end) {
        String value = buildRangeValue(start, end);
        return value == null ? null : StringDecoder.decode("") + value;
    }

    /**
     * start >= 0 with end > 0 gives start, separator, end (0 and 99 gives "0", separator, "99"). A
     * positive start with no positive end gives an open-ended range. A negative start with a
     * positive end gives the end alone after a separator. Anything else gives null.
     */
    public static String buildRangeValue(int start, int end) {
        if (start >= 0 && end > 0) {
            return start + StringDecoder.decode("") + end;
        } else if (start > 0) {
            return start + StringDecoder.decode("");
        } else if (start < 0 && end > 0) {
            return StringDecoder.decode("") + end;
        } else {
            return null;
        }
    }

    /**
     * Keeps only entries that pass isHttpUrl, and returns null rather than an empty list when none
     * pass or no urls were given.
     */
    public static List<String> filterHttpUrls(String... urls) {
        if (urls == null || urls.length == 0)
            return null;

        List<String> httpUrls = new ArrayList<>(urls.length);
        for (String url : urls)
            if (isHttpUrl(url))
                httpUrls.add(url);

        return httpUrls.isEmpty() ? null : httpUrls;
    }

    /**
     * entry must be non-null. An offset <= 0 selects the first status line and a full-length
     * header, and a positive offset selects the second status line and range lines.
     */
    public static String buildCacheResponseString(CacheEntry entry, int offset) {
        StringBuilder builder = new StringBuilder();

        if (offset <= 0) {
            builder.append(StringDecoder.decode("")).append("\r\n");
        } else {
            builder.append(StringDecoder.decode("")).append("\r\n");
        }

        builder.append(StringDecoder.decode("")).append("\r\n");

        builder.append(StringDecoder.decode("")).append(entry.mime).append("\r\n");

        if (offset <= 0) {
            builder.append(StringDecoder.decode("")).append(entry.totalLength).append("\r\n");
        } else {
            // With a total of 1000 and offset 400, the range line holds 400, 999 and 1000, and the
            // next line gives the remaining length, 600.
            builder.append(StringDecoder.decode("")).append(offset).append(StringDecoder.decode("")).append(entry.totalLength - 1).append(StringDecoder.decode("")).append(entry.totalLength).append("\r\n");
            builder.append(StringDecoder.decode("")).append(entry.totalLength - offset).append("\r\n");
        }

        builder.append(StringDecoder.decode("")).append("\r\n").append("\r\n");

        String info = builder.toString();
        if (PreloadConfig.isDebug)
            Log.i(StringDecoder.decode(""), info);
        return info;
    }




    /**
     * Always returns at least 1. From API 17 it uses availableProcessors; before that it counts
     * directory entries whose names match a decoded pattern, and any failure or missing directory
     * gives 1.
     */
    public static int getCpuCount() {
        if (Build.VERSION.SDK_INT >= 17)
            return Math.max(Runtime.getRuntime().availableProcessors(), 1);

        try {

            final Pattern pattern = Pattern.compile(StringDecoder.decode(""));

            File cpuInfo = new File(StringDecoder.decode(""));
            if (cpuInfo.exists()) {
                File[] cpus = cpuInfo.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        return pattern.matcher(name).matches();
                    }
                });

                return cpus == null ? 1 : Math.max(cpus.length, 1);
            }

        } catch (Throwable e) { }

        return 1;
    }

    /**
     * Returns -1 for a null response, for status codes other than 200 or 206, and for missing or
     * unparsable headers.
     */
    public static int getTotalLength(BaseResponse response) {
        if (response == null)
            return -1;

        int total = -1;
        if (response.getStatusCode() == 200) {
            // For 200, the whole header value is parsed as the length.
            total = parseIntOrDefault(response.getHeader(StringDecoder.decode(""), null), -1);
        } else if (response.getStatusCode() == 206) {
            String rawRange = response.getHeader(StringDecoder.decode(""), null);
            if (!TextUtils.isEmpty(rawRange)) {
                // For 206, only the text after the last decoded separator is parsed. The bound
                // check makes sure at least one character follows it, so a value ending in the
                // separator leaves -1.
                int lastIndexOfSlash = rawRange.lastIndexOf(StringDecoder.decode(""));
                if (lastIndexOfSlash >= 0 && lastIndexOfSlash < rawRange.length() - 1)
                    total = parseIntOrDefault(rawRange.substring(lastIndexOfSlash + 1), -1);
            }
        }
        return total;
    }




    /**
     * Returns null when the response is usable; otherwise it returns a message naming the first
     * check that failed. The checks run in order: null response, unsuccessful status,
     * content-range header, total length, then the optional range and content checks.
     */
    public static String validateResponse(BaseResponse response, boolean isRangable, boolean isContentReadable) {
        if (response == null) {
            if (PreloadConfig.isDebug)
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
            return StringDecoder.decode("");
        }

        if (!response.isSuccessful()) {
            if (PreloadConfig.isDebug)
                Log.e(StringDecoder.decode(""), StringDecoder.decode("") + response.getStatusCode());
            return StringDecoder.decode("") + response.getStatusCode();
        }

        String contentRange = response.getHeader(StringDecoder.decode(""), null);
        // A missing header fails here, because isValidContentRange rejects null.
        if (!isValidContentRange(contentRange)) {
            if (PreloadConfig.isDebug)
                Log.e(StringDecoder.decode(""), StringDecoder.decode("") + contentRange);
            return StringDecoder.decode("") + contentRange;
        }

        int totalLength = getTotalLength(response);
        // Zero counts as a failure, as do the -1 results from getTotalLength.
        if (totalLength <= 0) {
            if (PreloadConfig.isDebug)
                Log.e(StringDecoder.decode(""), StringDecoder.decode("") + totalLength);
            return StringDecoder.decode("") + totalLength;
        }

        // When isRangable is set, the header read here must be present and contain a decoded
        // token.
        if (isRangable) {
            String transferEncoding = response.getHeader(StringDecoder.decode(""), null);
            if (transferEncoding == null || !transferEncoding.contains(StringDecoder.decode(""))) {
                if (PreloadConfig.isDebug)
                    Log.e(StringDecoder.decode(""), StringDecoder.decode("") + transferEncoding);
                return StringDecoder.decode("") + transferEncoding;
            }
        }

        if (isContentReadable && response.getContent() == null) {
            if(PreloadConfig.isDebug)
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
            return StringDecoder.decode("");
        }

        return null;
    }

    /**
     * Accepts a non-null value that starts with a decoded prefix or exactly equals one of two
     * decoded values.
     */
    public static boolean isValidContentRange(String contentRange) {
        return contentRange != null && (contentRange.startsWith(StringDecoder.decode("")) || StringDecoder.decode("").equals(contentRange) || StringDecoder.decode("").equals(contentRange));
    }


    public static boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    /**
     * Core size 0, at most one thread and an unbounded queue: tasks run one at a time in
     * submission order, and the idle thread ends after 60 seconds.
     */
    private final static ExecutorService executor = new ThreadPoolExecutor(0, 1,
            60L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    /**
     * Only main-thread calls are moved to the background executor. Calls from any other thread run
     * the task on the spot, so the caller blocks until it finishes.
     */
    public static void runAsync(Runnable task) {
        if (task != null) {
            if(isMainThread()) {
                executor.execute(task);
                if(PreloadConfig.isDebug)
                    Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
            }else{
                task.run();
                if(PreloadConfig.isDebug)
                    Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
            }

        }
    }

    /**
     * Runs the task at once when already on the main thread; otherwise it is queued on the main
     * looper through mainHandler.
     */
    public static void runOnMainThread(Runnable task) {
        if (task != null) {
            if (isMainThread()) {
                task.run();
            } else {
                mainHandler.post(task);
            }
        }
    }


    /**
     * Removes, in place, entries whose key exactly equals one of four decoded names; unlike
     * buildRequestString, this match is case-sensitive. The caller's list is modified and
     * returned; null or empty input gives null.
     */
    public static List<PlaylistManifest.ManifestEntry> filterHeaders(List<PlaylistManifest.ManifestEntry> headers) {
        if (headers == null || headers.size() == 0) {
            return null;
        }
        if (PreloadConfig.isDebug) {
            int len = headers.size();
            for (int i = 0; i < len; i++) {
                PlaylistManifest.ManifestEntry header = headers.get(i);
                if (header == null)
                    continue;
                Log.i(StringDecoder.decode(""), header.key + StringDecoder.decode("") + header.key);
            }
        }
        List<PlaylistManifest.ManifestEntry> dels = new ArrayList<PlaylistManifest.ManifestEntry>();
        for (PlaylistManifest.ManifestEntry entry : headers) {
            if (StringDecoder.decode("").equals(entry.key)
                    || StringDecoder.decode("").equals(entry.key)
                    || StringDecoder.decode("").equals(entry.key)
                    || StringDecoder.decode("").equals(entry.key)) {
                dels.add(entry);
            }
        }
        // Matches are collected first and removed afterwards, so the list is not changed while the
        // for-each loop iterates it.
        headers.removeAll(dels);


        if (PreloadConfig.isDebug) {
            int len = headers.size();
            for (int i = 0; i < len; i++) {
                PlaylistManifest.ManifestEntry header = headers.get(i);
                if (header == null)
                    continue;
                Log.i(StringDecoder.decode(""), header.key + StringDecoder.decode("") + header.value);
            }
        }
        return headers;
    }

    /**
     * Entry order follows the map's iteration order. Null or empty maps, and any Throwable while
     * copying, give null.
     */
    public static List<PlaylistManifest.ManifestEntry> mapToHeaderList(Map<String, String> header) {
        if (header == null || header.isEmpty()) {
            return null;
        }
        try {
            Set<Map.Entry<String, String>> sets = header.entrySet();
            List<PlaylistManifest.ManifestEntry> headerList = new ArrayList<>();
            for (Map.Entry<String, String> entry : sets) {
                headerList.add(new PlaylistManifest.ManifestEntry(entry.getKey(), entry.getValue()));
            }
            return headerList;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the stored entry when the store already has one for url and length. Otherwise
     * responses must be non-null, because its headers are read directly. A new entry is created
     * and inserted only when the total length is positive and the MIME header is non-empty;
     * otherwise the method returns null.
     */
    public static CacheEntry getOrCreateCacheEntry(BaseResponse responses, CacheStore store, String url, int length) {
        CacheEntry entry = store.query(url, length);
        if (entry != null) {
            return entry;
        }
        int totalLength = CoreUtils.getTotalLength(responses);
        String mime = responses.getHeader(StringDecoder.decode(""), null);
        if (totalLength > 0 && !TextUtils.isEmpty(mime)) {
            String requestUrl = "";
            String requestHeader = "";

            HttpRequest2 httpRequest = responses.getRequest();
            if (httpRequest != null) {
                requestUrl = httpRequest.url;
                requestHeader = CoreUtils.mapToString(httpRequest.headers);
            }
            String responseHeader = CoreUtils.headersToString(responses.getHeaders());
            // The extra JSON holds the request url, request headers and response headers. If
            // building it throws, the entry is still created with an empty extra string.
            String contentExtraStr = "";
            try {
                JSONObject itemInfo = new JSONObject();
                itemInfo.put(StringDecoder.decode(""), requestUrl);
                itemInfo.put(StringDecoder.decode(""), requestHeader);
                itemInfo.put(StringDecoder.decode(""), responseHeader);
                contentExtraStr = itemInfo.toString();
            } catch (Throwable e) {
            }
            entry = new CacheEntry(url, mime, totalLength, length, contentExtraStr);
            store.insert(entry);
            return entry;
        }
        return null;
    }


    /**
     * Serializes each non-null entry as key, decoded separator, value and CRLF; empty or null
     * input gives "" rather than null.
     */
    public static String headersToString(List<PlaylistManifest.ManifestEntry> headers) {
        if (headers == null || headers.size() == 0) {
            return "";
        }
        StringBuilder buffer = new StringBuilder();
        int len = headers.size();
        for (int i = 0; i < len; i++) {
            PlaylistManifest.ManifestEntry entry = headers.get(i);
            if (entry == null)
                continue;
            buffer.append(entry.key);
            buffer.append(StringDecoder.decode(""));
            buffer.append(entry.value);
            buffer.append("\r\n");
        }
        return buffer.toString();
    }

    /**
     * Same line format as headersToString, for a map in its iteration order.
     */
    public static String mapToString(Map<String, String> heards) {
        if (heards == null || heards.size() == 0) {
            return "";
        }
        StringBuilder buffer = new StringBuilder();
        for (Map.Entry<String, String> entry : heards.entrySet()) {
            buffer.append(entry.getKey());
            buffer.append(StringDecoder.decode(""));
            buffer.append(entry.getValue());
            buffer.append("\r\n");
        }
        return buffer.toString();

    }

}
