/*
 * Handles clicks on the splash countdown view. As with the mute listener, onClick routes through
 * ClickAspect and SkipClickListenerAjcClosure1 into onClick_aroundBody0. That body reports a skip
 * to the interaction listener only once the countdown is at zero or below. Whenever a video helper
 * exists, it also reports an action of type 1, with the played duration in a JSON extra.
 */
package com.kwad.sdk.splashscreen.presenter;

import android.view.View;

import com.kwad.sdk.core.log.AdLogger;
import com.kwad.sdk.core.report.AdReporter;

import org.json.JSONException;
import org.json.JSONObject;

import to.jp.df.download.ClickAspect;
import to.jp.df.download.JoinPoint;
import to.jp.df.download.JoinPointFactory;
import to.jp.df.download.StringDecoder;

class SkipClickListener implements View.OnClickListener{

    final SplashCountDownPresenter presenter;

    SkipClickListener(SplashCountDownPresenter presenter) {
        this.presenter = presenter;
    }

    // 点击经切面转发到 onClick_aroundBody0
    @Override
    public void onClick(View arg0) {
        JoinPoint joinPoint = JoinPointFactory.makeJoinPoint(clickJoinPoint, this, this, arg0);
        ClickAspect aspect = ClickAspect.getInstance();
        aspect.onClick(new SkipClickListenerAjcClosure1(new Object[]{this, arg0, joinPoint}).linkClosureAndJoinPoint(69648));
    }
    /**
     * Filled once by the static initializer below, before any click can arrive.
     */
    private static JoinPoint.JoinPointSignature clickJoinPoint;

    static final void onClick_aroundBody0(SkipClickListener thiz, View arg0, JoinPoint joinPoint) {
        // With remainingSeconds at 3, for example, the click is not passed on as a skip, but the
        // report below still runs.
        if (thiz.presenter.remainingSeconds <= 0 && thiz.presenter.splashScreen.adInteractionListener != null) {
            thiz.presenter.splashScreen.adInteractionListener.onSkippedAd();
        }
        if (thiz.presenter.splashScreen.videoPlayHelper != null) {
            JSONObject extra = new JSONObject();
            // A failed put is only logged, and the report is still sent with whatever the extra
            // holds.
            try {
                extra.put(StringDecoder.decode(""), thiz.presenter.splashScreen.videoPlayHelper.getPlayDuration());
            } catch (JSONException e) {
                AdLogger.logException(e);
            }
            AdReporter.reportAdAction(thiz.presenter.splashScreen.adTemplate, 1, extra);
        }
    }

    private static void preClinit() {
        JoinPointFactory factory = new JoinPointFactory("<Unknown>", SkipClickListener.class);
        clickJoinPoint = factory.makeStaticPart("method-execution",
                factory.makeMethodSignature("1", "onClick",
                        "com.kwad.sdk.splashscreen.a.c$2", "android.view.View", "arg0", "", "void"), 0);
    }
    static {
        preClinit();
    }
}
