/*
 * Drives the splash skip countdown. onBind reads skipSeconds and the preload info from the first
 * AdInfo, records a start time and fills the preload tip. It then shows the countdown and
 * refreshes it every 500 ms on the main looper until remainingSeconds falls to zero.
 * remainingSeconds is package-visible so that SkipClickListener, attached to the countdown view,
 * can tell whether skipping is allowed yet. The presenter also joins the splash lifecycle
 * callbacks; onUnbind leaves them and clears every pending tick.
 */
package com.kwad.sdk.splashscreen.presenter;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.mvp.Presenter;
import com.kwad.sdk.reward.callback.RewardLifecycleCallback;
import com.kwad.sdk.splashscreen.SplashContext;
import com.kwad.sdk.util.ViewUtils;

import to.jp.df.download.StringDecoder;

public class SplashCountDownPresenter extends Presenter implements RewardLifecycleCallback {
    protected SplashContext splashScreen;
    private Handler countDownHandler;
    private TextView preloadTipsView,
            countDownView;
    int remainingSeconds;//剩余跳过秒数
    private int skipSeconds;//跳过秒数
    private AdInfo.AdPreloadInfo preloadInfo;
    /**
     * Taken from elapsedRealtime, so changes to the wall clock do not shift the countdown.
     */
    private long startTimeMillis;

    @SuppressLint("")
    private void updateCountDown() {
        // The cast applies to the elapsed difference, and the division then truncates to whole
        // seconds. With skipSeconds 5 and 2300 ms elapsed, 2300 / 1000 is 2, so remaining is 3;
        // past 5000 ms it reaches zero and then goes negative.
        int remaining = skipSeconds - (int) (SystemClock.elapsedRealtime() - startTimeMillis) / 1000;
        remainingSeconds = remaining;
        // A positive count is appended after a space to the decoded label, while zero or below
        // shows the label alone.
        String skipSeconds = remainingSeconds > 0 ? " " + remainingSeconds : "";
        countDownView.setText(StringDecoder.decode("") + skipSeconds);
    }

    @Override
    public void onBind() {
        super.onBind();


        splashScreen = (SplashContext) getCallerContext();
        preloadTipsView = (TextView) ViewUtils
                .findViewByName(splashScreen.rootView, StringDecoder.decode(""));
        countDownView = (TextView) ViewUtils
                .findViewByName(splashScreen.rootView, StringDecoder.decode(""));
        countDownHandler = new Handler(Looper.getMainLooper());
        // With an empty info list, skipSeconds stays 0, so no number is shown and no tick is
        // scheduled.
        if (!splashScreen.adTemplate.adInfoList.isEmpty()) {
            preloadInfo = splashScreen.adTemplate.adInfoList.get(0).adPreloadInfo;
            skipSeconds = splashScreen.adTemplate.adInfoList.get(0).adSplashInfo.skipSecond;
            remainingSeconds = skipSeconds;
        }

        if (preloadInfo != null && !TextUtils.isEmpty(preloadInfo.preloadTips)) {
            preloadTipsView.setText(preloadInfo.preloadTips);
        }else {
            preloadTipsView.setText(StringDecoder.decode(""));//确保不为空
        }

        // The start time is taken after the views are looked up and just before the first refresh,
        // which therefore shows the full skipSeconds.
        startTimeMillis = SystemClock.elapsedRealtime();
        remainingSeconds=skipSeconds;

        splashScreen.lifecycleCallbacks.add(this);
        updateCountDown();
        if (remainingSeconds > 0) {
            countDownView.setVisibility(View.VISIBLE);
            // Each tick reposts itself every 500 ms while the count stays positive. The
            // half-second step makes the shown second change within 500 ms of the real boundary.
            countDownHandler.postDelayed(new Runnable() {
                @SuppressLint("")
                @Override
                public void run() {
                    updateCountDown();
                    if (remainingSeconds > 0) {
                        countDownHandler.postDelayed(this, 500);
                    }
                }
            }, 500);
        }
        if (remainingSeconds <0) {
            countDownView.setVisibility(View.GONE);
        }

        // Skip clicks read remainingSeconds from this presenter at the moment of the click.
        countDownView.setOnClickListener(new SkipClickListener(this));

    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Removing with a null token clears every callback and message on this handler, which ends
        // the tick loop.
        splashScreen.lifecycleCallbacks.remove(this);
        if(null != countDownHandler) {
            countDownHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onPagePause() {
        // Clears pending ticks before posting a new loop, so only one chain of ticks runs on the
        // handler.
        countDownHandler.removeCallbacksAndMessages(null);
        updateCountDown();
        countDownHandler.postDelayed(new Runnable() {
            @SuppressLint("")
            @Override
            public void run() {
                updateCountDown();
                if (remainingSeconds > 0) {
                    countDownHandler.postDelayed(this, 500);
                }
            }
        }, 500);
    }

    /**
     * Create, resume and destroy need no countdown work.
     */
    @Override
    public void onPageCreate() {

    }

    @Override
    public void onPageResume() {

    }

    @Override
    public void onPageDestroy() {

    }
}
