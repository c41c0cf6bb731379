/*
 * Turns taps on a reward ad's video area into ad clicks. onCreate looks up a video view, a plain
 * view and a text view, and onBind takes the ad template and download helper from the reward
 * context. onBind then registers the presenter as the click listener of all three views and adds a
 * separate video click listener. A tap on the video surface goes to AdClickHandler.handleClick,
 * and its onAdClicked callback reports a type 35 click with touch coordinates and notifies the
 * interaction listener. A plain view click builds a join point from the static signature and hands
 * an OnClickClosure to ClickAspect.
 */
package com.kwad.sdk.reward.interaction;

import android.view.View;
import android.widget.TextView;

import com.kwad.sdk.contentalliance.detail.video.DetailVideoView;
import com.kwad.sdk.core.download.deeplink.AdClickHandler;
import com.kwad.sdk.core.download.deeplink.DownloadParams2;
import com.kwad.sdk.core.report.AdReporter;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.reward.RewardPresenter;

import to.jp.df.download.ClickAspect;
import to.jp.df.download.JoinPoint;
import to.jp.df.download.JoinPointFactory;
import to.jp.df.download.StringDecoder;

public class VideoClickPresenter extends RewardPresenter implements View.OnClickListener {
    /**
     * Built once by the static initializer and reused by every onClick call to build its join
     * point.
     */
    private static JoinPoint.JoinPointSignature ajc$tjp_0 = null;
    private TextView clickTextView;
    private View clickView;
    private AdTemplate adTemplate;
    private DetailVideoView videoView;
    private DownloadParams2 downloadHelper;

    /**
     * Root-view taps are ignored. The video-surface branch reads adTemplate and downloadHelper, so
     * it only has values to work with after onBind has set them.
     */
    private DetailVideoView.ClickListener videoListener = new DetailVideoView.ClickListener() {
        @Override
        public void onClickRootView() {
        }

        @Override
        public void onClickVideoView() {
            // handleClick receives the download helper along with the template, and
            // reportTouchEvent runs only if handleClick calls back onAdClicked.
            AdClickHandler.handleClick(videoView.getContext(), adTemplate, new AdClickHandler.DownloadActionListener() {
                @Override
                public void onAdClicked() {
                    reportTouchEvent();
                }
            }, downloadHelper);
        }
    };

    private static void ajc$preClinit() {
        JoinPointFactory factory = new JoinPointFactory("<Unknown>", VideoClickPresenter.class);
        // Builds the static part that onClick passes to makeJoinPoint: a method-execution of
        // onClick that takes one View argument and returns void, with the strings passed as given.
        ajc$tjp_0 = factory.makeStaticPart("method-execution", factory.makeMethodSignature("1", "onClick", "com.kwad.sdk.reward.b.b.a", "android.view.View", "arg0", "", "void"), 0);
    }

    // Clicks are routed through ClickAspect, which runs onClick_aroundBody0 via OnClickClosure
    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = JoinPointFactory.makeJoinPoint(ajc$tjp_0, this, this, view);
        ClickAspect clickAspectAspectOf = ClickAspect.aspectOf();
        // The order must match OnClickClosure.run, which reads the presenter at index 0, the view
        // at 1 and the join point at 2.
        Object[] objArr = {this, view, joinPoint};
        // onClick_aroundBody0 is reached only if ClickAspect calls run on this closure, so no work
        // happens directly in onClick.
        clickAspectAspectOf.onClick(new OnClickClosure(objArr).linkClosureAndJoinPoint(69648));
    }

    /**
     * Target that OnClickClosure.run calls with the presenter, view and join point it holds.
     */
    static final void onClick_aroundBody0(VideoClickPresenter presenter, View view, JoinPoint joinPoint) {
    }

    private void reportTouchEvent() {
        // The click report, with the root container's touch coordinates and the extra report data,
        // is sent before the interaction listener is told.
        AdReporter.reportAdClick(this.adTemplate, 35, this.rewardContext.rootContainer.getTouchCoords(), this.rewardContext.reportExtData);
        this.rewardContext.adInteractionListener.onAdClicked();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // onBind dereferences all three views, so onCreate must run first. A found view of another
        // type fails these casts with ClassCastException.
        this.videoView = (DetailVideoView) findViewById(StringDecoder.decode(""));
        this.clickView = findViewById(StringDecoder.decode(""));
        this.clickTextView = (TextView) findViewById(StringDecoder.decode(""));
    }

    @Override
    public void onBind() {
        super.onBind();
        this.adTemplate = this.rewardContext.adTemplate;
        this.downloadHelper = this.rewardContext.downloadHelper;
        // All three views share this presenter as their listener, so every tap on them takes the
        // same onClick path.
        this.videoView.setOnClickListener(this);
        this.clickTextView.setOnClickListener(this);
        this.clickView.setOnClickListener(this);
        this.videoView.setClickListener(this.videoListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Only the video click listener is cleared here; the three view click listeners set in
        // onBind stay in place.
        this.videoView.setClickListener(null);
    }

    static {
        // Fills ajc$tjp_0 when the class loads, before any onClick can run.
        ajc$preClinit();
    }
}
