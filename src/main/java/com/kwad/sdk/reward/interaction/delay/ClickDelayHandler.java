/*
 * Decides when to tell the result callback to show the action bar, after video playback starts or
 * ends. The constructor reads the template's delay, turning 0 into 1000 ms, and makes a
 * main-looper handler. For adaptive-layout ads whose video shape matches the orientation, neither
 * entry point notifies. When the ad has a web card and an interceptor is set, the interceptor
 * comes first: scheduleNotify posts a delayed check that reports true only if the interceptor
 * still declines, and onPlayEnd lets the interceptor act instead of notifying. Without those,
 * playback start notifies false and playback end notifies true. Once the delayed check has run,
 * onPlayEnd does nothing.
 */
package com.kwad.sdk.reward.interaction.delay;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import com.kwad.sdk.core.log.AdLogger;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.util.AdInfoHelper;
import com.kwad.sdk.core.response.util.AdTemplateHelper;
import com.kwad.sdk.core.response.util.AdTextHelper;

import to.jp.df.download.StringDecoder;

public class ClickDelayHandler {
    /**
     * When null, notifyCallback drops results.
     */
    private ResultCallback resultCallback;
    @Nullable
    private ClickInterceptor clickInterceptor;
    private AdInfo adInfo;
    private Handler handler;
    private AdTemplate adTemplate;
    private final long delayMillis;
    private int orientation;
    /**
     * Set by the delayed runnable; once true, onPlayEnd returns before touching the handler.
     */
    private boolean delayTriggered;

    public ClickDelayHandler(AdTemplate adTemplate, int orientation) {
        this.adTemplate = adTemplate;
        this.adInfo = AdTemplateHelper.getAdInfo(adTemplate);
        this.orientation = orientation;
        this.handler = new Handler(Looper.getMainLooper());
        this.delayTriggered = false;
        long delay = AdTextHelper.getDelayMillis(adTemplate);
        // A delay of 0 becomes 1000 ms, while 3000 stays 3000.
        this.delayMillis = delay == 0 ? 1000L : delay;
    }

    private void notifyCallback(boolean showBar) {
        if (resultCallback != null) {
            AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
            resultCallback.onResult(showBar);
        }
    }

    // True when the video shape matches the screen orientation and the ad allows that layout
    private boolean shouldSkipDelay(int videoWidth, int videoHeight) {
        // Ads that are not adaptive never skip, whatever the video shape.
        if (!AdInfoHelper.isAdaptiveActionBar(adInfo)) {
            return false;
        }
        if (orientation == 1) {
            // In orientation 1, a 720x1280 video skips and a 1280x720 video does not. Equal sides
            // skip in either orientation.
            return videoWidth <= videoHeight;
        }
        return videoWidth >= videoHeight;
    }

    public void scheduleNotify(int videoWidth, int videoHeight) {
        if (shouldSkipDelay(videoWidth, videoHeight)) {
            return;
        }
        if (AdTextHelper.hasWebCard(adTemplate) && clickInterceptor != null) {
            // The interceptor is asked first. If it returns true, nothing is scheduled and no
            // result is sent.
            if (clickInterceptor.intercept()) {
                return;
            }
            // The posted runnable asks the interceptor again after delayMillis, since its answer
            // may have changed. Only a refusal then leads to notifyCallback(true).
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    delayTriggered = true;
                    AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
                    if (clickInterceptor != null && clickInterceptor.intercept()) {
                        AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + delayMillis);
                    } else {
                        AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + delayMillis);
                        notifyCallback(true);
                    }
                }
            }, this.delayMillis);
            return;
        }
        // With no web card or no interceptor, false is reported at once, so ActionBarPresenter
        // shows the bar without animation.
        notifyCallback(false);
    }

    public void onPlayEnd(int videoWidth, int videoHeight) {
        if (delayTriggered) {
            AdLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }
        // Drops the delayed check posted by scheduleNotify, so it cannot fire after playback has
        // ended.
        handler.removeCallbacksAndMessages(null);
        if (shouldSkipDelay(videoWidth, videoHeight)) {
            return;
        }
        if (AdTextHelper.hasWebCard(adTemplate) && clickInterceptor != null) {
            AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + delayMillis);
            // The interceptor's result is ignored here, and no callback is sent either way.
            clickInterceptor.intercept();
            return;
        }
        // Reports true, which makes ActionBarPresenter slide the bar in.
        notifyCallback(true);
    }


    @MainThread
    public void setResultCallback(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    @MainThread
    public void setClickInterceptor(ClickInterceptor clickInterceptor) {
        this.clickInterceptor = clickInterceptor;
    }

    /**
     * Returns true when it has taken over, which stops the bar from being shown at that moment.
     */
    public interface ClickInterceptor {
        boolean intercept();
    }

    /**
     * showBar is true from the delayed check and from playback end, and false from an immediate
     * start result.
     */
    public interface ResultCallback {
        void onResult(boolean showBar);
    }
}
