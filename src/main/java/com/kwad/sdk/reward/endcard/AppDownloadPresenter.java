/*
 * Shows a download text label once play completes and sends clicks on it to the ad click handler.
 * onBind copies the template, page callback and download params from playManager and registers a
 * page listener. On completion, refreshDownloadText fills one of two text views, hides the other,
 * attaches this class as click listener and reports a show event. onClick packs the presenter,
 * view and join point into AppDownloadClickClosure for ClickAspect, which calls onClickBody.
 * onUnbind removes the listener.
 */
package com.kwad.sdk.reward.endcard;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.core.download.deeplink.AdClickHandler;
import com.kwad.sdk.core.download.deeplink.DownloadParams2;
import com.kwad.sdk.core.report.AdReporter;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.util.AdTextHelper;
import com.kwad.sdk.reward.RewardPresenter;
import com.kwad.sdk.reward.listener.RewardPageCallback;
import com.kwad.sdk.reward.listener.RewardPageListener;

import to.jp.df.download.ClickAspect;
import to.jp.df.download.JoinPoint;
import to.jp.df.download.JoinPointFactory;

public class AppDownloadPresenter extends RewardPresenter implements View.OnClickListener {

    private TextView primaryTextView;
    private TextView secondaryTextView;

    /**
     * Added in onBind and removed in onUnbind, so the text refreshes only while the presenter is
     * bound.
     */
    private RewardPageListener pageStateListener = new RewardPageListener() {
        @Override
        public void onPlayCompleted() {
            refreshDownloadText();
        }
    };

    /**
     * These fields are assigned in onBind, and both refreshDownloadText and the click path read
     * them, so those must run after binding.
     */
    @NonNull
    private RewardPageCallback rewardContext;
    @Nullable
    private DownloadParams2 downloadParams;
    @NonNull
    private AdTemplate adTemplate;

    @Override
    public void onCreate() {
        super.onCreate();
        primaryTextView = (TextView) findViewByName(to.jp.df.download.StringDecoder.decode(""));
        secondaryTextView = (TextView) findViewByName(to.jp.df.download.StringDecoder.decode(""));
    }

    @Override
    public void onBind() {
        super.onBind();
        rewardContext = playManager.rewardPageCallback;
        adTemplate = playManager.adTemplate;
        downloadParams = playManager.downloadParams;
        playManager.pageListeners.add(pageStateListener);
    }

    private void refreshDownloadText() {
        String downloadingText = AdTextHelper.getDownloadText(adTemplate);
        // An empty download text leaves both views as they were, with no click listener attached
        // and no show report sent.
        if (TextUtils.isEmpty(downloadingText)) {
            return;
        }
        TextView visibleView;
        // Orientation value 1, or a playable ad with the end card enabled, uses the primary view
        // and anything else uses the secondary. For example, orientation 0 with isPlayable false
        // picks secondaryTextView.
        if (playManager.orientation == 1
                || (playManager.isPlayable && playManager.isEndCardEnabled)) {
            secondaryTextView.setVisibility(View.GONE);
            primaryTextView.setText(downloadingText);
            primaryTextView.setVisibility(View.VISIBLE);
            visibleView = primaryTextView;
        } else {
            primaryTextView.setVisibility(View.GONE);
            secondaryTextView.setText(downloadingText);
            secondaryTextView.setVisibility(View.VISIBLE);
            visibleView = secondaryTextView;
        }
        // The listener is set only on the view just shown, although onClickBody accepts either
        // text view.
        visibleView.setOnClickListener(this);
        // A show event is reported on every refresh, which means once for each play completion
        // while bound.
        reportShowEvent();
    }

    private void reportShowEvent() {
        AdReporter.reportShow(adTemplate, 17,
                playManager.reportSource);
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
        aspect.onClick(new AppDownloadClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    /**
     * Static so the closure can call it with the presenter passed in, and views other than the two
     * text views are ignored. The listener's onAdClicked first reports the click and then forwards
     * it to the page callback through onDownloadFinished.
     */
    static final void onClickBody(AppDownloadPresenter presenter, View v, JoinPoint jp) {
        if (v == presenter.primaryTextView || v == presenter.secondaryTextView) {
            AdClickHandler.handleClick(v.getContext(), presenter.adTemplate,
                    new AdClickHandler.DownloadActionListener() {
                        @Override
                        public void onAdClicked() {
                            presenter.reportClickEvent();
                            presenter.onDownloadFinished();
                        }
                    }, presenter.downloadParams);
        }
    }

    final void reportClickEvent() {
        AdReporter.reportClick(adTemplate, 39,
                playManager.adFrameLayout.getTouchCoords(),
                playManager.reportSource);
    }

    final void onDownloadFinished() {
        rewardContext.onAdClicked();
    }

    /**
     * Built once in the static initializer and passed to JoinPointFactory.createJoinPoint on every
     * click.
     */
    private static JoinPoint.JoinPointSignature onClickJoinPoint;

    static { initJoinPoints(); }

    private static void initJoinPoints() {
        JoinPointFactory factory = new JoinPointFactory("<Unknown>", AppDownloadPresenter.class);
        onClickJoinPoint = factory.createStaticPart("method-execution", factory.createMethodSignature("1", "onClick", "com.kwad.sdk.reward.b.c.b.a", "android.view.View", "arg0", "", "void"), 0);
    }

}
