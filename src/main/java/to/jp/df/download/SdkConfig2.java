/*
 * Holds process-wide network SDK settings as volatile statics that are read and written without
 * locks. The JSON setters parse a host whitelist and two host-to-path rule tables into fresh
 * collections. Each collection is then published with a single field assignment, so a reader sees
 * the whole old table or the whole new one. The two path checks match the host exactly and the
 * path by prefix, and they test the ANY_PATH sentinel by identity. setLastUpdateTime persists a
 * timestamp to the default SharedPreferences and clears every registered cache whenever the value
 * changes.
 */
package to.jp.df.download;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import anet.channel.GlobalAppRuntimeInfo;
import anet.channel.statist.RequestStatistic;
import anet.channel.strategy.dispatch.HttpDispatcher;
import anet.channel.strategy.utils.c;
import anet.channel.util.ALog;
import anet.channel.util.HttpUrl;

import anetwork.channel.http.NetworkSdkSetting;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkConfig2 {
    private static volatile boolean dnsEnabled = true;
    private static volatile boolean persistEnabled = true;
    private static volatile boolean cacheEnabled = true;
    private static volatile boolean strategyEnabled = true;
    private static volatile boolean debugMode = false;
    private static volatile int maxRetry = 5;
    private static volatile int timeout = 10000;
    private static volatile boolean forceHttps = false;
    private static volatile boolean autoHostsEnabled = true;
    private static volatile boolean prefetchEnabled = false;
    private static volatile int interval = 60000;
    /**
     * Null means no whitelist, so isWhitelistedHost returns false for every request.
     */
    private static volatile CopyOnWriteArrayList<String> hostWhitelist = null;
    private static volatile boolean sessionEnabled = true;
    /**
     * Null means no rules are loaded, and isHostPathAllowed then answers false.
     */
    private static volatile ConcurrentHashMap<String, List<String>> hostPathRules;
    private static volatile ConcurrentHashMap<String, List<String>> secondaryHostPathRules = null;
    // Sentinel list meaning every path of the host matches
    private static final List<String> ANY_PATH;
    private static volatile boolean fallbackEnabled = true;

    /**
     * In-memory copy of the persisted timestamp; it stays 0 until loadLastUpdateTime or
     * setLastUpdateTime runs.
     */
    private static volatile long lastUpdateTime;
    /**
     * Current Registrable; setListener keeps register and unRegister calls paired across
     * replacements.
     */
    private static volatile Registrable listener;

    public static int getMaxRetry() {
        return maxRetry;
    }

    public static boolean isDnsEnabled() {
        return dnsEnabled;
    }

    public static boolean isPersistEnabled() {
        return persistEnabled;
    }

    public static boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public static int getTimeout() {
        return timeout;
    }

    /**
     * Any int is stored as given; no range check is applied.
     */
    public static void setTimeout(int timeout) {
        SdkConfig2.timeout = timeout;
    }

    public static boolean isForceHttps() {
        return forceHttps;
    }

    public static void setForceHttps(boolean forceHttps) {
        SdkConfig2.forceHttps = forceHttps;
    }

    public static boolean isPrefetchEnabled() {
        return prefetchEnabled;
    }

    public static void setPrefetchEnabled(boolean prefetchEnabled) {
        SdkConfig2.prefetchEnabled = prefetchEnabled;
    }

    public static boolean isSessionEnabled() {
        return sessionEnabled;
    }

    public static void setSessionEnabled(boolean sessionEnabled) {
        SdkConfig2.sessionEnabled = sessionEnabled;
    }

    public static void setDispatchHosts(String hosts) {
        // Calls from any process other than the target process are ignored.
        if (!GlobalAppRuntimeInfo.isTargetProcess()) {
            return;
        }

        try {
            JSONArray array = new JSONArray(hosts);
            int n = array.length();
            final List<String> hostList = new ArrayList<>(n);
            for (int i = 0; i < n; ++i) {
                String host = array.getString(i);
                // Only entries for which c.c returns true are kept.
                if (c.c(host)) {
                    hostList.add(host);
                }
            }
            // If the JSON fails to parse, or an element can't be read, the exception skips this
            // call and no hosts are added.
            HttpDispatcher.getInstance().addHosts(hostList);
        } catch (JSONException e) {
            ALog.e(StringDecoder.decode(""), StringDecoder.decode(""), null, e, new Object[0]);
        }
    }

    public static boolean isAutoHostsEnabled() {
        return autoHostsEnabled;
    }

    public static void setAutoHostsEnabled(boolean autoHostsEnabled) {
        SdkConfig2.autoHostsEnabled = autoHostsEnabled;
    }

    public static boolean isFallbackEnabled() {
        return fallbackEnabled;
    }

    public static void setFallbackEnabled(boolean fallbackEnabled) {
        SdkConfig2.fallbackEnabled = fallbackEnabled;
    }

    public static int getInterval() {
        return interval;
    }

    public static void setInterval(int interval) {
        SdkConfig2.interval = interval;
    }

    public static void setDnsEnabled(boolean dnsEnabled) {
        SdkConfig2.dnsEnabled = dnsEnabled;
    }

    public static void loadLastUpdateTime() {
        // A missing key yields the default 0.
        lastUpdateTime = PreferenceManager.getDefaultSharedPreferences(NetworkSdkSetting.getContext())
                .getLong(StringDecoder.decode(""), 0);
    }

    public static void setLastUpdateTime(long updateTime) {
        // Only a changed value has any effect: with 100 stored, passing 100 does nothing, while
        // passing 200 persists it and clears the caches.
        if (updateTime != lastUpdateTime) {
            ALog.i(StringDecoder.decode(""), StringDecoder.decode(""), null, StringDecoder.decode(""), lastUpdateTime,
                    StringDecoder.decode(""), updateTime);
            // The field is updated before the asynchronous apply, so readers in this process see
            // the new value at once.
            lastUpdateTime = updateTime;
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(NetworkSdkSetting.getContext());
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong(StringDecoder.decode(""), lastUpdateTime);
            editor.apply();
            // Cached data is dropped on every timestamp change.
            CacheRegistry.clearAllCaches();
        }
    }

    public static void setListener(Registrable listener) {
        // The old listener is unregistered before the new one registers; passing null only
        // unregisters.
        if (SdkConfig2.listener != null) {
            SdkConfig2.listener.unRegister();
        }
        if (listener != null) {
            listener.register();
        }
        SdkConfig2.listener = listener;
    }

    public static void setHostWhitelist(String hosts) {
        // A null or empty string removes the whitelist.
        if (TextUtils.isEmpty(hosts)) {
            hostWhitelist = null;
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(hosts);
            JSONArray array = jsonObject.getJSONArray(StringDecoder.decode(""));
            int n = array.length();
            CopyOnWriteArrayList<String> hostList = new CopyOnWriteArrayList<>();
            for (int i = 0; i < n; ++i) {
                String host = array.getString(i);
                if (c.c(host)) {
                    hostList.add(host);
                }
            }
            // The list is published only after the whole array has parsed; on a JSON error the
            // previous whitelist stays in place.
            hostWhitelist = hostList;
        } catch (JSONException e) {
            ALog.e(StringDecoder.decode(""), StringDecoder.decode(""), null, e, new Object[0]);
        }
    }

    public static boolean isStrategyEnabled() {
        return strategyEnabled;
    }

    public static boolean isDebugEnabled() {
        // True only when both strategyEnabled and debugMode are set.
        return strategyEnabled && debugMode;
    }

    public static boolean isWhitelistedHost(RequestStatistic requestStatistic) {
        if (requestStatistic == null) {
            return false;
        }

        CopyOnWriteArrayList<String> hostList = hostWhitelist;
        if (hostList == null) {
            return false;
        }

        if (TextUtils.isEmpty(requestStatistic.host)) {
            return false;
        }

        // Hosts must match exactly, ignoring case: "Example.com" matches "example.com", but
        // "a.example.com" does not.
        for (String host : hostList) {
            if (requestStatistic.host.equalsIgnoreCase(host)) {
                return true;
            }
        }

        return false;
    }

    public static void setHostPathRules(String hostPathStr) {
        if (ALog.isPrintLog(2)) {
            ALog.i(StringDecoder.decode(""), StringDecoder.decode(""), null, StringDecoder.decode(""), hostPathStr);
        }
        // A null or empty string removes all rules.
        if (TextUtils.isEmpty(hostPathStr)) {
            hostPathRules = null;
            return;
        }
        // Unlike the whitelist, this map is published even when the JSON is malformed; an
        // unparsable string yields an empty map, and every lookup then returns false.
        final ConcurrentHashMap<String, List<String>> hostPathMap = new ConcurrentHashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(hostPathStr);
            Iterator<String> iterable = jsonObject.keys();
            while (iterable.hasNext()) {
                String host = iterable.next();
                Object value = jsonObject.get(host);
                try {
                    // A value equal to a fixed marker string maps the host to ANY_PATH, meaning
                    // every path is allowed.
                    if (StringDecoder.decode("").equals(value)) {
                        hostPathMap.put(host, ANY_PATH);
                    } else if (value instanceof JSONArray) {
                        JSONArray array = (JSONArray) value;
                        final int n = array.length();
                        List<String> pathList = new ArrayList<>(n);
                        for (int i = 0; i < n; ++i) {
                            Object path = array.get(i);
                            // Non-string array elements are skipped; values that are neither the
                            // marker nor an array leave the host out.
                            if (path instanceof String) {
                                pathList.add((String) path);
                            }
                        }
                        // A host whose array holds no strings is left out, so it matches nothing.
                        if (!pathList.isEmpty()) {
                            hostPathMap.put(host, pathList);
                        }
                    }
                } catch (JSONException ignored) {
                }
            }
        } catch (JSONException e) {
            ALog.e(StringDecoder.decode(""), StringDecoder.decode(""), null, e, new Object[0]);
        }
        hostPathRules = hostPathMap;
    }

    public static boolean isHostPathAllowed(HttpUrl httpUrl) {
        if (httpUrl == null) {
            return false;
        }

        ConcurrentHashMap<String, List<String>> rules = hostPathRules;
        if (rules == null) {
            return false;
        }

        List<String> paths = rules.get(httpUrl.host());
        if (paths == null) {
            return false;
        }
        // The identity check tells the sentinel apart from parsed lists, which are never empty.
        if (paths == ANY_PATH) {
            return true;
        }
        for (String path : paths) {
            // Prefix match: a rule "/api" allows "/api/v1/list" but not "/static/a.png".
            if (httpUrl.path().startsWith(path)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Parses the same format, with the same rules, as setHostPathRules, but publishes to the
     * separate secondary table.
     */
    public static void setSecondaryHostPathRules(String hostPathStr) {
        if (ALog.isPrintLog(2)) {
            ALog.i(StringDecoder.decode(""), StringDecoder.decode(""), null, StringDecoder.decode(""), hostPathStr);
        }
        if (TextUtils.isEmpty(hostPathStr)) {
            secondaryHostPathRules = null;
            return;
        }
        final ConcurrentHashMap<String, List<String>> hostPathMap = new ConcurrentHashMap<String, List<String>>();
        try {
            JSONObject jsonObject = new JSONObject(hostPathStr);
            Iterator<String> iterable = jsonObject.keys();
            while (iterable.hasNext()) {
                String host = iterable.next();
                Object value = jsonObject.get(host);
                try {
                    if (StringDecoder.decode("").equals(value)) {
                        hostPathMap.put(host, ANY_PATH);
                    } else if (value instanceof JSONArray) {
                        JSONArray array = (JSONArray) value;
                        final int n = array.length();
                        List<String> pathList = new ArrayList<String>(n);
                        for (int i = 0; i < n; ++i) {
                            Object path = array.get(i);
                            if (path instanceof String) {
                                pathList.add((String) path);
                            }
                        }
                        if (!pathList.isEmpty()) {
                            hostPathMap.put(host, pathList);
                        }
                    }
                } catch (JSONException ignored) {
                }
            }
        } catch (JSONException e) {
            ALog.e(StringDecoder.decode(""), StringDecoder.decode(""), null, e, new Object[0]);
        }
        secondaryHostPathRules = hostPathMap;
    }

    /**
     * Same host-then-path-prefix check as isHostPathAllowed, applied to the secondary table.
     */
    public static boolean isSecondaryHostPathAllowed(HttpUrl httpUrl) {
        if (httpUrl == null) {
            return false;
        }

        ConcurrentHashMap<String, List<String>> rules = secondaryHostPathRules;
        if (rules == null) {
            return false;
        }

        List<String> paths = rules.get(httpUrl.host());
        if (paths == null) {
            return false;
        }
        if (paths == ANY_PATH) {
            return true;
        }
        for (String path : paths) {
            if (httpUrl.path().startsWith(path)) {
                return true;
            }
        }
        return false;
    }

    static {
        // An empty list, used only as an identity marker, so its contents never matter.
        ANY_PATH = new ArrayList<String>();
    }
}
