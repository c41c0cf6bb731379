/*
 * Builds an end card for a video ad. bindContainer inflates a layout and adds a video view, icon,
 * title, CTA button and replay control, wiring clicks by style and interaction type. The CTA is
 * either animated from an animator resource or, in countdown mode, wrapped in a frame under a ring
 * progress overlay. Detaching from the window posts an auto-hide task for three seconds later, and
 * reattaching cancels it. releaseResources stops the video, animator and ring. The static
 * accessors expose the view's fields to the listener and task classes created here.
 */
package com.daltedex.ads.naga.core;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.daltedex.ads.naga.ExpressColorConfig;
import com.daltedex.ads.naga.R;

public class EndCardView2 extends ColorConfigurableView {

    public AppDownloadTracker progressTracker;
    public ProgressTextView ctaButton2;
    public AnimatorSet ctaAnimator;

    public RingProgressView countdownView;

    public RelativeLayout endCardContainer;
    public AdVideoView videoView;

    /**
     * Set and cleared by the attach and detach callbacks.
     */
    public boolean attached;
    /**
     * Set only by releaseResources.
     */
    public boolean finished;

    /**
     * Posted on detach and removed on reattach, so it runs only if the view stays detached for the
     * full delay.
     */
    public Runnable autoHideTask = new AutoHideTask(this);

    public EndCardView2(@NonNull Context context) {
        super(context);
    }

    public static boolean isAttached(EndCardView2 view) {
        return view.attached;
    }

    public static boolean isFinished(EndCardView2 view) {
        return view.finished;
    }

    public static RingProgressView getCountdownView(EndCardView2 view) {
        return view.countdownView;
    }

    public static RelativeLayout getEndCardContainer(EndCardView2 view) {
        return view.endCardContainer;
    }

    public static AdVideoView getVideoView(EndCardView2 view) {
        return view.videoView;
    }

    /**
     * ViewTreeObserver calls fail on a dead observer, hence the isAlive check; each call adds a
     * new listener instance, so two calls register two listeners.
     */
    public static void addPreDrawListener(EndCardView2 view) {
        if (view.getViewTreeObserver().isAlive()) {
            view.getViewTreeObserver().addOnPreDrawListener(new EndCardPreDrawListener(view));
        }
    }

    public static AppDownloadTracker getProgressTracker(EndCardView2 view) {
        return view.progressTracker;
    }

    public static ProgressTextView getCtaButton(EndCardView2 view) {
        return view.ctaButton2;
    }

    public static AnimatorSet getCtaAnimator(EndCardView2 view) {
        return view.ctaAnimator;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // Reattaching within the delay cancels the pending auto-hide.
        MainThreadHelper.removeCallbacks(autoHideTask);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        MainThreadHelper.postDelayed(autoHideTask, 3000L);
    }

    @Override
    public void setColorConfig(ExpressColorConfig config) {
        super.setColorConfig(config);
        // The button exists only after bindContainer, so a config set before binding is not
        // applied to it here.
        if (ctaButton2 != null) {
            ctaButton2.setTextColor(config.ctaText);
            ctaButton2.setProgressWithRange(config.ctaStart, config.ctaEnd);
        }
    }

    @Override
    public void bindContainer(@NonNull FrameLayout container) {
        // Only argument 0 maps to a layout; a zero id would leave the container empty.
        int layoutId = getLayoutId(0);
        if (layoutId == 0) {
            return;
        }
        // Inflating with a null parent drops the root's layout params from XML; the match-parent
        // params passed to addView at the end size it instead.
        View body = LayoutInflater.from(context).inflate(layoutId, null);
        FrameLayout videoContainer = body.findViewById(R.id.video_container);
        endCardContainer = body.findViewById(R.id.endcard_container);

        // Style 0 makes the whole end card clickable; style 2 below makes only the icon and title
        // clickable.
        if (style == 0) {
            endCardContainer.setOnClickListener(defaultClickListener);
        }
        // The video URL serves as both source and format, and the placement sets the play mode.
        videoView = new AdVideoView(context)
            .setListener(new VideoEventListener(this))
            .setSourceUrl(adData.config.videoUrl)
            .setPlayMode(placement)
            .setFormat(adData.config.videoUrl)
            .build();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
        );
        params.gravity = Gravity.CENTER;
        videoContainer.addView(videoView, params);

        ImageView icon = body.findViewById(R.id.icon);
        icon.setScaleType(ImageView.ScaleType.FIT_XY);
        // The icon is a square 15% of screen width, e.g. 162 px on a 1080 px screen, and FIT_XY
        // stretches the image to fill it.
        int iconSize = (int) (.15d * AdUtils.getScreenWidth(context));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(iconSize, iconSize);
        icon.setLayoutParams(lp);
        ImageRequest imageRequest = AdUtils.createTracker(context);
        imageRequest.placeholder = adData.config.iconUrl;
        imageRequest.load(icon);

