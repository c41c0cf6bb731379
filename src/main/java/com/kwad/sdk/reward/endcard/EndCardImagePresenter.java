/*
 * Shows the end-card image after play completes and sends clicks on it to the ad click handler.
 * When the end card is enabled, it loads the template's end-card image into one of two animated
 * views chosen by orientation, decoding it as a frame sequence where possible. Otherwise it shows
 * a static image view. Each shown view gets this class as click listener, and clicks go through
 * ClickAspect via EndCardImageClickClosure to onClickBody. onUnbind removes the page listener and
 * stops both animations.
 */
package com.kwad.sdk.reward.endcard;

import android.support.rastermill.FrameSequence;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.kwad.sdk.core.log.AdLogger;
import com.kwad.sdk.core.imageloader.KSImageLoader;
import com.kwad.sdk.core.imageloader.core.decode.DecodedResult;
import com.kwad.sdk.core.imageloader.core.listener.SimpleImageLoadingListener;
import com.kwad.sdk.core.imageloader.utils.IoUtils;
import com.kwad.sdk.core.download.deeplink.AdClickHandler;
import com.kwad.sdk.core.report.AdReporter;
import com.kwad.sdk.core.response.util.AdTextHelper;
import com.kwad.sdk.reward.RewardPresenter;
import com.kwad.sdk.reward.listener.RewardPageListener;
import com.kwad.sdk.util.ResourceUtil;
import com.kwad.sdk.util.TextHelper;
import com.kwad.sdk.widget.AnimatedImageView;

import java.io.InputStream;

import to.jp.df.download.ClickAspect;
import to.jp.df.download.JoinPoint;
import to.jp.df.download.JoinPointFactory;

public class EndCardImagePresenter extends RewardPresenter implements View.OnClickListener {

    private ViewGroup container;
    private ImageView staticImageView;
    private AnimatedImageView landscapeGifView;
    private AnimatedImageView portraitGifView;

