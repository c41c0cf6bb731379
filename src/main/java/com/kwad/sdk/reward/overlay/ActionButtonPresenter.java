/*
 * Shows a call-to-action button once playback reaches the ad's configured show time, and routes
 * clicks on it to the ad click handler. onBind reads the template, the download helper and the
 * delay, then registers a progress listener. Every progress tick at or past the delay calls
 * showButton, which stops early once the button is visible. A click is wrapped with a join point
 * and a closure and handed to ClickAspect; when the closure runs, handleClick launches the ad
 * action and then reports it.
 */
package com.kwad.sdk.reward.overlay;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kwad.sdk.contentalliance.detail.video.VideoPlayAdapter;
import com.kwad.sdk.contentalliance.detail.video.VideoPlayListener;
import com.kwad.sdk.core.download.deeplink.AdClickHandler;
import com.kwad.sdk.core.download.deeplink.AdClickHandler.DownloadActionListener;
import com.kwad.sdk.core.download.deeplink.DownloadParams2;
import com.kwad.sdk.core.report.AdReporter;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.util.AdTextHelper;
import com.kwad.sdk.reward.RewardPresenter;
import com.kwad.sdk.util.ViewUtils;

import to.jp.df.download.ClickAspect;
import to.jp.df.download.JoinPoint;
import to.jp.df.download.JoinPointFactory;
import to.jp.df.download.StringDecoder;

/**
 * 接广告按钮支持
 */
public class ActionButtonPresenter extends RewardPresenter implements View.OnClickListener {
    /**
     * Read in onBind and compared against the playTime that progress callbacks report, in the same
     * unit.
     */
    private long showDelay;

    private AdTemplate adTemplate;
    private DownloadParams2 downloadHelper;

    private TextView actionButton;
    private ImageView imageView;

    /**
     * Fires on every progress tick; after the button appears, showButton returns at its first
     * check, so the show is reported once per change to visible.
     */
    private VideoPlayListener timeListener = new VideoPlayAdapter() {
        @Override
        public void onVideoPlayProgress(long totalTime, long playTime) {
            if (playTime >= showDelay) {
                showButton();
            }
        }
    };

    /**
     * Built once when the class loads, and reused for the join point each click creates.
     */
    private static final JoinPoint.JoinPointSignature onClickSignature;
    static {
        JoinPointFactory factory =  new JoinPointFactory("<Unknown>", ActionButtonPresenter.class);
        onClickSignature = factory.makeJoinPointSignature("method-execution", factory.makeMethodSignature("1", "onClick", "com.kwad.sdk.reward.b.b.b.b", "android.view.View", "arg0", "", "void"), 0);
    }

    /**
     * If the action text is empty the button stays hidden, and the check repeats on each later
     * tick. The right margin becomes 40dp while imageView is shown, and 0 otherwise.
     */
    private void showButton() {
        if (actionButton.getVisibility() == View.VISIBLE) {
            return;
        }

        String action = AdTextHelper.getActionText(adTemplate);
        if (TextUtils.isEmpty(action)) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) actionButton.getLayoutParams();
        if (imageView != null && imageView.getVisibility() == View.VISIBLE) {
            layoutParams.rightMargin = ViewUtils.dp2px(getContext(), 40);
        } else {
            layoutParams.rightMargin = 0;
        }
        actionButton.setLayoutParams(layoutParams);
        actionButton.setText(action);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setOnClickListener(this);
        reportButtonShown();
    }

    /**
     * Called only from showButton, just after the button turns visible.
     */
    private void reportButtonShown() {
        AdReporter.reportShow(adTemplate, 18, videoPlayManager.reportExtraData);
    }

    /**
     * Does not handle the click directly: presenter, view and join point go into the closure's
     * state in the order the closure reads them.
     */
    @Override
    public void onClick(View arg0) {
        JoinPoint joinPoint = JoinPointFactory.makeJoinPoint(onClickSignature, this, this, arg0);
        ClickAspect aspect = ClickAspect.getInstance();
        Object[] state = {this, arg0, joinPoint};
        aspect.onClick(new ActionButtonPresenter$ClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    /**
     * Reports the click with the root container's touch coordinates before notifying the
     * interaction listener.
     */
    final void reportClickAndPlay() {
        AdReporter.reportClick(adTemplate, 40, videoPlayManager.rootContainer.getTouchCoords(), videoPlayManager.reportExtraData);
        videoPlayManager.adInteractionListener.onAdClicked();
    }

    /**
     * Only clicks on actionButton go further; once the click handler calls back, the click is
     * reported and the listener notified.
     */
    static final void handleClick(ActionButtonPresenter presenter, View arg0, JoinPoint joinpoint) {
        if (arg0 == presenter.actionButton) {
            AdClickHandler.handleAdClick(arg0.getContext(), presenter.adTemplate, new DownloadActionListener() {
                @Override
                public void onClickHandled() {
                    presenter.reportClickAndPlay();
                }
            }, presenter.downloadHelper);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        actionButton = (TextView) findViewByName(StringDecoder.decode(""));
        imageView = (ImageView) findViewByName(StringDecoder.decode(""));
    }

    @Override
    public void onBind() {
        super.onBind();
        adTemplate = videoPlayManager.adTemplate;
        downloadHelper = videoPlayManager.downloadHelper;
        showDelay = AdTextHelper.getActionShowTime(adTemplate);
        // Progress ticks start only after the template, the helper and the delay are set above.
        videoPlayManager.videoPlayer.registerListener(timeListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        videoPlayManager.videoPlayer.unregisterListener(timeListener);
    }
}