        TextView title = body.findViewById(R.id.title);
        title.setText(adData.config.title);

        if (style == 2) {
            icon.setOnClickListener(defaultClickListener);
            title.setOnClickListener(defaultClickListener);
        }

        ctaButton2 = body.findViewById(R.id.progress_cta);
        ctaButton2.setText(adData.config.buttonText);
        // Interaction types 1 to 3 with a non-empty download URL get a download tracker bound to
        // the button and a dedicated click listener; type 0, other values or an empty URL use the
        // default click handler.
        if (adData.config.interactionType > 0
            && adData.config.interactionType <= 3
            && !TextUtils.isEmpty(adData.config.downloadUrl)) {
            progressTracker = new AppDownloadTracker(context, ctaButton2, placement);
            ctaButton2.setOnClickListener(new CtaClickListener(this));
        } else {
            ctaButton2.setOnClickListener(defaultClickListener);
        }

        // The button is moved into a new frame so the 50dp ring can sit centered over it; the
        // wrapper is appended at the end of the content container with a 12dp top margin, not at
        // the button's old index.
        if (adData.config.animationType == 2 /* countdown */) {
            LinearLayout contentContainer = body.findViewById(R.id.content_container);
            contentContainer.removeView(ctaButton2);

            // wrap the cta button so the ring progress view can overlay it
            FrameLayout wrapper = new FrameLayout(context);
            LinearLayout.LayoutParams wrapperLp =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            wrapperLp.gravity = Gravity.CENTER_HORIZONTAL;
            wrapperLp.topMargin = AdUtils.dpToPxInt(12, context);
            contentContainer.addView(wrapper, wrapperLp);

            FrameLayout.LayoutParams buttonLp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            buttonLp.gravity = Gravity.CENTER;
            wrapper.addView(ctaButton2, buttonLp);

            countdownView = new RingProgressView(context);
            FrameLayout.LayoutParams ringLp = new FrameLayout.LayoutParams(
                AdUtils.dpToPxInt(50, context), AdUtils.dpToPxInt(50, context));
            ringLp.gravity = Gravity.CENTER;
            wrapper.addView(countdownView, ringLp);

            // disable the state list animator on API 21+
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Clears the button's press animations; the call exists only from API 21.
                ctaButton2.setStateListAnimator(null);
            }
        }

        ImageView replay = body.findViewById(R.id.replay);
        Bitmap replayIcon = ImageAssets.replayIcon.getBitmap();
        replay.setImageBitmap(replayIcon);
        replay.setOnClickListener(new ReplayClickListener(this));

        container.addView(body, new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public int getLayoutId(int layoutId) {
        int id = 0;
        if (layoutId == 0) {
            id = R.layout.__naga__native_express_video;
        }
        return id;
    }

    /**
     * Listeners are removed before cancel so cancelling does not fire the CTA animator listener's
     * end callbacks.
     */
    public void releaseResources() {
        finished = true;
        if (videoView != null) {
            videoView.release();
        }
        if (ctaAnimator != null) {
            ctaAnimator.removeAllListeners();
            ctaAnimator.cancel();
        }

        if (countdownView != null) {
            countdownView.stopAnimation();
        }
    }

    /**
     * Type 1 inflates a new AnimatorSet, replacing any earlier reference, and plays it on the
     * button. Type 2 starts the ring only if bindContainer created it. Other types or an inactive
     * view do nothing.
     */
    public static void startCtaAnimation(EndCardView2 view) {
        int ctaAnimType = view.adData.config.animationType;
        if (ctaAnimType > 0 && ctaAnimType <= 2 && !view.inactive) {
            if (ctaAnimType == 1) {
                view.ctaAnimator =
                    (AnimatorSet) AnimatorInflater.loadAnimator(view.context, R.animator.__naga__cta_animation_1);
                view.ctaAnimator.setTarget(view.ctaButton2);
                view.ctaAnimator.addListener(new CtaAnimatorListener(view));
                view.ctaAnimator.start();
            } else if (view.countdownView != null) {
                // count down from 0 to 10
                view.countdownView.startAnimation(0, 10, 1000L, new CountdownListener(view));
            }
        }
    }

    /**
     * Pass the same listener instance that was added, or nothing is removed.
     */
    public static void removePreDrawListener(EndCardView2 view, ViewTreeObserver.OnPreDrawListener listener) {
        if (view.getViewTreeObserver().isAlive()) {
            view.getViewTreeObserver().removeOnPreDrawListener(listener);
        }
    }
}
