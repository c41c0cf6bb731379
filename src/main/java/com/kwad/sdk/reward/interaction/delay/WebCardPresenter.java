/*
 * Shows an H5 web card in a WebView over the reward video and drives it through a JsBridge. onBind
 * builds the shared context and loads the card URL into a hidden WebView with a fresh bridge. The
 * page then reports its status into pageState, its position into cardPosition (which parks the
 * view below its resting place), and requests to close. The card is revealed only through the
 * click interceptor installed on pageController, which slides it up once pageState is 1. Show and
 * hide both cancel the other's animation and tell the page through pageStateListener, while reset
 * and unbind make the view GONE and destroy the bridge.
 */
package com.kwad.sdk.reward.interaction.delay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.kwad.sdk.contentalliance.detail.video.VideoPlayAdapter;
import com.kwad.sdk.contentalliance.detail.video.VideoPlayListener;
import com.kwad.sdk.core.download.deeplink.DownloadParams2;
import com.kwad.sdk.core.log.AdLogger;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.core.response.util.AdTextHelper;
import com.kwad.sdk.core.webview.WebCardContext;
import com.kwad.sdk.core.webview.bridge.JsBridge;
import com.kwad.sdk.core.webview.handler.DeviceInfoHandler;
import com.kwad.sdk.core.webview.handler.DownloadHandler;
import com.kwad.sdk.core.webview.handler.DownloadHandler.DownloadCallback;
import com.kwad.sdk.core.webview.handler.JsActionHandler;
import com.kwad.sdk.core.webview.handler.JsDownloadHandler;
import com.kwad.sdk.core.webview.handler.JsScrollHandler;
import com.kwad.sdk.core.webview.handler.JsScrollHandler.WebCardPosition;
import com.kwad.sdk.core.webview.handler.JsScrollHandler.WebCardPositionListener;
import com.kwad.sdk.core.webview.handler.JsStateListener;
import com.kwad.sdk.core.webview.handler.JsStatusHandler;
import com.kwad.sdk.core.webview.handler.JsStatusHandler.JsStatusListener;
import com.kwad.sdk.core.webview.handler.PostCallbackHandler;
import com.kwad.sdk.core.webview.handler.PostCallbackHandler.CompleteListener;
import com.kwad.sdk.core.webview.handler.TemplateListHandler;
import com.kwad.sdk.core.webview.handler.ViewSizeHandler;
import com.kwad.sdk.core.webview.handler.ViewTypeHandler;
import com.kwad.sdk.reward.RewardPresenter;
import com.kwad.sdk.reward.listener.RewardPageListener;
import com.kwad.sdk.util.AnimUtils;

import to.jp.df.download.StringDecoder;

/**
 * 网页卡片，支持H5渲染的轻端化落地页效果
 */
public class WebCardPresenter extends RewardPresenter {
    /**
     * Shared with most JS handlers, so initJsContext must fill it before loadCard registers them.
     */
    private WebCardContext jsContext;

    private WebView webView;
    private JsBridge jsBridge;

    /**
     * Last position the page reported; it stays null until then, and while null, show and hide
     * switch visibility with no animation.
     */
    private WebCardPosition cardPosition;
    /**
     * Replaced on each bridge creation and kept here so show and hide can tell the page about
     * willShow, shown, willHide and hidden; it is null before the first load.
     */
    private JsStateListener pageStateListener;

    private DownloadParams2 downloadHelper;
    private AdStyleInfo.PlayDetailInfo.DetailWebCardInfo cardInfo;
    private ClickDelayHandler pageController;
    /**
     * Set when the URL load starts; the status callback logs the time elapsed since then.
     */
    private long loadStartTime;
    /**
     * -1 means the card was just loaded or reset; the page sets other values, and ensureShown
     * reveals the card only when this is 1.
     */
    private int pageState = -1;
    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;
    private boolean videoEnded;

    /**
     * Installed on pageController in onBind and cleared in onUnbind; it returns true when the card
     * is already visible or has just started showing, and false otherwise.
     */
    private ClickDelayHandler.ClickInterceptor backKeyListener = new ClickDelayHandler.ClickInterceptor() {
        @Override
        public boolean intercept() {
            return ensureShown();
        }
    };

    /**
     * A page reset drops the card completely: GONE, state -1, bridge destroyed.
     */
    private RewardPageListener rewardStateListener = new RewardPageListener() {
        @Override
        public void onReset() {
            hideCard();
        }
    };

    /**
     * Only records completion; the video size is passed on later, by the next status callback from
     * the page.
     */
    private VideoPlayListener videoListener = new VideoPlayAdapter() {
        @Override
        public void onVideoPlayCompleted() {
            super.onVideoPlayCompleted();
            videoEnded = true;
        }
    };

    /**
     * When the download handler completes, this is reported as an ad click.
     */
    private DownloadCallback jsActionListener = new DownloadCallback() {
        @Override
        public void onComplete() {
            videoPlayManager.adInteractionListener.onAdClicked();
        }
    };

