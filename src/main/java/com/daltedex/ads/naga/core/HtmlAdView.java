/*
 * Shows an HTML creative inside an AdWebView. setData rejects empty HTML, records a timestamp
 * extra on the ad session, then calls initWebView. initWebView builds the web view once, installs
 * its client and click detector, loads the HTML, sizes it and adds a pre-draw listener. The static
 * accessors and setters let those helper classes and the detach task read and update this view's
 * flags and data. Detaching schedules pendingTask after 3000 ms, and re-attaching cancels it, so
 * short detaches never trigger it.
 */
package com.daltedex.ads.naga.core;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import to.jp.df.download.StringDecoder;

public class HtmlAdView extends AdContainerView {
    /**
     * Written only through setLoadStartTime by the helper classes.
     */
    public long loadStartTime;
    public AdWebView webView;
    /**
     * Set through setLoaded by a helper; read back with isLoaded.
     */
    public boolean loaded;
    public boolean attached;
    // Posted 3 seconds after the view is detached, removed again when it is attached
    public Runnable pendingTask = new HtmlAdDetachTask(this);

    public HtmlAdView(@NonNull Context context) {
        super(context);
    }

    /**
     * Static accessors that give the listener, client and task classes access to these fields.
     */
    public static boolean isAttached(HtmlAdView view) {
        return view.attached;
    }

    public static boolean isActive(HtmlAdView view) {
        return view.active;
    }

    public static long getLoadStartTime(HtmlAdView view) {
        return view.loadStartTime;
    }

    public static boolean checkActive(HtmlAdView view) {
        return view.active;
    }

    public static boolean isLoaded(HtmlAdView view) {
        return view.loaded;
    }

    public static AdData2 getAdData(HtmlAdView view) {
        return view.adData;
    }

    public static AdSession getAdSession(HtmlAdView view) {
        return view.adSession;
    }

    public static AdSession sessionFor(HtmlAdView view) {
        return view.adSession;
    }

    public static AdSession sessionOf(HtmlAdView view) {
        return view.adSession;
    }

    public final void initWebView() {
        // The web view is built only on the first call; a later call reuses it but still installs
        // a new client and reloads the HTML.
        if (webView == null) {
            webView = new AdWebView(context);
            webView.initSettings();
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setClickDetectionEnabled(true);
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);
            webView.setOnClickDetector(new HtmlAdClickDetector(this));
        }
        if (webView != null) {
            webView.setWebViewClient(new AdWebViewClient2(this));
        }
        // Loads the creative's HTML with an empty base URL.
        webView.loadDataWithBaseURL("", adData.config.html, StringDecoder.decode(""), StringDecoder.decode(""), "");
        // -1 is MATCH_PARENT, so by default the web view fills this container.
        int width = -1;
        int height = -1;
        // Ad types 32 and 2 fill the container, the others use the creative size
        if (adData.adType != 32 && adData.adType != 2) {
            width = AdUtils.dpToPxInt(adData.size.width, context);
            height = AdUtils.dpToPxInt(adData.size.height, context);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.gravity = Gravity.CENTER;
        addView(webView, params);
        // The listener is added only while the observer is alive; removePreDrawListener takes it
        // off under the same check.
        if (getViewTreeObserver().isAlive()) {
            getViewTreeObserver().addOnPreDrawListener(new HtmlAdPreDrawListener(this));
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // Cancels a detach task posted less than 3000 ms earlier, so a quick re-attach leaves the
        // ad as it was.
        MainThreadHelper.removeCallbacks(pendingTask);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        // If the view stays detached for 3000 ms, pendingTask runs on the main thread helper.
        MainThreadHelper.postDelayed(pendingTask, 3000L);
    }

    @Override
    public void setData(@NonNull AdData2 adData) throws AdException {
        this.adData = adData;
        // Null or empty HTML fails before the session is touched or a web view is built.
        if (TextUtils.isEmpty(adData.config.html)) {
            throw new AdException(AdErrorCode.HTML_EMPTY);
        }
        try {
            // Records the elapsed-realtime timestamp before the web view starts loading.
            adSession.putExtra(StringDecoder.decode(""), String.valueOf(SystemClock.elapsedRealtime()));
            initWebView();
        } catch (Throwable e) {
            throw new AdException(AdErrorCode.HTML_LOAD_FAILED);
        }
    }

    /**
     * Returns the value it stores, so callers can set and use it in one expression.
     */
    public static long setLoadStartTime(HtmlAdView view, long loadStartTime) {
        view.loadStartTime = loadStartTime;
        return loadStartTime;
    }

    @Override
    public void destroy() {
        super.destroy();
        if (webView != null) {
            // Failures while stopping or destroying the web view are swallowed; the field is
            // cleared only if both calls succeed.
            try {
                webView.stopLoading();
                webView.destroy();
                webView = null;
            } catch (Throwable ignored) {
            }
        }
    }

    public static boolean setLoaded(HtmlAdView view, boolean loaded) {
        view.loaded = loaded;
        return loaded;
    }

    public static void removePreDrawListener(HtmlAdView view, ViewTreeObserver.OnPreDrawListener listener) {
        if (view.getViewTreeObserver().isAlive()) {
            view.getViewTreeObserver().removeOnPreDrawListener(listener);
        }
    }

    /** The page asked to close the ad. */
    public void closeAd() {
        dismiss();
    }

    /** The page was clicked through to a link: the ad's click. */
    public void openUrl(String url) {
        // The clicked URL goes to reportEvent with a null second argument.
        reportEvent(url, null);
    }
}
