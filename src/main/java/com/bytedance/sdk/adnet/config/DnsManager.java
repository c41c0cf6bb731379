/*
 * Rewrites request URLs through a remotely supplied map of host replacements, and watches request
 * outcomes to decide when to resync that config. The request callbacks onResponse and onError feed
 * shared counters of transport errors and bad statuses. They also feed per-replacement-host
 * failure counts, and rewriteUrl stops using a replacement host once its count reaches three. When
 * counters cross config thresholds, or a response header announces a newer config with version
 * 10000, a message goes to a main-looper handler. That handler runs refreshConfig, which throttles
 * unforced fetches and starts ConfigSyncManager. init supplies the context and configStore that
 * the other methods read, and getConfig returns null until it has run.
 */
package com.bytedance.sdk.adnet.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bytedance.sdk.adnet.core.NetResponse;
import com.bytedance.sdk.adnet.core.Request;
import com.bytedance.sdk.adnet.sync.ConfigSyncManager;
import com.bytedance.sdk.adnet.d.Log2;
import com.bytedance.sdk.adnet.d.NetworkUtils2;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import to.jp.df.download.StringDecoder;

/**
 * Process-wide singleton whose callback methods are synchronized on the instance, while rewriteUrl
 * and the handler-driven refresh are not.
 */
public class DnsManager implements Callback2 {

    private Context context;
    private ConfigManager configStore;

    /**
     * elapsedRealtime of the last started sync, used by refreshConfig to throttle unforced
     * fetches; 0 means none yet.
     */
    private long lastFetchTime = 0;
    private boolean initialized = false;

    /**
     * Version and timestamp of the last accepted config header, persisted to shared preferences
     * and reloaded by init when enabled.
     */
    private int configVersion = 0;
    private long configTimestamp = 0;

    /**
     * Transport-error count from onError plus the distinct paths and IPs seen; the maps serve as
     * sets and every stored value is 0.
     */
    private int failCount = 0;
    private HashMap<String, Integer> failedPaths = new HashMap<>();
    private HashMap<String, Integer> failedIps = new HashMap<>();
    /**
     * Same tracking for non-success, non-ignored HTTP statuses from onResponse; resetCounters
     * clears both groups together.
     */
    private int slowCount = 0;
    private HashMap<String, Integer> slowPaths = new HashMap<>();
    private HashMap<String, Integer> slowIps = new HashMap<>();

    private boolean enabled = true;

    private static DnsManager instance;

    private DnsManager() {}

    /**
     * Lazily creates the instance under the class lock, so concurrent first calls share one
     * object.
     */
    public static synchronized DnsManager getInstance() {
        if (instance == null) {
            instance = new DnsManager();
        }
        return instance;
    }

    /**
     * Failure counts keyed by replacement host (a value of the host map), not by original host;
     * isHostBlocked treats three or more as blocked.
     */
    private Map<String, Integer> hostFailCounts = new HashMap<>();

    public void clearHostFailCounts() {
        hostFailCounts.clear();
    }

    /**
     * Only the first call has effect, and later calls keep the first context and flag. The
     * ConfigManager is built even when disabled, but stored version and timestamp are only loaded
     * when enabled; otherwise both stay 0.
     */
    public synchronized void init(Context context, boolean enabled) {
        if (initialized) {
            return;
        }
        this.context = context;
        this.enabled = enabled;
        configStore = new ConfigManager(context, enabled);
        if (enabled) {
            loadConfigFromPrefs();
        }
        Log2.debug(StringDecoder.decode(""), StringDecoder.decode("") + enabled + StringDecoder.decode("") + configVersion + StringDecoder.decode("") + configTimestamp);
        initialized = true;
    }

    /**
     * Reads the version and timestamp that updateConfig persists, each defaulting to 0.
     */
    private void loadConfigFromPrefs() {
        SharedPreferences preferences = context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
        configVersion = preferences.getInt(StringDecoder.decode(""), 0);
        configTimestamp = preferences.getLong(StringDecoder.decode(""), 0);
    }

    public RemoteConfig getConfig() {
        if (configStore != null) {
            return configStore.getConfig();
        }
        return null;
    }

    /**
     * The config's stringValues act as the map from original host to replacement host.
     */
    public Map<String, String> getHostIpMap() {
        RemoteConfig config = getConfig();
        if (config != null) {
            return config.stringValues;
        }
        return null;
    }

    public ConfigManager getConfigStore() {
        return configStore;
    }

