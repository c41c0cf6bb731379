/*
 * Supplies the downloader with a JSON configuration built from static fields that mirror the
 * current SDK settings. Class initialization, the constructor and getConfigJson each call
 * loadConfig, which copies values from AppContext settings when they are available and otherwise
 * leaves the last or default values in place. getConfigJson then serializes the fields with
 * toJson, converting second-based timeouts to milliseconds and adding the joined domain list from
 * buildDomainString. The fields are static, so every instance shares and overwrites the same
 * values.
 */
package com.bytedance.sdk.openadsdk.downloadnew.support;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.applist.AdSdkSettings;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONObject;

import to.jp.df.download.DownloadTaskConfig;
import to.jp.df.download.StringDecoder;

public class DownloadConfigJson implements DownloadTaskConfig {
    /**
     * These static defaults stay in effect whenever AppContext.getSettings() returns null or
     * throws, because loadConfig then changes nothing.
     */
    private static boolean enableDownload = true;
    private static boolean enableWifiOnly;
    private static boolean enableMobileData = true;
    private static String userAgent = StringDecoder.decode("");
    private static int versionCode = 0;
    private static String channel = StringDecoder.decode("");
    private static int maxConcurrent = 1;
    private static int connectTimeoutSeconds = 30;
    private static int readTimeoutSeconds = 10;
    private WeakReference<Context> contextRef;

    static {
        loadConfig();
    }

    public DownloadConfigJson(Context context) {
        contextRef = new WeakReference<>(context);
        loadConfig();
    }

    @Override
    public JSONObject getConfigJson() {
        // Reloading here means each request reflects settings changed since construction, not only
        // the values present when the class loaded.
        loadConfig();
        return toJson();
    }

    private static void loadConfig() {
        // Any exception from settings access is swallowed, so a failure partway through leaves the
        // earlier fields updated and the later ones at their prior values.
        try {
            AdSdkSettings settings = AppContext.getSettings();
            if (settings != null) {
                enableDownload = settings.isImageEnabled();
                enableWifiOnly = settings.isAutoPlay();
                enableMobileData = settings.isVideoCacheEnabled();
                userAgent = settings.getDataKey();
                versionCode = settings.getCacheCount();
                channel = settings.getUaSuffix();
                maxConcurrent = settings.getRetryInterval();
                connectTimeoutSeconds = settings.getTimeoutSeconds();
                readTimeoutSeconds = settings.getPollCount();
            }
        } catch (Throwable ignored) {
        }
    }

    private JSONObject toJson() {
        // All puts share one try block; if one throws, the object keeps the entries added so far
        // and is still returned.
        JSONObject json = new JSONObject();
        try {
            json = new JSONObject();
            json.put(StringDecoder.decode(""), enableWifiOnly ? 1 : 0);
            json.put(StringDecoder.decode(""), 2);
            json.put(StringDecoder.decode(""), StringDecoder.decode(""));
            json.put(StringDecoder.decode(""), maxConcurrent);
            // Timeouts are held in seconds and sent in milliseconds, so the defaults of 30 and 10
            // become 30000 and 10000.
            json.put(StringDecoder.decode(""), connectTimeoutSeconds * 1000);
            json.put(StringDecoder.decode(""), readTimeoutSeconds * 1000);
            json.put(StringDecoder.decode(""), enableMobileData ? 1 : 0);
            json.put(StringDecoder.decode(""), userAgent);
            json.put(StringDecoder.decode(""), versionCode);
            json.put(StringDecoder.decode(""), channel);
            json.put(StringDecoder.decode(""), 1);
            json.put(StringDecoder.decode(""), buildDomainString());
        } catch (Throwable ignored) {
        }
        return json;
    }

    // Joins the built-in and configured domains, separator between entries.
    private String buildDomainString() {
        // The HashSet keeps a custom domain that equals a built-in one only once, but its
        // iteration order is not insertion order, so the order of the joined string is
        // unspecified.
        HashSet<String> domains = new HashSet<>();
        domains.add(StringDecoder.decode(""));
        domains.add(StringDecoder.decode(""));
        domains.add(StringDecoder.decode(""));
        domains.add(StringDecoder.decode(""));
        domains.add(StringDecoder.decode(""));

        String[] custom = AdSdkManager.getInstance().getExtraDomains();
        // Null or empty custom entries are skipped, and a null array adds nothing.
        if (custom != null && custom.length > 0) {
            for (String s : custom) {
                if (!TextUtils.isEmpty(s)) {
                    domains.add(s);
                }
            }
        }

        StringBuilder builder = new StringBuilder();
        int index = 0;
        if (domains.size() > 0) {
            Iterator<String> iterator = domains.iterator();
            while (iterator.hasNext()) {
                String domain = null;
                try {
                    domain = iterator.next();
                    if (TextUtils.isEmpty(domain)) {
                        continue;
                    }
                    // The index counts only non-empty domains, so the separator goes before every
                    // domain but the first: domains a, b and c yield a, separator, b, separator,
                    // c, and an empty set yields an empty string.
                    index++;
                    if (index > 1) {
                        builder.append(StringDecoder.decode(""));
                    }
                    builder.append(domain);
                } catch (Throwable ignored) {
                }
            }
        }
        return builder.toString();
    }
}
