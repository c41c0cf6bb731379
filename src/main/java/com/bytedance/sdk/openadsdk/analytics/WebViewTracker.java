/*
 * Follows the loading of one ad page in a WebView and reports its milestones as JSON events
 * through AdEventReporter, and gathers page HTML for StatsReporter. The host must forward WebView
 * client callbacks (onPageStarted, onProgressChanged, onReceivedError, onPageFinished) and bracket
 * a visit with markStart and reportSummary. A registered JsBridge lets scripts injected on the
 * first finished page send back a scroll percentage and page HTML, which land in the shared record
 * map and list. No event is sent unless setEnabled(true) was called, and release sends the
 * collected records before dropping the WebView reference.
 */
package com.bytedance.sdk.openadsdk.analytics;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.applist.AdSdkSettings;
import com.bytedance.sdk.openadsdk.core.cache.WebResourceCache;
import com.bytedance.sdk.openadsdk.core.model.AdInfo2;
import com.bytedance.sdk.openadsdk.core.model.AdRecord;
import com.bytedance.sdk.openadsdk.core.widget.webview.cache.CacheRequest;
import com.bytedance.sdk.openadsdk.stats.StatsReporter;
import com.bytedance.sdk.openadsdk.utils.NetworkUtils2;
import com.bytedance.sdk.openadsdk.utils.WebViewUtils;
import com.bytedance.sdk.openadsdk.utils.LogUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

import to.jp.df.download.StringDecoder;

public class WebViewTracker {
    /**
     * 1 before any finish, 2 after a finish without error, 3 once onReceivedError runs; 3 is
     * sticky because onPageFinished only moves to 2 when not 3.
     */
    private int state = 1;
    private boolean pageFinished = false;
    private boolean reported = false;
    private boolean errorReported = false;
    private int errorCode = -1;
    private String tag = StringDecoder.decode("");
    private String errorDescription;
    private long startTime = 0L;
    private long endTime = 0L;
    private long firstProgressTime = 0L;
    private long loadFinishTime = 0L;
    private boolean loadStarted = false;
    /**
     * Holds the latest clamped percentage sent by readPercent, overwritten on each call.
     */
    private AtomicInteger maxProgress = new AtomicInteger(0);
    private boolean enabled = false;
    /**
     * Counts pages that received the HTML-reading script; shouldTrack stops once it reaches the
     * settings' getMaxRetryCount.
     */
    private AtomicInteger requestCount = new AtomicInteger(0);
    private String currentUrl = "";
    private WebView webView;
    private List<AdRecord> resources;
    private ConcurrentHashMap<String, AdRecord> resourceMap;
    private final Context context;
    private final AdInfo2 material;

    public WebViewTracker(Context context, AdInfo2 adInfo, WebView webView) {
        this.context = context;
        this.material = adInfo;
        this.webView = webView;
        this.resources = new ArrayList();
        this.resourceMap = new ConcurrentHashMap<>();
        // The bridge is registered only on API 19 and above, so below that the injected scripts
        // have no bridge to call.
        if (Build.VERSION.SDK_INT >= 19) {
            this.webView.addJavascriptInterface(new JsBridge(), StringDecoder.decode(""));
        }
    }

    public void setTag(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        this.tag = str;
    }

    public WebViewTracker setEnabled(boolean z) {
        this.enabled = z;
        return this;
    }

    public void onProgressChanged(WebView webView, int i) {
        LogUtils2.debug(StringDecoder.decode(""), StringDecoder.decode("") + i);
        // The else-if means one call never sets both times: if the first callback already reports
        // 100, only firstProgressTime is set and a later 100 sets loadFinishTime.
        if (this.firstProgressTime == 0 && i > 0) {
            this.firstProgressTime = System.currentTimeMillis();
        } else if (this.loadFinishTime == 0 && i == 100) {
            this.loadFinishTime = System.currentTimeMillis();
        }
    }

