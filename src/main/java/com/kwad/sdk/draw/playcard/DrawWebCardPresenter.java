/*
 * Loads an ad's web card URL into a WebView that has a JavaScript bridge, keeps it invisible, and
 * slides it into view when the card trigger asks and the page has reported state 1. onBind reads
 * the card info, registers the trigger handler and a play listener, builds the bridge context and
 * loads the page. The page then drives this presenter through bridge handlers that set the slide
 * offset, the page state, clicks and close requests. Show and hide animate translationY between
 * that offset and 0, swap visibility with the container, and notify the page's state listener at
 * start and end. Video completion or onUnbind resets the page state and destroys the bridge.
 */
package com.kwad.sdk.draw.playcard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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
import com.kwad.sdk.core.webview.handler.JsActionHandler;
import com.kwad.sdk.core.webview.handler.JsDownloadHandler;
import com.kwad.sdk.core.webview.handler.JsScrollHandler;
import com.kwad.sdk.core.webview.handler.JsStateListener;
import com.kwad.sdk.core.webview.handler.JsStatusHandler;
import com.kwad.sdk.core.webview.handler.PostCallbackHandler;
import com.kwad.sdk.core.webview.handler.TemplateListHandler;
import com.kwad.sdk.core.webview.handler.ViewSizeHandler;
import com.kwad.sdk.core.webview.handler.ViewTypeHandler;
import com.kwad.sdk.draw.base.DrawBasePresenter;
import com.kwad.sdk.util.ViewAnimUtils;

import to.jp.df.download.StringDecoder;

public class DrawWebCardPresenter extends DrawBasePresenter {

    private ViewGroup container;
    private WebView webView;
    /**
     * -1 means no status yet; pageStateListener stores whatever the page reports, and only 1 lets
     * the card be shown.
     */
    private int pageState = -1;
    private AdStyleInfo.PlayDetailInfo.DetailWebCardInfo cardInfo;

    private JsBridge jsBridge;
    private WebCardContext bridgeContext;

    private DownloadParams2 apkDownloadHelper;

    /**
     * Both animators are kept so cancelAnimations can stop a running slide before another one
     * starts or the card is reset.
     */
    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;
    /**
     * The last offset reported by the page; while it is null, show and hide switch visibility
     * without animating.
     */
    private JsScrollHandler.WebCardPosition translationState;
    /**
     * Recreated on each setupBridge; it receives show and hide start and end events so the page
     * can react to the slide.
     */
    private JsStateListener cardListener;