    /**
     * Replaces the host of the URL with its mapped host, unless that host is blocked.
     */
    public String rewriteUrl(String originUrl) {
        // Empty URLs and URLs containing any of three marker substrings pass through unchanged.
        if (TextUtils.isEmpty(originUrl)
                || originUrl.contains(StringDecoder.decode(""))
                || originUrl.contains(StringDecoder.decode(""))
                || originUrl.contains(StringDecoder.decode(""))) {
            return originUrl;
        }
        String scheme = null;
        String host = null;
        // A malformed URL leaves scheme and host null, which the next check turns into an
        // unchanged return.
        try {
            URL url = new URL(originUrl);
            scheme = url.getProtocol();
            host = url.getHost();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(scheme)
                || (!StringDecoder.decode("").equals(scheme)
                && !StringDecoder.decode("").equals(scheme))
                || TextUtils.isEmpty(host)) {
            return originUrl;
        }
        // Blocking depends on the failure count of the replacement host, so a host whose target
        // failed three or more times is no longer rewritten.
        if (isHostBlocked(host)) {
            Log2.debug(StringDecoder.decode(""), StringDecoder.decode("") + host);
            return originUrl;
        }

        Map<String, String> hostIpMap = getHostIpMap();
        if (hostIpMap == null) {
            Log2.debug(StringDecoder.decode(""), StringDecoder.decode("") + host);
            return originUrl;
        }
        if (!hostIpMap.containsKey(host)) {
            Log2.debug(StringDecoder.decode(""), StringDecoder.decode("") + host);
            return originUrl;
        }
        String replaceDomain = hostIpMap.get(host);
        if (TextUtils.isEmpty(replaceDomain)) {
            return originUrl;
        }
        Log2.debug(StringDecoder.decode(""), StringDecoder.decode("") + originUrl);
        // Only the leading scheme, separator and host prefix is swapped, so port, path and query
        // stay as they were.
        String originDomainPath = scheme + StringDecoder.decode("") + host;
        String replaceDomainPath = scheme + StringDecoder.decode("") + replaceDomain;
        if (originUrl.startsWith(originDomainPath)) {
            originUrl = originUrl.replaceFirst(originDomainPath, replaceDomainPath);
        }
        Log2.debug(StringDecoder.decode(""), StringDecoder.decode("") + originUrl);
        return originUrl;
    }

    @Override
    public synchronized void onResponse(Request request, NetResponse response) {
        // Null input, a disabled manager, an offline device and unparseable URLs all return before
        // any counter moves.
        if (request == null || response == null) {
            return;
        }
        if (!enabled) {
            return;
        }
        if (!NetworkUtils2.isNetworkAvailable(context)) {
            return;
        }

        URL url = null;
        try {
            url = new URL(request.getUrl());
        } catch (Exception e) {

        }
        if (url == null) {
            return;
        }
        String scheme = url.getProtocol();
        String host = url.getHost();
        String path = url.getPath();
        String ip = request.getIpAddrStr();
        int code = (int) response.statusCode;

        if ((!StringDecoder.decode("").equals(scheme)
                && !StringDecoder.decode("").equals(scheme))) {
            return;
        }

        // Responses without a recorded IP address are not counted at all.
        if (TextUtils.isEmpty(ip)) {
            return;
        }

        Log2.debug(StringDecoder.decode(""), StringDecoder.decode("") + scheme + StringDecoder.decode("") + host + StringDecoder.decode("") + ip + StringDecoder.decode("") + code);

        RemoteConfig config = getConfig();
        if (config != null && config.enableRemote) {
            updateConfig(response, host);
        }
        if (config == null) {
            return;
        }

        Log2.debug(StringDecoder.decode(""), StringDecoder.decode("") + scheme + StringDecoder.decode("") + host + StringDecoder.decode("") + ip + StringDecoder.decode("") +
                code + " " + failCount + StringDecoder.decode("") + failedPaths.size() + StringDecoder.decode("") + failedIps.size() + " " + slowCount + StringDecoder.decode("") + slowPaths.size() + StringDecoder.decode("") + slowIps.size());
        // Non-positive codes change nothing, and codes from 200 to 399 clear all shared counters.
        if (code > 0) {
            if (isSuccessCode(code)) {
                if (failCount > 0 || slowCount > 0) {
                    resetCounters();
                }

                // Only changes an entry that already exists for this request host.
                resetHostFailure(host);
            } else {
                // Statuses ignored by shouldIgnoreStatus count neither as slow nor as host
                // failures.
                if (shouldIgnoreStatus(code)) {
                    // do nothing
                } else {
                    slowCount++;
                    slowPaths.put(path, 0);
                    slowIps.put(ip, 0);
                    // All three thresholds must hold at once. For example, with connectTimeoutMs,
                    // readTimeoutMs and writeTimeoutMs of 3, 2 and 2, the third bad status fires
                    // only if two distinct paths and two distinct IPs were seen. An unforced
                    // refresh is then queued and the counters restart.
                    if (slowCount >= config.connectTimeoutMs
                            && slowPaths.size() >= config.readTimeoutMs
                            && slowIps.size() >= config.writeTimeoutMs) {
                        Log2.debug(StringDecoder.decode(""), StringDecoder.decode("") + scheme + StringDecoder.decode("") + host + StringDecoder.decode("") + ip + StringDecoder.decode("") + code);
                        scheduleRefresh(false, 0);
                        resetCounters();
                    }
                    // Counted whether or not a refresh fired.
                    recordFailure(host);
                }
            }
        }
    }