    /**
     * Moves the card down by its own height plus bottom margin. For example, height 200 and margin
     * 16 give a translationY of 216, which is the same offset the show animation starts from.
     */
    private WebCardPositionListener positionListener = new WebCardPositionListener() {
        @Override
        public void onPositionChanged(WebCardPosition position) {
            cardPosition = position;
            webView.setTranslationY(position.height + position.bottomMargin);
        }
    };

    /**
     * The page's completion callback closes the card with the animated hide.
     */
    private CompleteListener backPressListener = new CompleteListener() {
        @Override
        public void onComplete() {
            hideCardAnimated();
        }
    };

    /**
     * The page reports its load state here; the value is stored so ensureShown can check it. If
     * the video has already finished, the video size is also forwarded to pageController.
     */
    private JsStatusListener visibilityListener = new JsStatusListener() {
        @Override
        public void onStatusChanged(int state) {
            pageState = state;
            AdLogger.log(
                    StringDecoder.decode(""),
                    StringDecoder.decode("") + (System.currentTimeMillis() - loadStartTime)
            );
            if (videoEnded) {
                int width = videoPlayManager.videoPlayer.getVideoWidth();
                int height = videoPlayManager.videoPlayer.getVideoHeight();
                pageController.onPlayEnd(width, height);
            }
        }
    };

    /**
     * Turns off file access and cross-origin access from file URLs, and allows mixed content in
     * compatibility mode from Lollipop on. Below KitKat it also removes three JavaScript
     * interfaces by name, and it disables saving WebView state.
     */
    private void configureWebSettings(WebSettings settings) {
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccess(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            webView.removeJavascriptInterface(StringDecoder.decode(""));
            webView.removeJavascriptInterface(StringDecoder.decode(""));
            webView.removeJavascriptInterface(StringDecoder.decode(""));
        }
        webView.setSaveEnabled(false);
    }

    /**
     * Each call creates new handler instances bound to the current jsContext and download helper.
     * The JsStateListener is also kept in pageStateListener, so later show and hide notifications
     * go to the current bridge's listener.
     */
    private void registerJsHandlers(JsBridge bridge) {
        bridge.registerHandler(new DeviceInfoHandler());
        bridge.registerHandler(new DownloadHandler(jsContext, downloadHelper, jsActionListener));
        bridge.registerHandler(new TemplateListHandler(jsContext));
        bridge.registerHandler(new ViewTypeHandler(jsContext));
        bridge.registerHandler(new ViewSizeHandler(jsContext));
        bridge.registerHandler(new JsScrollHandler(jsContext, positionListener));
        bridge.registerHandler(new JsStatusHandler(visibilityListener));
        pageStateListener = new JsStateListener();
        bridge.registerHandler(pageStateListener);
        bridge.registerHandler(new JsDownloadHandler(jsContext, downloadHelper));
        bridge.registerHandler(new PostCallbackHandler(backPressListener));
        bridge.registerHandler(new JsActionHandler(jsContext));
    }

    /**
     * Resetting pageState to -1 stops ensureShown from revealing the card until the page reports
     * again; a second call finds the bridge already null.
     */
    private void hideCard() {
        pageState = -1;
        webView.setVisibility(View.GONE);
        releaseJsBridge();
    }

    /**
     * Depends on webView from onCreate and on the video manager's template, orientation and root
     * container; the root container also serves as the view for touch coordinates.
     */
    private void initJsContext() {
        jsContext = new WebCardContext();
        jsContext.adTemplate = videoPlayManager.adTemplate;
        jsContext.screenOrientation = videoPlayManager.screenOrientation;
        jsContext.container = videoPlayManager.rootContainer;
        jsContext.touchCoordsView = videoPlayManager.rootContainer;
        jsContext.view = webView;
        jsContext.webView = webView;
    }

    /**
     * The view is made INVISIBLE rather than GONE, so the page loads and lays out while not shown;
     * the load timer starts just before loadUrl.
     */
    private void loadCard() {
        pageState = -1;
        createJsBridge();
        // Both the background color and the drawable alpha are cleared, so only the page's own
        // content is drawn.
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getBackground().setAlpha(0);
        webView.setVisibility(View.INVISIBLE);
        loadStartTime = System.currentTimeMillis();
        webView.loadUrl(cardInfo.cardUrl);
    }

    /**
     * Releases any previous bridge first, so reloading never leaves two bridges on the WebView.
     * JavaScript is enabled and the handlers are registered before the bridge is exposed to the
     * page.
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface", "JavascriptInterface"})
    private void createJsBridge() {
        releaseJsBridge();
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        configureWebSettings(settings);
        jsBridge = new JsBridge(webView);
        registerJsHandlers(jsBridge);
        webView.addJavascriptInterface(jsBridge, StringDecoder.decode(""));
    }

    /**
     * Guarded by the null check, so onReset followed by onUnbind destroys the bridge only once.
     */
    private void releaseJsBridge() {
        if (jsBridge != null) {
            jsBridge.destroy();
            jsBridge = null;
        }
    }