    private VideoPlayListener playListener = new VideoPlayAdapter() {
        @Override
        public void onPlayCompleted() {
            super.onPlayCompleted();
            // Once the video finishes, the card is hidden and its bridge destroyed; until the next
            // onBind reloads it, showWebCard returns false because pageState is back to -1.
            resetCard();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        container = (ViewGroup) findViewById(StringDecoder.decode(""));
        webView = (WebView) findViewById(StringDecoder.decode(""));
    }

    @Override
    public void onBind() {
        super.onBind();
        cardInfo = AdTextHelper.getAdStyleInfo(callerContext.adTemplate)
                .playDetailInfo.detailWebCardInfo;
        callerContext.cardListeners.setWebCardHandler(backHandler);
        apkDownloadHelper = callerContext.apkDownloadHelper;
        callerContext.playListeners.addListener(playListener);
        initBridgeContext();
        loadCard();
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        callerContext.cardListeners.setWebCardHandler(null);
        callerContext.playListeners.removeListener(playListener);
        // Cancels first, with listeners removed, so no animation end callback changes visibility
        // or notifies the page after the reset.
        cancelAnimations();
        resetCard();
    }

    /**
     * Returns true only when the page is ready and the card is being shown, which tells the
     * trigger whether the request was handled.
     */
    private PlayCardTrigger.WebCardHandler backHandler = new PlayCardTrigger.WebCardHandler() {
        @Override
        public boolean showWebCard() {
            return handleBackPress();
        }
    };

    private void resetCard() {
        // With pageState at -1, handleBackPress refuses to show the card until a newly loaded page
        // reports state 1.
        pageState = -1;
        webView.setVisibility(View.GONE);
        releaseBridge();
    }

    private void initBridgeContext() {
        // Shares the caller's template and frame layout with the bridge handlers; it must run
        // before registerJsHandlers, which passes bridgeContext to them.
        bridgeContext = new WebCardContext();
        bridgeContext.adTemplate = callerContext.adTemplate;
        bridgeContext.source = 0;
        bridgeContext.adBaseFrameLayout = callerContext.adBaseFrameLayout;
        bridgeContext.containerView = callerContext.adBaseFrameLayout;
        bridgeContext.view = webView;
        bridgeContext.webView = webView;
    }

    // 页面加载相关
    private void loadCard() {
        // Resetting before the load means a state from an earlier page cannot make the new one
        // showable before it reports.
        pageState = -1;
        setupBridge();
        // A transparent background means only the page content is drawn.
        webView.setBackgroundColor(0);
        webView.getBackground().setAlpha(0);
        // INVISIBLE keeps the view laid out while the page loads, but hidden until a show call
        // makes it visible.
        webView.setVisibility(View.INVISIBLE);
        webView.loadUrl(cardInfo.cardUrl);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface",
            "JavascriptInterface"})
    private void setupBridge() {
        // Destroys any bridge from an earlier load, so a reload does not leave the previous bridge
        // alive.
        releaseBridge();
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        configureWebSettings(settings);
        jsBridge = new JsBridge(webView);
        registerJsHandlers(jsBridge);
        // All handlers are registered before the bridge is exposed, so calls from the page find
        // them.
        webView.addJavascriptInterface(jsBridge, StringDecoder.decode(""));
    }

    private void configureWebSettings(WebSettings settings) {
        // File access and access from file URLs are turned off; from API 21, mixed content uses
        // compatibility mode.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccess(false);

        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(
                    WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            );
        }

        // Below API 19, three interface names are removed from the web view before the bridge is
        // added.
        if (Build.VERSION.SDK_INT < 19) {
            webView.removeJavascriptInterface(
                    StringDecoder.decode("")
            );
            webView.removeJavascriptInterface(
                    StringDecoder.decode("")
            );
            webView.removeJavascriptInterface(
                    StringDecoder.decode("")
            );
        }