    /**
     * Increments the count, starting at 1, only when the host is a current replacement value,
     * meaning the request went to a rewritten host.
     */
    private void recordFailure(String host) {
        if (TextUtils.isEmpty(host)) {
            return;
        }
        Map<String, String> hostIpMap = getHostIpMap();
        if (hostIpMap == null) {
            return;
        }
        if (!hostIpMap.containsValue(host)) {
            // 目前没有使用该域名，无需记录
            return;
        }
        if (hostFailCounts.get(host) == null) {
            hostFailCounts.put(host, 1);
        } else {
            int curCount = hostFailCounts.get(host);
            hostFailCounts.put(host, curCount + 1);
        }
    }

    /**
     * Sets the count to 0 rather than removing it, and ignores hosts never recorded.
     */
    private void resetHostFailure(String host) {
        if (TextUtils.isEmpty(host)) {
            return;
        }
        if (!hostFailCounts.containsKey(host)) {
            return;
        }
        hostFailCounts.put(host, 0);
    }

    /**
     * A missing map, mapping or count each means not blocked.
     */
    private boolean isHostBlocked(String host) {
        Map<String, String> hostIpMap = getHostIpMap();
        String ip = null;
        if (hostIpMap == null) {
            return false;
        } else {
            ip = hostIpMap.get(host);
        }
        if (TextUtils.isEmpty(ip)) {
            return false;
        }
        if (hostFailCounts.get(ip) == null) {
            return false;
        }
        if (hostFailCounts.get(ip) < 3) {
            return false;
        }
        Log2.debug(StringDecoder.decode(""), StringDecoder.decode("") + host);
        return true;
    }

    @Override
    public synchronized void onError(Request request, Exception exception) {
        if (request == null || exception == null) {
            return;
        }
        if (!enabled) {
            return;
        }
        if (!NetworkUtils2.isNetworkAvailable(context)) {
            return;
        }

        URL url = null;
        try {
            url = new URL(request.getUrl());
        } catch (Exception e) {

        }
        if (url == null) {
            return;
        }
        String scheme = url.getProtocol();
        String host = url.getHost();
        String path = url.getPath();
        String ip = request.getIpAddrStr();
        // Lowercased trace, used only in the debug log.
        String stackTrace = stackTraceOf(exception);

        if ((!StringDecoder.decode("").equals(scheme)
                && !StringDecoder.decode("").equals(scheme))) {
            return;
        }

        RemoteConfig config = getConfig();
        if (config == null) {
            return;
        }

        Log2.debug(StringDecoder.decode(""), StringDecoder.decode("") + scheme + StringDecoder.decode("") + host + StringDecoder.decode("") + ip + StringDecoder.decode("") + stackTrace + " " + failCount + StringDecoder.decode("") + failedPaths.size() + StringDecoder.decode("") +
                failedIps.size() + " " + slowCount + StringDecoder.decode("") + slowPaths.size() + StringDecoder.decode("") + slowIps.size());
        failCount++;
        failedPaths.put(path, 0);
        failedIps.put(ip, 0);
        // Same all-three rule as for bad statuses, with timeoutMs, maxRetries and retryIntervalMs
        // as the thresholds.
        if (failCount >= config.timeoutMs
                && failedPaths.size() >= config.maxRetries
                && failedIps.size() >= config.retryIntervalMs) {
            Log2.debug(StringDecoder.decode(""), StringDecoder.decode("") + scheme + StringDecoder.decode("") + host + StringDecoder.decode("") + ip);
            scheduleRefresh(false, 0);
            resetCounters();
        }
        recordFailure(host);
    }