    public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        LogUtils2.debug(StringDecoder.decode(""), StringDecoder.decode("") + str);
        // Reports once per tracker, since pageFinished is never reset.
        if (!this.pageFinished) {
            this.pageFinished = true;
            report(StringDecoder.decode(""), new JSONObject());
        }
    }

    public void onPageFinished(WebView webView, String str) {
        LogUtils2.debug(StringDecoder.decode(""), StringDecoder.decode("") + str);
        // Scripts are injected only on the first finish with a non-null WebView, because
        // loadStarted is never reset; the second script only when the URL passes shouldTrack.
        if (webView != null && !this.loadStarted) {
            this.loadStarted = true;
            WebViewUtils.loadScript(webView, StringDecoder.decode(""));
            if (shouldTrack(str)) {
                this.currentUrl = str;
                WebViewUtils.loadScript(webView, StringDecoder.decode(""));
                this.requestCount.incrementAndGet();
            }
        }
        if (this.state != 3) {
            this.state = 2;
        }
        if (this.state == 2) {
            // Load time between first progress and full progress, e.g. 1000 and 1800 give 800 ms.
            long j = this.loadFinishTime - this.firstProgressTime;
            if (!this.reported) {
                this.reported = true;
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put(StringDecoder.decode(""), j);
                } catch (Exception e) {
                }
                report(StringDecoder.decode(""), jSONObject);
            }
        } else if (!this.errorReported) {
            this.errorReported = true;
            JSONObject jSONObject2 = new JSONObject();
            try {
                jSONObject2.put(StringDecoder.decode(""), this.errorCode);
                jSONObject2.put(StringDecoder.decode(""), this.errorDescription);
            } catch (Exception e2) {
            }
            report(StringDecoder.decode(""), jSONObject2);
        }
    }

    public void onReceivedError(WebView webView, int i, String str, String str2) {
        LogUtils2.debug(StringDecoder.decode(""), StringDecoder.decode("") + i + StringDecoder.decode("") + str + StringDecoder.decode("") + str2);
        this.state = 3;
        this.errorCode = i;
        this.errorDescription = str;
    }

    public void markStart() {
        LogUtils2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
        this.startTime = System.currentTimeMillis();
    }

    /**
     * Elapsed time is measured from markStart, and the progress value is sent only when the page
     * finished without error, otherwise 0.
     */
    public void reportSummary() {
        int i;
        LogUtils2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
        boolean z = this.state == 2;
        this.endTime = System.currentTimeMillis();
        long j = this.endTime - this.startTime;
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put(StringDecoder.decode(""), this.state);
            jSONObject.put(StringDecoder.decode(""), j);
            if (z) {
                i = this.maxProgress.get();
            } else {
                i = 0;
            }
            jSONObject.put(StringDecoder.decode(""), i);
        } catch (JSONException e) {
        }
        report(StringDecoder.decode(""), jSONObject);
    }

    public void release() {
        LogUtils2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
        flushResources();
        this.webView = null;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void collectRequest(WebView webView, WebResourceRequest webResourceRequest) {
        AdRecord adRecord;
        if (webResourceRequest == null || TextUtils.isEmpty(webResourceRequest.getUrl().toString())) {
            return;
        }
        String uri = webResourceRequest.getUrl().toString();
        if (!shouldTrack(uri)) {
            return;
        }
        if (this.resourceMap == null) {
            this.resourceMap = new ConcurrentHashMap<>();
        }
        if (this.resourceMap.containsKey(uri)) {
            adRecord = this.resourceMap.get(uri);
        } else {
            adRecord = new AdRecord();
            this.resourceMap.put(uri, adRecord);
            adRecord.setUrl(uri);
        }
        adRecord.setRequestHeaders(webResourceRequest.getRequestHeaders());
    }

    /**
     * Adds the interactive and cached flags to the payload, then nests its JSON text under one key
     * of a new object; a null payload passes null to the reporter.
     */
    private void report(String str, JSONObject jSONObject) {
        if (!this.enabled) {
            return;
        }
        if (this.material == null || TextUtils.isEmpty(str)) {
            return;
        }
        JSONObject jSONObject2 = null;
        if (jSONObject != null) {
            try {
                jSONObject.put(StringDecoder.decode(""), this.material.isInteractive() ? 1 : 0);
                jSONObject.put(StringDecoder.decode(""), WebResourceCache.getInstance().isCached(this.material) ? 1 : 0);
            } catch (JSONException e) {
            }
            try {
                jSONObject2 = new JSONObject();
                jSONObject2.put(StringDecoder.decode(""), jSONObject.toString());
            } catch (JSONException e2) {
            }
        }
        LogUtils2.debug(StringDecoder.decode(""), StringDecoder.decode("") + this.tag + StringDecoder.decode("") + str + StringDecoder.decode("") + jSONObject2);
        AdEventReporter.reportJsonEvent(this.context, this.material, this.tag, str, jSONObject2);
    }

    /**
     * Tracks only non-empty HTML URLs of a material whose render type is not 0, while fewer pages
     * than getMaxRetryCount were injected. Example: limit 1 allows the first page and refuses all
     * later ones.
     */
    private boolean shouldTrack(String str) {
        if (TextUtils.isEmpty(str) || this.material == null || this.material.getRenderType() == 0) {
            return false;
        }
        if (CacheRequest.getMimeSource(str) != CacheRequest.MimeSource.HTML) {
            return false;
        }
        AdSdkSettings h = AppContext.getSdkSettings();
        if (h == null) {
            return false;
        }
        return h.getMaxRetryCount() > this.requestCount.get();
    }

    private void flushResources() {
        if (this.resources == null || this.resources.size() == 0) {
            return;
        }
        // In download mode records are sent only when the network type equals 4; otherwise they
        // are kept unsent.
        if (AppContext.getSdkSettings().isDownloadMode() && NetworkUtils2.getNetworkType(AppContext.getContext()) != 4) {
            return;
        }
        StatsReporter.getInstance().reportRecordList(this.resources, this.material);
    }

    /**
     * Its methods are called from page JavaScript off the UI thread, which is why the shared map
     * and counters it touches are concurrent types.
     */
    class JsBridge {
        private JsBridge() {
        }

        @JavascriptInterface
        public void readPercent(String str) {
            LogUtils2.debug(StringDecoder.decode(""), StringDecoder.decode("") + (WebViewTracker.this.webView == null ? 0 : WebViewTracker.this.webView.getMeasuredHeight()));
            LogUtils2.debug(StringDecoder.decode(""), StringDecoder.decode("") + str);
            int i = 0;
            // Clamp the reported percentage to 0..100; unparsable values count as 0.
            try {
                // Fractions are truncated and values clamped: "57.8" gives 57, "150" gives 100,
                // "-3" gives 0.
                int intValue = Float.valueOf(str).intValue();
                if (intValue > 100) {
                    i = 100;
                } else if (intValue >= 0) {
                    i = intValue;
                }
            } catch (Throwable th) {
            }
            WebViewTracker.this.maxProgress.set(i);
        }

        @JavascriptInterface
        public String getUrl() {
            // Empty until onPageFinished accepts a tracked URL.
            return WebViewTracker.this.currentUrl;
        }

        /**
         * Each call appends the record to resources, so HTML sent twice for one URL adds the same
         * record twice.
         */
        @JavascriptInterface
        public void readHtml(String str, String str2) {
            AdRecord adRecord;
            if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str2)) {
                return;
            }
            if (WebViewTracker.this.resourceMap == null) {
                WebViewTracker.this.resourceMap = new ConcurrentHashMap();
            }
            if (WebViewTracker.this.resourceMap.containsKey(str)) {
                adRecord = (AdRecord) WebViewTracker.this.resourceMap.get(str);
            } else {
                AdRecord adRecord2 = new AdRecord();
                WebViewTracker.this.resourceMap.put(str, adRecord2);
                adRecord2.setUrl(str);
                adRecord = adRecord2;
            }
            adRecord.setHtml(str2);
            if (WebViewTracker.this.resources == null) {
                WebViewTracker.this.resources = new ArrayList();
            }
            WebViewTracker.this.resources.add(adRecord);
        }
    }
}
