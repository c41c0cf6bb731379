/*
 * Plays a rewarded video ad full screen and reports how it ends. launch keeps the AdSession in a
 * static field and starts the activity in a new task. onCreate takes and clears that session and
 * rejects one without a creative or an AdEventListener callback. It then puts itself in as the
 * session's callback and loads the view through AdViewLoader. Video callbacks are passed to the
 * original listener's inner listener, onVideoEnd unlocks Back, and onReward chooses the reward
 * values and whether to notify, report through ReportPayloadSender, or both.
 */
package app.components;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.daltedex.ads.naga.core.AdConfig2;
import com.daltedex.ads.naga.core.AdContainerView;
import com.daltedex.ads.naga.core.AdEventListener;
import com.daltedex.ads.naga.core.AdRequest;
import com.daltedex.ads.naga.core.AdSession;
import com.daltedex.ads.naga.core.AdTracker;
import com.daltedex.ads.naga.core.AdViewProvider;
import com.daltedex.ads.naga.core.AdViewLoader;
import com.daltedex.ads.naga.core.AdErrorCode;
import com.daltedex.ads.naga.core.ReportManager;
import com.daltedex.ads.naga.core.ReportPayloadSender;
import com.daltedex.ads.naga.core.VideoAdListener;
import com.daltedex.ads.naga.core.VideoAdView;

import to.jp.df.download.StringDecoder;

public class RewardActivity extends AppCompatActivity implements VideoAdListener, AdViewLoader.Callback {

    public AdSession ad;
    public AdEventListener listener;
    public AdContainerView adView;
    /**
     * False until onVideoEnd; onKeyDown reads it to decide whether Back may close the ad.
     */
    public boolean canClose;

    // Session handed from launch() to the activity it starts
    public static AdSession pendingAd;

    public static void launch(Context context, AdSession ad) {
        if (ad != null) {
            // A null session skips tracking but still starts the activity, which then fails in
            // onCreate with INVALID_AD.
            AdTracker.track(ad, StringDecoder.decode(""));
        }
        pendingAd = ad;
        Intent intent = new Intent(context, RewardActivity.class);
        // A new task lets a plain Context, not only an activity, start the screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The no-title feature and fullscreen flag are set before super.onCreate and before any
        // content view, as window features must be.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // The session is taken once and cleared, so a recreated activity finds null and finishes
        // with INVALID_AD.
        ad = pendingAd;
        pendingAd = null;

        if (ad == null || ad.creative == null || !(ad.callback instanceof AdEventListener)) {
            AdErrorCode errorCode = AdErrorCode.INVALID_AD;
            // The listener is kept when possible so finishWith can tell it about the error;
            // otherwise only ReportManager hears of it.
            if (ad != null && ad.callback instanceof AdEventListener) {
                listener = (AdEventListener) ad.callback;
            }
            ReportManager.getInstance().reportRequest(errorCode, ad);
            finishWith(errorCode);
            return;
        }

        AdTracker.track(ad, StringDecoder.decode(""));
        listener = (AdEventListener) ad.callback;
        // From here the session reports to this activity, and the original callback lives on only
        // in the listener field.
        ad.callback = this;
        AdViewLoader loader = new AdViewLoader(this);
        loader.load(this, ad);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is Back; once closing is allowed, onClose sends dismiss and finishes, and the
        // event still goes on to super.
        if (keyCode == 4) {
            // Back is swallowed until the video has ended
            if (!canClose) {
                return true;
            }
            onClose();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLoaded(AdViewProvider ad) {
        // The loaded view is cast to VideoAdView, so a provider giving another view type throws
        // ClassCastException.
        adView = (VideoAdView) ad.getView();
        setContentView(adView);
    }

    @Override
    public void onFailed(AdErrorCode error) {
        finishWith(error);
    }

    @Override
    public void onExposed() {
        AdEventListener l = listener;
        // Each forwarder checks both the wrapper and its inner listener for null, so a
        // listener-less session plays silently.
        if (l != null && l.listener != null) {
            listener.listener.onAdExposed();
        }
    }

    @Override
    public void onClicked() {
        AdEventListener l = listener;
        if (l != null && l.listener != null) {
            listener.listener.onAdClicked();
        }
    }

    @Override
    public void onVideoEnd(boolean isComplete) {
        canClose = true;
        AdEventListener l = listener;
        // The end of the video always unlocks closing, but the complete event is sent only when
        // isComplete is true.
        if (l != null && l.listener != null && isComplete) {
            listener.listener.onVideoComplete();
        }
    }

    @Override
    public void onReward(boolean isComplete) {
        // Reward values come from the request only when its amount is above zero and its name is
        // non-empty; a request with amount 0 and any name falls back to the config. Without a
        // creative or config nothing is sent.
        ReportPayloadSender sender = new ReportPayloadSender(this, listener);
        AdSession ad = this.ad;
        // The reward time is taken once here and passed to every reportAsync call below.
        long timeRemoved = System.currentTimeMillis();
        if (ad != null && ad.creative != null) {
            AdConfig2 config2 = ad.creative.config;
            if (config2 != null) {
                AdRequest adRequest = ad.getAdInfo();
                if (adRequest != null && adRequest.rewardAmount > 0 && !TextUtils.isEmpty(adRequest.rewardName)) {
                    sender.reportType = adRequest.rewardAmount;
                    sender.reportId = adRequest.rewardName;
                } else {
                    sender.reportType = config2.rewardAmount;
                    sender.reportId = config2.rewardName;
                }
                // An unfinished video sends a negative notification and no report. For a finished
                // one, rewardMode below 1 sends only the report, mode 1 sends a notification and
                // the report, and any higher mode sends only the notification.
                if (!isComplete) {
                    sender.notifyAsync(false, sender.reportId, sender.reportType);
                    return;
                }
                if (config2.rewardMode < 1) {
                    sender.reportAsync(ad, timeRemoved);
                    return;
                } else {
                    sender.notifyAsync(true, sender.reportId, sender.reportType);
                    if (config2.rewardMode == 1) {
                        sender.reportAsync(ad, timeRemoved);
                        return;
                    }
                    return;
                }
            }
        }
    }

    @Override
    public void onClose() {
        if (listener != null && listener.listener != null) {
            listener.listener.onAdDismiss();
        }
        // Dismiss is announced before finish, so the listener hears it while the activity still
        // exists.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public void onVideoError() {
        if (listener != null && listener.listener != null) {
            listener.listener.onVideoError();
        }
    }

    /**
     * Error endings go to the wrapper's own onDismissWithError, not to its inner listener, and
     * then close the activity.
     */
    public void finishWith(AdErrorCode error) {
        if (listener != null) {
            listener.onDismissWithError(error);
        }
        finish();
    }
}