    /**
     * If the card is already VISIBLE, it returns true with no animation. If the page reported
     * state 1, it starts showing and returns true. Otherwise it logs the state and returns false.
     */
    private boolean ensureShown() {
        if (webView.getVisibility() == View.VISIBLE) {
            return true;
        }
        if (pageState == 1) {
            showCardAnimated();
            return true;
        } else {
            logPageState();
            return false;
        }
    }

    /**
     * Cancels any running hide first, so its end listener cannot set the card INVISIBLE after this
     * show has made it VISIBLE.
     */
    private void showCardAnimated() {
        if (cardPosition == null) {
            showCardImmediately();
        } else {
            cancelAnimators();
            webView.setVisibility(View.VISIBLE);
            // Slides from the parked offset (height + bottomMargin) up to 0 over 300 ms,
            // decelerating with factor 2.
            showAnimator = AnimUtils.animateTranslationY(webView, cardPosition.height + cardPosition.bottomMargin, 0);
            showAnimator.setInterpolator(new DecelerateInterpolator(2));
            showAnimator.setDuration(300);
            showAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if (pageStateListener != null) {
                        pageStateListener.notifyWillShow();
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (pageStateListener != null) {
                        pageStateListener.notifyShown();
                    }
                }
            });
            showAnimator.start();
        }
    }

    /**
     * Fires the same willShow then shown sequence as the animated path, with no delay between
     * them.
     */
    private void showCardImmediately() {
        // show: willShow -> shown
        if (pageStateListener != null) {
            pageStateListener.notifyWillShow();
        }
        webView.setVisibility(View.VISIBLE);
        if (pageStateListener != null) {
            pageStateListener.notifyShown();
        }
    }

    /**
     * Does nothing unless the card is VISIBLE. During the slide the view stays VISIBLE and turns
     * INVISIBLE only when the animation ends.
     */
    private void hideCardAnimated() {
        if (webView.getVisibility() != View.VISIBLE) {
            return;
        }
        if (cardPosition == null) {
            hideCardImmediately();
        } else {
            cancelAnimators();
            // Mirror of the show animation: from 0 down to height + bottomMargin, at the same
            // duration and interpolation.
            hideAnimator = AnimUtils.animateTranslationY(webView, 0, cardPosition.height + cardPosition.bottomMargin);
            hideAnimator.setInterpolator(new DecelerateInterpolator(2));
            hideAnimator.setDuration(300);
            hideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if (pageStateListener != null) {
                        pageStateListener.notifyWillHide();
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    webView.setVisibility(View.INVISIBLE);
                    if (pageStateListener != null) {
                        pageStateListener.notifyHidden();
                    }
                }
            });
            hideAnimator.start();
        }
    }

    /**
     * Same VISIBLE guard and willHide then hidden order as the animated hide, without the slide.
     */
    private void hideCardImmediately() {
        if (webView.getVisibility() != View.VISIBLE) {
            return;
        }
        // hide: willHide -> hidden
        if (pageStateListener != null) {
            pageStateListener.notifyWillHide();
        }
        webView.setVisibility(View.INVISIBLE);
        if (pageStateListener != null) {
            pageStateListener.notifyHidden();
        }
    }

    /**
     * Listeners are removed before cancel, because ValueAnimator.cancel calls onAnimationEnd.
     * Otherwise a cancelled hide would still set the card INVISIBLE and notify hidden.
     */
    private void cancelAnimators() {
        if (showAnimator != null) {
            showAnimator.removeAllListeners();
            showAnimator.cancel();
        }
        if (hideAnimator != null) {
            hideAnimator.removeAllListeners();
            hideAnimator.cancel();
        }
    }

    /**
     * Chooses one of three labels, for state 1, for -1 and for anything else, and logs it as a
     * warning when ensureShown refuses to show the card.
     */
    private void logPageState() {
        String state;
        switch (pageState) {
            case 1:
                state = StringDecoder.decode("");
                break;
            case -1:
                state = StringDecoder.decode("");
                break;
            default:
                state = StringDecoder.decode("");
                break;
        }
        Log.w(StringDecoder.decode(""), StringDecoder.decode("") + state);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // onBind and every later method assume this lookup found the WebView.
        webView = (WebView) findViewByName(StringDecoder.decode(""));
    }

    @Override
    public void onBind() {
        super.onBind();
        // The order matters: fields first, then the interceptor, the context and the page load.
        // Listeners are registered last, so callbacks arrive only after the card exists.
        cardInfo = AdTextHelper.getAdStyleInfo(videoPlayManager.adTemplate).playDetailInfo.detailWebCardInfo;
        downloadHelper = videoPlayManager.downloadHelper;
        pageController = videoPlayManager.pageController;
        pageController.setClickInterceptor(backKeyListener);
        initJsContext();
        loadCard();
        videoPlayManager.pageListeners.add(rewardStateListener);
        videoPlayManager.videoPlayer.registerListener(videoListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Undoes onBind: the interceptor is cleared and the listeners removed, then animators are
        // cancelled before hideCard so no animation callback runs on the dropped card.
        pageController.setClickInterceptor(null);
        videoPlayManager.pageListeners.remove(rewardStateListener);
        videoPlayManager.videoPlayer.unregisterListener(videoListener);
        cancelAnimators();
        hideCard();
    }
}
