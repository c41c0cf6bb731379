/*
 * Loads a web card for the reward ad into a WebView through a JavaScript bridge and falls back to
 * a native action bar if the card does not load in time. onBind attaches the HTTP error listener,
 * builds the bridge context and starts the load. When the page finishes, a timeout is posted on a
 * main-looper handler. A JS status of 1 cancels the timeout, hides the native bars and shows the
 * web view; any other status, or an HTTP error, runs the timeout at once. The timeout sets
 * timeoutReached and hides the web view. A native bar sized to the video appears only once the
 * timeout has run and playback has started, whichever comes second. A page reset or unbind
 * destroys the bridge, hides the web view and cancels the pending timeout.
 */
package com.kwad.sdk.reward.interaction;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.kwad.sdk.contentalliance.detail.video.VideoPlayAdapter;
import com.kwad.sdk.contentalliance.detail.video.VideoPlayListener;
import com.kwad.sdk.core.download.deeplink.DownloadParams2;
import com.kwad.sdk.core.log.AdLogger;
import com.kwad.sdk.core.page.widget.webview.KsAdWebView;
import com.kwad.sdk.core.report.AdReporter;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.util.AdTextHelper;
import com.kwad.sdk.core.webview.WebCardContext;
import com.kwad.sdk.core.webview.bridge.JsBridge;
import com.kwad.sdk.core.webview.handler.DeviceInfoHandler;
import com.kwad.sdk.core.webview.handler.DownloadHandler;
import com.kwad.sdk.core.webview.handler.JsActionHandler;
import com.kwad.sdk.core.webview.handler.JsDownloadHandler;
import com.kwad.sdk.core.webview.handler.JsScrollHandler;
import com.kwad.sdk.core.webview.handler.JsStateListener;
import com.kwad.sdk.core.webview.handler.JsStatusHandler;
import com.kwad.sdk.core.webview.handler.PostCallbackHandler;
import com.kwad.sdk.core.webview.handler.TemplateListHandler;
import com.kwad.sdk.core.webview.handler.ViewSizeHandler;
import com.kwad.sdk.core.webview.handler.ViewTypeHandler;
import com.kwad.sdk.reward.RewardPresenter;
import com.kwad.sdk.reward.listener.RewardPageListener;
import com.kwad.sdk.reward.widget.actionbar.ActionBarLandscapeVertical;
import com.kwad.sdk.reward.widget.actionbar.ActionBarPortraitHorizontal;
import com.kwad.sdk.util.DelayedTask;
import com.kwad.sdk.util.DeviceInfo;

import to.jp.df.download.StringDecoder;

public class WebPagePresenter extends RewardPresenter {
    private ActionBarLandscapeVertical landscapeActionBar;
    private ActionBarPortraitHorizontal portraitActionBar;
    private AdTemplate adTemplate;
    private DownloadParams2 downloadHelper;
    private KsAdWebView webView;
    /**
     * Set in startLoadPage; loadResultListener logs the milliseconds elapsed since then.
     */
    private long loadStartTime;
    private WebCardContext jsContext;
    private JsBridge jsInterface;
    /**
     * Main-looper handler that only ever holds the posted timeout;
     * removeCallbacksAndMessages(null) is how the timeout is cancelled.
     */
    private Handler handler;
    /**
     * Set only by timeoutTask. Together with videoFinished, it decides when the native bar is laid
     * out.
     */
    private boolean timeoutReached;
    /**
     * Set when playback starts, despite its name, and cleared on page reset.
     */
    private boolean videoFinished;
    /**
     * Created once in onCreate and registered with every new JsBridge, so the page's load, show,
     * hide and release events all go to this one listener.
     */
    private JsStateListener jsBridge;

    private JsScrollHandler.WebCardPositionListener jsEventListener = new JsScrollHandler.WebCardPositionListener() {
        @Override
        public void onPositionUpdate(JsScrollHandler.WebCardPosition position) {
        }
    };

    /**
     * When the page posts completion, the web view is made INVISIBLE (4), which keeps its layout
     * space, between the hide-start and hide-end notifications.
     */
    private PostCallbackHandler.CompleteListener pageEventListener = new PostCallbackHandler.CompleteListener() {
        @Override
        public void onComplete() {
            jsBridge.onHideStart();
            webView.setVisibility(4);
            jsBridge.onHideEnd();
        }
    };

