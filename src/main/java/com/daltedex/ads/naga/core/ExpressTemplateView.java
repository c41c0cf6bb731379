/*
 * A template-driven ad view that shows the creative's template in an AdWebView sized from the ad's
 * AdSize. It pushes a colour configuration into the page through WebViewBridge and sends clicks
 * either to an AppDownloadTracker or to the landing page. setData must run first, since the size
 * getters, render and the click path all read adData. render then adds the web view and loads the
 * template, and a TemplateWebCallback reports back. Ads with interaction type 1 to 3 and a
 * download URL get one AppDownloadTracker, created lazily and unregistered on detach.
 */
package com.daltedex.ads.naga.core;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.daltedex.ads.naga.ExpressColorConfig;

import to.jp.df.download.StringDecoder;

public class ExpressTemplateView extends ExpressTemplateView2 implements ExpressView {
    public AdWebView templateWebView;
    
    public AppDownloadTracker countdownTimer;
    
    public ExpressColorConfig colorConfig;
    
    public ExpressTemplateView(@NonNull Context context) {
        super(context);
    }
    
    public static AdSession getAdSession(ExpressTemplateView view) {
        return view.adSession;
    }
    
    public static AdSession getAdRecord(ExpressTemplateView view) {
        return view.adSession;
    }
    
    public static AdSession getTrackingSession(ExpressTemplateView view) {
        return view.adSession;
    }
    
    @Override
    public int getTemplateWidth() {
        return getTemplateAbsoluteWidth();
    }
    
    @Override
    public int getTemplateHeight() {
        return getTemplateAbsoluteHeight();
    }
    
    @Override
    public int getTemplateAbsoluteWidth() {
        AdSize size = adData.size;
        // Both dimensions must be non-negative, or -1 comes back, which as a LayoutParams size is
        // MATCH_PARENT. A 320x-1 AdSize gives -1 for width and height, so render lets the web view
        // fill the parent.
        return size.width >= 0 && size.height >= 0 ? size.width : -1;
    }
    
    @Override
    public int getTemplateAbsoluteHeight() {
        AdSize size = adData.size;
        return size.width >= 0 && size.height >= 0 ? size.height : -1;
    }
    
    @Override
    public void setData(@NonNull AdData2 data) throws RenderException {
        // adData is kept even when the template is empty and the RenderException is thrown.
        this.adData = data;
        if (TextUtils.isEmpty(adData.config.template)) {
            throw new RenderException(AdErrorCode.EMPTY_TEMPLATE);
        }
    }
    
    @Override
    public void setColorConfig(ExpressColorConfig colorConfig) {
        this.colorConfig = colorConfig;
        sendColorConfig();
    }
    
    public void initTimer() {
        if (countdownTimer == null) {
            // Only download-type ads get a tracker: interaction type 1, 2 or 3 and a non-empty
            // download URL. A tracker that already exists is kept.
            if (adData.config.interactionType >= 1 && adData.config.interactionType <= 3
                    && !TextUtils.isEmpty(adData.config.downloadUrl)) {
                countdownTimer = new AppDownloadTracker(context, templateWebView, adSession);
            }
        }
    }
    
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (countdownTimer != null) {
            // The reference is kept after unregistering, so neither initTimer nor handleResult
            // creates a new tracker afterwards.
            countdownTimer.unregister();
        }
    }
    
    public void sendColorConfig() {
        // Nothing is sent until a colour config is set. Each call builds a fresh bridge on the
        // current web view, and a null web view makes postMessage return at once.
        if (colorConfig != null) {
            String config = colorConfig.toJsonString();
            WebViewBridge bridge = new WebViewBridge(templateWebView);
            String string = StringDecoder.decode("");
            bridge.postMessage(config, string);
        }
    }
    
    public void render(RenderCallback rc) {
        String timeStamp = String.valueOf(SystemClock.elapsedRealtime());
        // The render start time, from elapsedRealtime, is stored on the session before the web
        // view exists.
        adSession.putExtra(StringDecoder.decode(""), timeStamp);
        TemplateWebCallback callback = new TemplateWebCallback(this, rc);
        try {
            templateWebView = new AdWebView(context, callback);
        } catch (Exception e) {
            e.printStackTrace();
            // If the web view can't be created, nothing is added and the callback gets
            // onRenderFinished(false).
            if (rc != null) {
                ((ExpressRenderListener) rc).onRenderFinished(false);
            }
            return;
        }
        // post template to webview
        FrameLayout.LayoutParams wParams = new FrameLayout.LayoutParams(
                getTemplateAbsoluteWidth(), getTemplateAbsoluteHeight());
        wParams.gravity = Gravity.CENTER;
        // Each render adds a new web view; clearAdPage is the way to remove and destroy the
        // previous one.
        addView(templateWebView, wParams);
        templateWebView.loadContent(adData.config.template);
    }
    
    public interface RenderCallback {
    }
    
    public static void handleResult(
            final ExpressTemplateView delegate, boolean _success, String result) {
        // A successful result for a download-type ad records the click, with result as its source,
        // and passes it to the tracker, creating one if needed. Every other case, failure
        // included, opens the configured landing URL.
        if (_success) {
            if (delegate.adData.config.interactionType >= 1 && delegate.adData.config.interactionType <= 3
                    && !TextUtils.isEmpty(delegate.adData.config.downloadUrl)) {
                delegate.recordClick(result);
                if (delegate.countdownTimer == null) {
                    delegate.countdownTimer =
                            new AppDownloadTracker(delegate.context, delegate.templateWebView,
                                    delegate.adSession);
                }
                delegate.countdownTimer.handleClick();
                return;
            }
        }
        
        delegate.openLandingPage(delegate.adData.config.landingUrl);
    }

    /** Drops the template page (to load it again). */
    public void clearAdPage() {
        if (templateWebView != null) {
            removeView(templateWebView);
            templateWebView.destroy();
            templateWebView = null;
        }
    }

    public void loadAdPage() {
        render(null);
    }

    /** The template's call-to-action was clicked: the click trackers, with the click's source. */
    public void recordClick(String source) {
        sendBatchWithAction(adData.config.clickTrackers, 1, source);
    }

    public void openLandingPage(String url) {
        reportEvent(url, null);
    }
}
