/*
 * Reveals a close button when play completes and, on click, notifies the page callback and
 * finishes the host activity. The page listener is added in onBind and removed in onUnbind.
 * showCloseButton makes the button visible and attaches this class as its click listener. Clicks
 * pass through ClickAspect via CloseButtonClickClosure before onClickBody runs.
 */
package com.kwad.sdk.reward.endcard;

import android.app.Activity;
import android.view.View;

import com.kwad.sdk.reward.RewardPresenter;
import com.kwad.sdk.reward.listener.RewardPageListener;

import to.jp.df.download.ClickAspect;
import to.jp.df.download.JoinPoint;
import to.jp.df.download.JoinPointFactory;

public class CloseButtonPresenter extends RewardPresenter implements View.OnClickListener {

    private View closeButton;

    /**
     * Fires only while bound, so before the first completion this class has set no click listener
     * on the button.
     */
    private RewardPageListener pageStateListener = new RewardPageListener() {
        @Override
        public void onPlayCompleted() {
            showCloseButton();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        closeButton = findViewByName(to.jp.df.download.StringDecoder.decode(""));
    }

    private void showCloseButton() {
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setOnClickListener(this);
    }

    private void finishActivity() {
        Activity activity = playManager.activity;
        // A null activity just skips finishing, after the callbacks in onClickBody have already
        // run.
        if (activity != null) {
            activity.finish();
        }
    }

    private void setRewardEnabled() {
        playManager.rewardPageCallback.onPageClose(false);
    }

    private void notifyCloseClicked() {
        playManager.rewardPageCallback.onCloseClicked();
    }

    @Override
    public void onBind() {
        super.onBind();
        playManager.pageListeners.add(pageStateListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        playManager.pageListeners.remove(pageStateListener);
    }

    // Runs onClickBody through the click aspect.
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = JoinPointFactory.createJoinPoint(onClickJoinPoint, this, this, v);
        ClickAspect aspect = ClickAspect.getInstance();
        Object[] state = {this, v, joinPoint};
        aspect.onClick(new CloseButtonClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    static final void onClickBody(CloseButtonPresenter presenter, View v, JoinPoint jp) {
        // The callback receives onCloseClicked and then onPageClose(false) before the activity is
        // finished. Any other view is ignored.
        if (v == presenter.closeButton) {
            presenter.notifyCloseClicked();
            presenter.setRewardEnabled();
            presenter.finishActivity();
        }
    }

    private static JoinPoint.JoinPointSignature onClickJoinPoint;
    static { initJoinPoints(); }
    private static void initJoinPoints() {
        JoinPointFactory factory = new JoinPointFactory("<Unknown>", CloseButtonPresenter.class);
        onClickJoinPoint = factory.createStaticPart("method-execution", factory.createMethodSignature("1", "onClick", "com.kwad.sdk.reward.b.c.b.b", "android.view.View", "arg0", "", "void"), 0);
    }
}
