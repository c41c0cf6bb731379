/*
 * Static URL helpers. signUrl appends an app-ID and SDK-version suffix to endpoints registered in
 * RequestManager2. parseQueryParams flattens query parameters into a map, and stripQuery cuts off
 * the query. isHostReachable does a time-limited DNS lookup on a worker thread. mapToJson builds
 * the JSON request body that BaseSigmobRequest uses.
 */
package com.sigmob.sdk.common.network;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.sigmob.logger.SigmobLog;
import com.sigmob.sdk.common.SdkSettings;
import com.sigmob.sdk.common.util.ListUtils;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONObject;

import to.jp.df.download.StringDecoder;

public class UrlUtils {

    private UrlUtils() {
    }

    private static String buildAuthSuffix() {
        // The suffix joins fixed strings with the app ID from SdkSettings and the SDK_VERSION
        // constant.
        String format = StringDecoder.decode("") + SdkSettings.SDK_VERSION;
        return StringDecoder.decode("") + SdkSettings.sharedInstance().getAppId() + StringDecoder.decode("") + format;
    }

    // Only registered SDK endpoints get the extra query parameters; other URLs are just trimmed.
    public static String signUrl(String url) {
        if (isAllowedUrl(url)) {
            // A different connector is appended depending on whether the URL already contains '?'.
            int index = url.indexOf('?');
            if (index == -1) {
                url = url + StringDecoder.decode("");
            } else {
                url = url + StringDecoder.decode("");
            }
            return url + buildAuthSuffix();
        }
        // Only URLs that are not extended get trimmed; an allowed URL must match the registered
        // string exactly, untrimmed.
        return url.trim();
    }


    public static Map<String, String> parseQueryParams(Context context, String url) {
        ListUtils.Checks.checkNotNull(context);
        ListUtils.Checks.checkNotNull(url);
        Map<String, String> queryParams = new HashMap<>();
        // The URL first goes through the shared UrlFilter. getUrlFilter stays null until some
        // queue has been created, so call this after initRequestQueues.
        url = RequestManager2.getUrlFilter().rewriteUrl(url);
        Uri uri = Uri.parse(url);
        for (String key : uri.getQueryParameterNames()) {
            // Repeated keys become one map entry; for example, a=1&a=2 stores both values under a,
            // joined by a separator.
            String joinedValue = TextUtils.join(StringDecoder.decode(""), uri.getQueryParameters(key));
            queryParams.put(key, joinedValue);
        }
        return queryParams;
    }

    public static String stripQuery(String url) {
        ListUtils.Checks.checkNotNull(url);
        int i = url.indexOf('?');
        // A URL with no '?' is returned unchanged; otherwise everything from the first '?' onward
        // is dropped.
        return i == -1 ? url : url.substring(0, i);
    }

    public static boolean isHostReachable(String hostName) {
        try {
            HostResolver resolver = new HostResolver(hostName);
            Thread resolverThread = new Thread(resolver);
            // The lookup runs on its own thread so the caller waits at most 1500 ms. If DNS has
            // not answered by then, the method returns false while the thread keeps running.
            resolverThread.start();
            /* join thread with timeout */
            long timeMs = 1500;
            resolverThread.join(timeMs);
            return null != resolver.getResolvedAddress();
        } catch (Exception ex) {
            SigmobLog.e(StringDecoder.decode(""), ex);
            return false;
        }
    }

    public static String mapToJson(Map<String, String> map, String extra) {
        ListUtils.Checks.checkNotNull(extra);
        if (map == null || map.isEmpty()) { return null; }
        JSONObject jsonObject = new JSONObject();
        for (String key : map.keySet()) {
            try {
                jsonObject.put(key, map.get(key));
            } catch (Throwable e) {
                SigmobLog.d(StringDecoder.decode("") + key + StringDecoder.decode(""));
            }
        }
        return jsonObject.toString();
    }

    private static boolean isAllowedUrl(String url) {
        try {
            HashSet<String> urls = RequestManager2.getAllowedUrls();
            // Uses an exact string match against the registered URLs; any exception counts as not
            // allowed.
            return urls != null && urls.contains(url);
        } catch (Throwable throwable) {
            SigmobLog.e(throwable.getMessage());
            return false;
        }
    }

    /**
     * Keeps the DNS result under this object's lock, so the waiting thread sees the address
     * written by the resolver thread.
     */
    static class HostResolver implements Runnable {
        private InetAddress resolvedAddress = null;
        private String hostName;

        public HostResolver(String hostName) {
            this.hostName = hostName;
        }

        public synchronized InetAddress getResolvedAddress() {
            return resolvedAddress;
        }

        public synchronized void setResolvedAddress(InetAddress value) {
            resolvedAddress = value;
        }

        @Override
        public void run() {
            try {
                setResolvedAddress(InetAddress.getByName(hostName));
            } catch (Throwable ite) {
                /* resolve failed */
            }
        }
    }
}