    /**
     * Added in onBind and removed in onUnbind, so each completion while bound reruns showEndCard.
     */
    private RewardPageListener pageStateListener = new RewardPageListener() {
        @Override
        public void onPlayCompleted() {
            showEndCard();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        container = (ViewGroup) findViewByName(to.jp.df.download.StringDecoder.decode(""));
        staticImageView = (ImageView) findViewByName(to.jp.df.download.StringDecoder.decode(""));
        landscapeGifView = (AnimatedImageView) findViewByName(to.jp.df.download.StringDecoder.decode(""));
        portraitGifView = (AnimatedImageView) findViewByName(to.jp.df.download.StringDecoder.decode(""));
    }

    @Override
    public void onBind() {
        super.onBind();
        playManager.pageListeners.add(pageStateListener);
    }

    private void loadImage(final AnimatedImageView imageView, final String imageUrl) {
        // With no URL, or with frame sequences unavailable, the view shows a local resource looked
        // up by name and nothing is fetched.
        if (TextHelper.isEmpty(imageUrl) || !FrameSequence.isEnable()) {
            imageView.setImageResource(
                    ResourceUtil.getResourceIdByName(getContext(), to.jp.df.download.StringDecoder.decode("")));
            return;
        }
        // The anonymous listener captures imageView and imageUrl, so each call keeps its own
        // target and its own URL check.
        SimpleImageLoadingListener listener = new SimpleImageLoadingListener() {
            @Override
            public boolean onDecode(String imageUri, InputStream imageStream, DecodedResult decodedResult) {
                // Returns true only for a non-null frame sequence. A thrown decode error is logged
                // and returns false.
                boolean result = false;
                try {
                    FrameSequence frameSequence;
                    frameSequence = FrameSequence.decodeStream(imageStream);
                    IoUtils.closeSilently(imageStream);
                    decodedResult.mFrameSequence = frameSequence;
                    if (frameSequence != null) {
                        result = true;
                    }
                    return result;
                } catch (Throwable e) {
                    AdLogger.printStackTrace(e);
                }
                return false;

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, DecodedResult decodeResult) {
                // Results apply only when the loaded URI equals the requested URL. A frame
                // sequence takes priority over a bitmap, and a recycled bitmap is ignored.
                if (imageUrl.equals(imageUri)) {
                    if (decodeResult.mFrameSequence != null) {
                        imageView.setWebpStream(decodeResult.mFrameSequence);
                        imageView.startPlayback();
                    } else if (decodeResult.mBitmap != null && !decodeResult.mBitmap.isRecycled()) {
                        imageView.setImageBitmap(decodeResult.mBitmap);
                    }
                }
            }
        };

        KSImageLoader.loadImage(imageUrl, KSImageLoader.IMGOPTION_ENTRY, listener);
    }

    private void showEndCard() {
        // For example, with the end card enabled and orientation 0, the portrait animated view is
        // used; with orientation 1, the landscape animated view is used.
        if (playManager.isEndCardEnabled) {
            staticImageView.setVisibility(View.GONE);
            String gifUrl = AdTextHelper.getEndCardImageUrl(playManager.adTemplate);
            if (playManager.orientation != 1) {
                loadImage(portraitGifView, gifUrl);
                portraitGifView.setVisibility(View.VISIBLE);
                portraitGifView.setOnClickListener(this);
                container.setVisibility(View.GONE);
                // Returning here skips the final container.setVisibility(VISIBLE), so this branch
                // is the only one that leaves the container hidden.
                return;
            } else {
                loadImage(landscapeGifView, gifUrl);
                landscapeGifView.setVisibility(View.VISIBLE);
                landscapeGifView.setOnClickListener(this);
            }
        } else {
            landscapeGifView.setVisibility(View.GONE);
            portraitGifView.setVisibility(View.GONE);
            staticImageView.setVisibility(View.VISIBLE);
            staticImageView.setOnClickListener(this);
        }
        container.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        playManager.pageListeners.remove(pageStateListener);
        // Both views are stopped whichever one was shown, so no animation keeps running after
        // unbind.
        landscapeGifView.stopPlayback();
        portraitGifView.stopPlayback();
    }

    /**
     * Reached from the click handler's onAdClicked. It reports the click with the frame's touch
     * coordinates, then notifies the page callback.
     */
    final void onEndCardClicked() {
        AdReporter.reportClick(playManager.adTemplate, 41,
                playManager.adFrameLayout.getTouchCoords(),
                playManager.reportSource);
        playManager.rewardPageCallback.onAdClicked();
    }

    // Runs onClickBody through the click aspect.
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = JoinPointFactory.createJoinPoint(onClickJoinPoint, this, this, v);
        ClickAspect aspect = ClickAspect.getInstance();
        Object[] state = {this, v, joinPoint};
        aspect.onClick(new EndCardImageClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    /**
     * Clicks on any of the three image views reach AdClickHandler with the template and download
     * params read from playManager at click time; other views are ignored.
     */
    static final void onClickBody(EndCardImagePresenter presenter, View v, JoinPoint jp) {
        if (v == presenter.staticImageView || v == presenter.landscapeGifView ||
                v == presenter.portraitGifView) {
            AdClickHandler.handleClick(v.getContext(), presenter.playManager.adTemplate,
                    new AdClickHandler.DownloadActionListener() {
                        @Override
                        public void onAdClicked() {
                            presenter.onEndCardClicked();
                        }
                    }, presenter.playManager.downloadParams
            );
        }
    }

    /**
     * Created once by the static initializer and reused for the join point of every click.
     */
    private static JoinPoint.JoinPointSignature onClickJoinPoint;

    static { initJoinPoints(); }
    private static void initJoinPoints() {
        JoinPointFactory factory = new JoinPointFactory("<Unknown>", EndCardImagePresenter.class);
        onClickJoinPoint = factory.createStaticPart("method-execution", factory.createMethodSignature("1", "onClick", "com.kwad.sdk.reward.b.c.b.c", "android.view.View", "arg0", "", "void"), 0);
    }

}
