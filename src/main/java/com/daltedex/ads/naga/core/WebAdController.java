package com.daltedex.ads.naga.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.webkit.WebSettings;

import java.util.HashMap;
import java.util.List;

import to.jp.df.download.StringDecoder;

/**
 * The landing page's web view: loads the ad's link, hands links the browser cannot open (deep links, app stores)
 * to the system, tells its page listener what happens and reports the page's steps.
 */
@SuppressLint("ViewConstructor")
public class WebAdController extends BaseWebView implements AdConfigurator {

    /** The landing page's listener (BrowserActivity). */
    public interface WebListener {
        void onPageStarted(String url);

        void onPageFinished();

        void onReceivedTitle(String title);

        void onReceivedError(int errorCode, String description, String failingUrl);

        void onClickResult(boolean clicked);
    }

    /** What the page reports and which of the ad's resources it serves from the cache. */
    public static class Config {
        /** 0 reports nothing, 1 the page steps, 2 also every request. */
        public final int trackingMode;
        public final List<AdResource> resources;
        public final AdInfo adInfo;

        public Config(int trackingMode, List<AdResource> resources, AdInfo adInfo) {
            this.trackingMode = trackingMode;
            this.resources = resources;
            this.adInfo = adInfo;
        }
    }

    public final Config config;
    public WebListener listener;
    public String originalUrl;
    /** A wait for the page to answer a click; cancelled by the page's own navigation. */
    public CountDownTimer pendingTimeout;
    public long stopTime;
    public long startTime;
    /** What the page told the SDK through its bridge. */
    public final java.util.Map<String, String> extras = new java.util.HashMap<>();
    public StringLists additionTracking;
    public boolean armGranted;
    public boolean dhGranted;
    public boolean closeButtonMonitor;

    public WebAdController(Context context, AdInfo adInfo, List<AdResource> resources) {
        super(context);
        this.config = new Config(ConfigManager.getInstance().getConfig().getInt(StringDecoder.decode("")), resources,
                adInfo);
    }

    public static Config getConfig(WebAdController controller) {
        return controller.config;
    }

    public static WebListener getListener(WebAdController controller) {
        return controller.listener;
    }

    public static WebListener getTitleCallback(WebAdController controller) {
        return controller.listener;
    }

    public static CountDownTimer getPendingTimeout(WebAdController controller) {
        return controller.pendingTimeout;
    }

    public void setWebListener(WebListener listener) {
        this.listener = listener;
    }

    public void setOriginalUrl(String url) {
        this.originalUrl = url;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initialize() {
        initSettings();
        getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        setWebViewClient(new AdWebViewClient3(this));
        setWebChromeClient(new TitleChromeClient(this));
        startTime = SystemClock.elapsedRealtime();
    }

    /** Reports a step of the page (the url it is at). */
    public static void reportEvent(WebAdController controller, String url, WebEventType.Stage stage) {
        HashMap<String, String> params = AdUtils.buildAdInfoParamsWithKey(controller.config.adInfo,
                StringDecoder.decode(""));
        params.put(StringDecoder.decode(""), stage.name());
        params.put(StringDecoder.decode(""), url);
        params.put(StringDecoder.decode(""), controller.originalUrl);
        AdUtils.reportParams(params);
    }

    /**
     * A link the web view does not load itself: anything but http(s) is opened by the app that handles it
     * (a deep link, an app store); true when it was handed on.
     */
    public static boolean handleUrl(WebAdController controller, String url) {
        if (url == null || HashUtil.isHttpUrl(url)) {
            return false;
        }
        Intent intent = AdUtils.parseIntentUri(url);
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        Context context = controller.getContext();
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return true;
        }
        AdUtils.startActivitySafely(context, intent);
        if (controller.listener != null) {
            controller.listener.onClickResult(true);
        }
        return true;
    }

    public void onActivityStart() {
        startTime = SystemClock.elapsedRealtime();
    }

    public void onActivityRestart() {
        startTime = SystemClock.elapsedRealtime();
    }

    public void onActivityStop() {
        stopTime = SystemClock.elapsedRealtime();
    }

    /** The page went to the background: a wait for a click's answer is over. */
    public void afterActivityStop() {
        if (pendingTimeout != null) {
            pendingTimeout.cancel();
            pendingTimeout = null;
        }
    }

    public void afterActivityResume() {
        if (stopTime > 0 && config.trackingMode != 0) {
            reportEvent(this, getUrl(), WebEventType.Stage.PAGE_STARTED);
        }
        stopTime = 0;
    }

    @Override
    public void setUtm(String utm) {
        extras.put("utm", utm);
    }

    @Override
    public void setTtn(String ttn) {
        extras.put("ttn", ttn);
    }

    @Override
    public void setAdditionTracking(StringLists tracking) {
        additionTracking = StringLists.merge(additionTracking, tracking);
    }

    @Override
    public void setArmGranted(boolean arm) {
        armGranted = arm;
    }

    @Override
    public void setDhGranted(boolean dh) {
        dhGranted = dh;
    }

    @Override
    public boolean hasExtra(String name) {
        return extras.get(name) != null;
    }

    @Override
    public void setBridgeParam(String value) {
        extras.put("param", value);
    }

    @Override
    public void setBridgeExtra(String value) {
        extras.put("extra", value);
    }

    @Override
    public void setBridgeValue(String value) {
        extras.put("value", value);
    }

    @Override
    public void closeLandingPage(boolean clicked) {
        if (listener != null) {
            listener.onClickResult(true);
        }
    }

    @Override
    public void setCloseButtonMonitor(boolean monitor) {
        closeButtonMonitor = monitor;
    }
}