    private JsStatusHandler.JsStatusListener loadResultListener = new JsStatusHandler.JsStatusListener() {
        @Override
        public void onStatus(int jsStatus) {
            AdLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + (System.currentTimeMillis() - loadStartTime));
            // Cancels the pending timeout so that it cannot hide a card that has already reported
            // its status.
            handler.removeCallbacksAndMessages(null);
            // 1: the web card loaded, so it replaces the native action bars
            if (jsStatus == 1) {
                hideActionBars();
                // 0 is View.VISIBLE. The web card replaces the native bars that were just hidden.
                webView.setVisibility(0);
                jsBridge.onShow();
            } else {
                AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
                // The timeout runs at once on this thread. Because its delayed copy was removed
                // above, it runs only once for this load.
                timeoutTask.run();
            }
        }
    };

    /**
     * A download completion reported by the page is passed to the interaction listener as an ad
     * click. Unlike reportClick, no click report is sent here.
     */
    private DownloadHandler.DownloadCallback jsCallback = new DownloadHandler.DownloadCallback() {
        @Override
        public void onComplete() {
            AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
            rewardContext.adInteractionListener.onAdClicked();
        }
    };

    /**
     * Fallback path. The bar is laid out here only if playback has already started; otherwise
     * videoPlayListener lays it out when playback starts.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            timeoutReached = true;
            webView.setVisibility(4);
            if (videoFinished) {
                updateActionBarLayout(rewardContext.videoPlayModule.getVideoWidth(), rewardContext.videoPlayModule.getVideoHeight());
            }
        }
    };

    /**
     * Runnable that onPageFinished posts, built around timeoutTask.
     */
    private DelayedTask delayedTask = new DelayedTask(timeoutTask);

    private VideoPlayListener videoPlayListener = new VideoPlayAdapter() {
        @Override
        public void onVideoPlayStart() {
            super.onVideoPlayStart();
            if (timeoutReached) {
                // This covers the case where the timeout came before playback. Either order ends
                // with exactly one updateActionBarLayout call per load.
                updateActionBarLayout(rewardContext.videoPlayModule.getVideoWidth(), rewardContext.videoPlayModule.getVideoHeight());
            }
            videoFinished = true;
        }
    };


    /**
     * A reset tears down the page and clears videoFinished. If the fallback had already run, the
     * native bars are hidden too.
     */
    private RewardPageListener pageStateListener = new RewardPageListener() {
        @Override
        public void onPageReset() {
            videoFinished = false;
            resetPage();
            if (timeoutReached) {
                hideActionBars();
            }
        }
    };

    private KsAdWebView.HttpErrorListener webErrorListener = new KsAdWebView.HttpErrorListener() {
        @Override
        public void onReceivedHttpError() {
            // An HTTP error takes the same fallback path as a failed JS status (-1 is not 1).
            loadResultListener.onStatus(-1);
        }

        @Override
        public void onPageFinished() {
            handler.removeCallbacksAndMessages(null);
            // Each page finish restarts the timeout. For example, a template delay of 3000 ms
            // makes the fallback run 3200 ms after the page finishes, unless status 1 arrives
            // first.
            handler.postDelayed(delayedTask, AdTextHelper.getDelayMillis(adTemplate) + 200L);
        }
    };

    /**
     * Binds the landscape bar, passing along the computed size, and shows it. A click on it goes
     * to reportClick.
     */
    private void showLandscapeActionBar(int i) {
        landscapeActionBar.bindView(adTemplate, downloadHelper, new ActionBarLandscapeVertical.ClickListener() {
            @Override
            public void onAdClicked() {
                reportClick();
            }
        }, i);
        landscapeActionBar.setVisibility(0);
    }

    /**
     * Chooses and sizes the native bar from the video's shape and the shorter screen side. In
     * orientation 1, only a video no wider than tall gets the landscape bar: 720x1280 on a 1080
     * short side gives 0.5625*1080 = 607. Otherwise, only a video at least as wide as tall gets
     * the portrait bar: 1280x720 gives 607 as well. Any other shape shows no bar.
     */
    private void updateActionBarLayout(int videoWidth, int videoHeight) {
        int screenWidth = DeviceInfo.getScreenWidth(getContext());
        int minSide = Math.min(DeviceInfo.getScreenHeight(getContext()), screenWidth);
        if (rewardContext.screenOrientation == 1) {
            if (videoWidth <= videoHeight) {
                // Multiplying by 1f makes the division floating-point; integer division would give
                // 0 for any video taller than wide.
                showLandscapeActionBar((int) ((videoWidth / (videoHeight * 1f)) * minSide));
                return;
            }
            return;
        }
        if (videoWidth >= videoHeight) {
            showPortraitActionBar((int) ((videoHeight / (videoWidth * 1f)) * minSide));
        }
    }

    private void configureWebSettings(WebSettings settings) {
        // File access from the page is turned off. Mixed content mode 2 is
        // MIXED_CONTENT_COMPATIBILITY_MODE, which only exists from API 21.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccess(false);
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(2);
        }
        if (Build.VERSION.SDK_INT < 19) {
            this.webView.removeJavascriptInterface(StringDecoder.decode(""));
            this.webView.removeJavascriptInterface(StringDecoder.decode(""));
            this.webView.removeJavascriptInterface(StringDecoder.decode(""));
        }
        // Keeps the WebView's state out of saved instance state, so a recreated view starts fresh.
        this.webView.setSaveEnabled(false);
    }

    /**
     * Every bridge gets new handler instances except jsBridge, which is shared. The status and
     * post-callback handlers are what connect the page's messages to loadResultListener and
     * pageEventListener.
     */
    private void registerJsBridges(JsBridge jsInterface) {
        jsInterface.registerHandler(new DeviceInfoHandler());
        jsInterface.registerHandler(new DownloadHandler(jsContext, downloadHelper, jsCallback));
        jsInterface.registerHandler(new TemplateListHandler(jsContext));
        jsInterface.registerHandler(new ViewTypeHandler(jsContext));
        jsInterface.registerHandler(new ViewSizeHandler(jsContext));
        jsInterface.registerHandler(new JsScrollHandler(jsContext, jsEventListener));
        jsInterface.registerHandler(new JsStatusHandler(loadResultListener));
        // The shared state listener, so onLoadStart, onShow and onRelease reach the same object
        // whichever bridge is current.
        jsInterface.registerHandler(jsBridge);
        jsInterface.registerHandler(new JsDownloadHandler(jsContext, downloadHelper));
        jsInterface.registerHandler(new PostCallbackHandler(pageEventListener));
        jsInterface.registerHandler(new JsActionHandler(jsContext));
    }

    private void showPortraitActionBar(int i) {
        portraitActionBar.bindView(adTemplate, downloadHelper, new ActionBarPortraitHorizontal.ClickListener() {
            @Override
            public void onAdClicked() {
                reportClick();
            }
        }, i);
        portraitActionBar.setVisibility(0);
    }


    /**
     * Sends a type 1 click report with the root container's touch coordinates and the extra report
     * data, then notifies the interaction listener.
     */
    private void reportClick() {
        AdReporter.reportAdClick(adTemplate, 1, rewardContext.rootContainer.getTouchCoords(), rewardContext.reportExtData);
        rewardContext.adInteractionListener.onAdClicked();
    }
    /**
     * Releases the state listener, hides the web view as GONE (8) and detaches the error listener
     * so that late errors cannot start the fallback. It then destroys the bridge and cancels any
     * pending timeout.
     */
    private void resetPage() {
        jsBridge.onRelease();
        webView.setVisibility(8);
        webView.setHttpErrorListener(null);
        releaseJsBridge();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void hideActionBars() {
        landscapeActionBar.setVisibility(8);
        portraitActionBar.setVisibility(8);
    }

    /**
     * Must run before startLoadPage, because registerJsBridges hands jsContext to most handlers.
     * The root container serves as both container and touch-coordinate view, and the web view as
     * both view and webView.
     */
    private void initJsContext() {
        this.jsContext = new WebCardContext();
        this.jsContext.adTemplate = this.rewardContext.adTemplate;
        this.jsContext.screenOrientation = this.rewardContext.screenOrientation;
        this.jsContext.rootContainer = this.rewardContext.rootContainer;
        this.jsContext.touchCoordsView = this.rewardContext.rootContainer;
        this.jsContext.view = this.webView;
        this.jsContext.webView = this.webView;
    }


    private void startLoadPage() {
        // The bridge is installed even when the URL turns out empty. In that case nothing loads
        // and the web view's visibility is left unchanged.
        setupWebView();
        loadStartTime = System.currentTimeMillis();
        String url = AdTextHelper.getWebCardUrl(adTemplate);
        if (!TextUtils.isEmpty(url)) {
            jsBridge.onLoadStart();
            // Kept INVISIBLE during loading; only a JS status of 1 makes it visible.
            webView.setVisibility(4);
            webView.loadUrl(url);
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface", "JavascriptInterface"})
    private void setupWebView() {
        // Destroys any earlier bridge first, so repeated loads never leave two bridges alive.
        releaseJsBridge();
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        configureWebSettings(settings);
        this.jsInterface = new JsBridge(this.webView);
        registerJsBridges(this.jsInterface);
        // JavaScript was enabled above, before this bridge is exposed to the page.
        this.webView.addJavascriptInterface(this.jsInterface, StringDecoder.decode(""));
    }

    private void releaseJsBridge() {
        if (this.jsInterface != null) {
            this.jsInterface.destroy();
            this.jsInterface = null;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.webView = (KsAdWebView) findViewById(StringDecoder.decode(""));
        this.webView.setBackgroundColor(0);
        // Colour 0 and alpha 0 make the web view fully transparent, so only the page content is
        // drawn over the video.
        this.webView.getBackground().setAlpha(0);
        this.landscapeActionBar = (ActionBarLandscapeVertical) findViewById(StringDecoder.decode(""));
        this.portraitActionBar = (ActionBarPortraitHorizontal) findViewById(StringDecoder.decode(""));
        this.jsBridge = new JsStateListener();
        // The timeout is posted here, so it runs on the UI thread where it changes views.
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onBind() {
        super.onBind();
        this.adTemplate = this.rewardContext.adTemplate;
        this.downloadHelper = this.rewardContext.downloadHelper;
        // The error listener is attached before the load starts, so an early HTTP error still
        // reaches the fallback.
        this.webView.setHttpErrorListener(webErrorListener);
        initJsContext();
        startLoadPage();
        this.rewardContext.pageListeners.add(this.pageStateListener);
        // Lets the fallback wait for playback to start before laying out the bar.
        this.rewardContext.videoPlayModule.addVideoPlayListener(videoPlayListener);
        this.rewardContext.pageListeners.add(this.pageStateListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        this.rewardContext.pageListeners.remove(this.pageStateListener);
        // Runs the full teardown: bridge destroyed, web view gone, timeout cancelled.
        resetPage();
    }

}