        // The web view's state is not saved with the view hierarchy.
        webView.setSaveEnabled(false);
    }

    private void releaseBridge() {
        if (jsBridge != null) {
            jsBridge.destroy();
            jsBridge = null;
        }
    }

    private void registerJsHandlers(JsBridge bridge) {
        // Handlers share the bridge context, the caller's download helper and this presenter's
        // listeners; cardListener is kept as a field so the animations can report to the page.
        bridge.registerHandler(new DeviceInfoHandler());
        bridge.registerHandler(new DownloadHandler(bridgeContext, apkDownloadHelper, clickListener));
        bridge.registerHandler(new TemplateListHandler(bridgeContext));
        bridge.registerHandler(new ViewTypeHandler(bridgeContext));
        bridge.registerHandler(new ViewSizeHandler(bridgeContext));
        bridge.registerHandler(new JsScrollHandler(bridgeContext, translationListener));
        bridge.registerHandler(new JsStatusHandler(pageStateListener));
        cardListener = new JsStateListener();
        bridge.registerHandler(cardListener);
        bridge.registerHandler(new JsDownloadHandler(bridgeContext, apkDownloadHelper));
        bridge.registerHandler(new PostCallbackHandler(closeListener));
        bridge.registerHandler(new JsActionHandler(bridgeContext));
    }

    private DownloadHandler.DownloadCallback clickListener = new DownloadHandler.DownloadCallback() {
        @Override
        public void onComplete() {
            if (callerContext.adClickListener != null) {
                callerContext.adClickListener.onAdClicked();
            }
        }
    };
    private JsScrollHandler.WebCardPositionListener translationListener = new JsScrollHandler.WebCardPositionListener() {
        @Override
        public void onPositionChanged(JsScrollHandler.WebCardPosition position) {
            translationState = position;
            // Moves the card down by its height plus bottom margin: for example, height 200 and
            // margin 16 give translationY 216, which is where the show slide starts.
            webView.setTranslationY(position.height + position.bottomMargin);
        }
    };

    private PostCallbackHandler.CompleteListener closeListener = new PostCallbackHandler.CompleteListener() {
        @Override
        public void onComplete() {
            // A close request from the page slides the card out and shows the container again.
            hideCardAnimated();
        }
    };

    private JsStatusHandler.JsStatusListener pageStateListener = new JsStatusHandler.JsStatusListener() {
        @Override
        public void onStatusChanged(int state) {
            pageState = state;
            AdLogger.log(StringDecoder.decode(""),
                    StringDecoder.decode("") + state);
        }
    };

    // 动画相关
    private boolean handleBackPress() {
        // The card is shown only when the page has reported 1; otherwise the state is logged, and
        // false tells the trigger that nothing was shown.
        if (pageState == 1) {
            showCardAnimated();
            return true;
        }
        logUnknownState();
        return false;
    }

    private void showCardAnimated() {
        // Without a reported offset there is no start position, so the card appears at once.
        if (translationState == null) {
            showCardImmediately();
            return;
        }
        cancelAnimations();
        // The container is hidden and the web view shown before the slide, so the card is drawn
        // throughout the animation.
        container.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        // Slides from the offset to 0 over 300 ms with deceleration, e.g. from 216 to 0.
        showAnimator = ViewAnimUtils.createTranslationYAnimator(
                webView,
                translationState.height + translationState.bottomMargin,
                0
        );
        showAnimator.setInterpolator(new DecelerateInterpolator(2f));
        showAnimator.setDuration(300);
        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (cardListener != null) {
                    cardListener.onShowEnd();
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (cardListener != null) {
                    cardListener.onShowStart();
                }
            }
        });
        showAnimator.start();
    }

    private void showCardImmediately() {
        // Sends the same start and end notifications as the animated path, fired back to back.
        if (cardListener != null) {
            cardListener.onShowStart();
        }
        container.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        if (cardListener != null) {
            cardListener.onShowEnd();
        }
    }

    private void hideCardAnimated() {
        // There is nothing to hide unless the card is currently visible.
        if (webView.getVisibility() != View.VISIBLE) {
            return;
        }
        if (translationState == null) {
            hideCardImmediately();
            return;
        }
        cancelAnimations();
        // The reverse of the show slide, from 0 back to the offset, e.g. 0 to 216.
        hideAnimator = ViewAnimUtils.createTranslationYAnimator(
                webView,
                0,
                translationState.height + translationState.bottomMargin
        );
        hideAnimator.setInterpolator(new DecelerateInterpolator(2f));
        hideAnimator.setDuration(300);
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Visibility is swapped only after the slide ends, so the card stays drawn while
                // it moves out.
                webView.setVisibility(View.INVISIBLE);
                container.setVisibility(View.VISIBLE);
                if (cardListener != null) {
                    cardListener.onHideEnd();
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (cardListener != null) {
                    cardListener.onHideStart();
                }
            }
        });
        hideAnimator.start();
    }

    private void hideCardImmediately() {
        if (webView.getVisibility() != View.VISIBLE) {
            return;
        }
        if (cardListener != null) {
            cardListener.onHideStart();
        }
        webView.setVisibility(View.INVISIBLE);
        container.setVisibility(View.VISIBLE);
        if (cardListener != null) {
            cardListener.onHideEnd();
        }
    }

    private void cancelAnimations() {
        if (showAnimator != null) {
            // Listeners are removed before cancel, because cancelling also ends the animator and
            // would otherwise run the end callbacks and change visibility.
            showAnimator.removeAllListeners();
            showAnimator.cancel();
        }
        if (hideAnimator != null) {
            hideAnimator.removeAllListeners();
            hideAnimator.cancel();
        }
    }

    private void logUnknownState() {
        // Picks the message by pageState: one for -1, one for any value other than 1, and a third
        // for 1.
        String message = StringDecoder.decode(pageState == -1 ? "" : pageState != 1 ? "" : "");
        Log.w(StringDecoder.decode(""), StringDecoder.decode("") + message);
    }
}