    private void updateConfig(NetResponse response, String host) {
        if (response == null) {
            return;
        }
        if (!enabled) {
            return;
        }
        // Expects a header value of exactly two parts, version then timestamp; anything else is
        // logged and dropped.
        String tags = response.getHeader(StringDecoder.decode(""), null);
        if (TextUtils.isEmpty(tags)) {
            Log2.debug(StringDecoder.decode(""), StringDecoder.decode("") + host);
            return;
        }

        String[] updatedTags = tags.split(StringDecoder.decode(""));
        if (updatedTags == null || updatedTags.length != 2) {
            Log2.debug(StringDecoder.decode(""), StringDecoder.decode("") + host);
            return;
        }

        int version = 0;
        long timestamp = 0;
        // On a parse failure, values already parsed are kept and the rest stay 0; a timestamp of 0
        // is then rejected unless the stored timestamp is negative.
        try {
            version = Integer.parseInt(updatedTags[0]);
            timestamp = Long.parseLong(updatedTags[1]);
        } catch (Throwable e) {
            e.printStackTrace();
            Log2.debug(StringDecoder.decode(""), StringDecoder.decode("") + host);
        }
        Log2.debug(StringDecoder.decode(""), StringDecoder.decode("") + configVersion + StringDecoder.decode("") + configTimestamp + StringDecoder.decode("") + version + StringDecoder.decode("") + timestamp + " " + host);

        // Only strictly newer timestamps are accepted, whatever the version, so repeated or older
        // headers are dropped.
        if (timestamp <= configTimestamp) {
            return;
        }

        configVersion = version;
        configTimestamp = timestamp;
        // apply writes asynchronously, and the in-memory fields are already updated by this point.
        context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE).edit()
                .putInt(StringDecoder.decode(""), configVersion)
                .putLong(StringDecoder.decode(""), configTimestamp)
                .apply();
        // Version 10000 asks for a forced refresh after a random delay. For example, a
        // cacheMinAgeSec of 60 gives 0 to 59 whole seconds, and a cacheMinAgeSec of 0 or less
        // sends at once.
        if (configVersion == 10000) {
            RemoteConfig config = getConfig();
            if (config == null) {
                return;
            }
            Random random = new Random(System.currentTimeMillis());
            long refreshDelay = config.cacheMinAgeSec > 0 ? random.nextInt(config.cacheMinAgeSec) * 1000L : 0;
            Log2.debug(StringDecoder.decode(""), StringDecoder.decode("") + refreshDelay + " " + host);
            scheduleRefresh(true, refreshDelay);
        }
    }

    /**
     * At most one refresh message is pending at a time. While one waits, later requests are
     * dropped, forced ones included, so a pending unforced message keeps its flag.
     */
    private void scheduleRefresh(boolean force, long delayTime) {
        if (handler.hasMessages(10000)) {
            return;
        }
        Message message = handler.obtainMessage();
        message.what = 10000;
        message.arg1 = force ? 1 : 0;
        if (delayTime > 0) {
            handler.sendMessageDelayed(message, delayTime);
        } else {
            handler.sendMessage(message);
        }
    }

    /**
     * Runs on the main thread via handler. An unforced call is skipped within cacheMaxAgeSec of
     * the last fetch. For example, with 300 s, a last fetch at 1,000,000 ms and now at 1,200,000
     * ms gives 1,300,000 > now, so the call is skipped.
     */
    private void refreshConfig(boolean force) {
        RemoteConfig config = getConfig();
        if (config == null) {
            return;
        }

        Log2.debug(StringDecoder.decode(""), StringDecoder.decode("") + force);
        long now = SystemClock.elapsedRealtime();
        if (!force) {
            if (lastFetchTime + config.cacheMaxAgeSec * 1000L > now) {
                Log2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                return;
            }
        }
        // Recorded before the sync starts, so throttling counts from the attempt even when
        // offline; the connectivity flag is passed on to startSync.
        lastFetchTime = now;
        boolean isConnect = NetworkUtils2.isNetworkAvailable(context);
        ConfigSyncManager.getInstance(context).startSync(isConnect);
    }

    /**
     * Bound to the main looper, so refreshConfig runs there whatever thread posted; arg1 carries
     * the force flag.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 10000) {
                boolean force = msg.arg1 != 0;
                refreshConfig(force);
            }
        }
    };

    /**
     * Clears failure and bad-status tracking together, so a success or a triggered refresh
     * restarts both windows.
     */
    private void resetCounters() {
        Log2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
        failCount = 0;
        failedPaths.clear();
        failedIps.clear();
        slowCount = 0;
        slowPaths.clear();
        slowIps.clear();
    }

    private String stackTraceOf(Exception e) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        return sw.toString().toLowerCase();
    }

    /**
     * Codes outside 100 to 999 are always ignored. Other codes are ignored when their decimal text
     * occurs as a substring of config.endpoint, so an endpoint containing 404 ignores 404. A
     * missing config or empty endpoint ignores nothing.
     */
    private boolean shouldIgnoreStatus(int statusCode) {
        if (statusCode < 100 || statusCode >= 1000) {
            return true;
        }
        RemoteConfig config = getConfig();
        if (config == null) {
            return false;
        }
        if (TextUtils.isEmpty(config.endpoint)) {
            return false;
        }
        String status = "" + statusCode;
        return config.endpoint.contains(status);
    }

    /**
     * Treats every 2xx and 3xx code as success.
     */
    private boolean isSuccessCode(int statusCode) {
        return (statusCode >= 200 && statusCode < 400);
    }


}
