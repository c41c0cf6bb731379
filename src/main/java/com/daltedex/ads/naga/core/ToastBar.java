/*
 * Shows a card-style bar over a reward ad. show inflates its layout, fills it from the session's
 * creative (icon, title, description, rating, install count, CTA button and an optional close
 * icon) and animates it in; hide animates it out. Clicks and dismissals go through barListener,
 * which must be a RewardBarListener, to its RewardAdView controller, along with the touch regions
 * stored by setRegions. The static accessors give other classes access to the bar's session, CTA
 * helper, context and regions. hide has no effect until show has succeeded, because it checks the
 * adConfig that show sets.
 */
package com.daltedex.ads.naga.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltedex.ads.naga.R;
import com.daltedex.ads.naga.core.view.widget.ProgressButton;
import com.daltedex.ads.naga.core.view.widget.RatingBar;

import java.util.List;

import to.jp.df.download.StringDecoder;

public class ToastBar extends RelativeLayout {
    public Context context;
    public AdSession adSession;
    public AdConfig4 adConfig;

    public BarListener barListener;

    public CtaHelper ctaHelper;

    /**
     * Touch regions recorded through setRegions and copied onto the controller on each click or
     * dismiss.
     */
    public List<Integer> regions;

    public ToastBar(Context context) {
        super(context, null, 0);
        this.context = context;
    }

    public static AdSession getSession(ToastBar toastBar) {
        return toastBar.adSession;
    }

    /**
     * Copies the recorded regions onto the controller, then reports an event for the creative's
     * landing URL. The cast means any BarListener other than a RewardBarListener throws
     * ClassCastException.
     */
    public static void dispatchClick(ToastBar toastBar) {
        BarListener listener = toastBar.barListener;
        if (listener != null) {
            List<Integer> regions = toastBar.regions;
            RewardBarListener rewardListener = (RewardBarListener) listener;
            rewardListener.controller.touchRegions = regions;
            RewardAdView controller = rewardListener.controller;
            controller.reportEvent(controller.adData.config.landingUrl, StringDecoder.decode(""));
        }
    }

    /**
     * Uses the same region hand-off as dispatchClick, then asks the controller to close with a
     * decoded reason.
     */
    public static void dispatchDismiss(ToastBar toastBar) {
        BarListener listener = toastBar.barListener;
        if (listener != null) {
            List<Integer> regions = toastBar.regions;
            RewardBarListener rewardListener = (RewardBarListener) listener;
            rewardListener.controller.touchRegions = regions;
            rewardListener.controller.handleClose(StringDecoder.decode(""));
        }
    }

    public static CtaHelper getCtaHelper(ToastBar toastBar) {
        return toastBar.ctaHelper;
    }

    public static Context getHostContext(ToastBar toastBar) {
        return toastBar.context;
    }

    /**
     * Stores the list as given, without copying, and returns the same reference.
     */
    public static List setRegions(ToastBar toastBar, List regions) {
        toastBar.regions = regions;
        return regions;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void show(AdSession session, BarListener barListener) {
        // The whole chain down to splashConfig must be non-null. Otherwise the bar hides itself
        // and leaves its fields unset, so a later hide does nothing.
        if (session != null && session.creative != null && session.creative.config != null && session.creative.config.splashConfig != null) {
            this.adSession = session;
            this.barListener = barListener;
            AdData2 adData = this.adSession.creative;
            this.adConfig = adData.config.splashConfig;

            // With a non-null root, inflate attaches the layout to this bar and returns the bar
            // itself, so the lookups below search its children.
            View toastRunnable = LayoutInflater.from(context).inflate(R.layout.__naga__reward_toast_bar_0, this);
            Animation scaleAnimation = new ScaleAnimation(0, 1, 0, 1,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            Animation alphaAnimation = new AlphaAnimation(0, 1);
            // Grows from zero size and full transparency around its centre over 500 ms; fill-after
            // keeps the final state.
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(scaleAnimation);
            animationSet.addAnimation(alphaAnimation);
            animationSet.setDuration(500);
            animationSet.setFillAfter(true);
            this.startAnimation(animationSet);


            //关闭按钮
            ImageView closeImg = toastRunnable.findViewById(R.id.toast_close);
            // The close icon is shown and wired only for skippable configs; otherwise it keeps the
            // layout's default visibility.
            if (adConfig.skippable) {
                closeImg.setVisibility(VISIBLE);
                closeImg.setImageBitmap(ImageAssets.closeIcon.getBitmap());
                closeImg.setOnClickListener(new CloseClickListener(this));
            }

            //图标
            ImageView iconImg = toastRunnable.findViewById(R.id.icon_image);
            ImageRequest request1 = AdUtils.createTracker(context);
            request1.url = adData.config.iconUrl;
            request1.into(iconImg);

            //CTA
            ProgressButton progressButton = toastRunnable.findViewById(R.id.cta);
            int[] colors = {-8324, -1135558};
            progressButton.setProgressColors(colors);
            progressButton.setProgressTextColor(-7381991);
            progressButton.setCornerRadius(AdUtils.dpToPx(6.5f, context));
            progressButton.setText(adData.config.buttonText);
            progressButton.setOnTouchListener(new CtaTouchListener(this));

            // The click listener and CtaHelper are created only on the first show. A second show
            // reuses the helper built for the first session and creative, even though adSession is
            // replaced.
            if (ctaHelper == null) {
                progressButton.setOnClickListener(new CtaClickListener(this, progressButton));
                ctaHelper = new CtaHelper(context, adSession, adData);
                ctaHelper.bind(progressButton, new DownloadButtonListener(this, progressButton, adData));
            }

            //标题
            TextView titleText = toastRunnable.findViewById(R.id.title);
            titleText.setText(adData.config.title);

            //描述
            TextView descText = toastRunnable.findViewById(R.id.desc);
            descText.setText(adData.config.description);

            //评分
            if (adData.config.rating > 0.0f) {
                RatingBar ratingBar = toastRunnable.findViewById(R.id.rating);
                ratingBar.setVisibility(VISIBLE);
                ratingBar.setRating(adData.config.rating);
                ratingBar.setTint(-17584);
            }

            //安装次数
            if (!TextUtils.isEmpty(adData.config.installCount)) {
                TextView installedNumText = toastRunnable.findViewById(R.id.installed_num);
                installedNumText.setVisibility(VISIBLE);
                // The install count is wrapped between a decoded prefix and suffix.
                installedNumText.setText(StringDecoder.decode("") + adData.config.installCount + StringDecoder.decode(""));
            }

            // The whole bar, not just the CTA, gets its own click and touch listeners.
            this.setOnClickListener(new ViewClickListener2(this));

            this.setOnTouchListener(new ViewTouchListener(this));
        } else {
            this.setVisibility(GONE);
        }
    }

    public void hide() {
        // Acts only after a successful show and while the bar is visible. The scale and alpha
        // values reverse the entry animation.
        if (this.adConfig != null && this.getVisibility() == View.VISIBLE) {
            Animation scaleAnimation = new ScaleAnimation(1, 0, 1, 0,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            Animation alphaAnimation = new AlphaAnimation(1, 0);
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(scaleAnimation);
            animationSet.addAnimation(alphaAnimation);
            animationSet.setDuration(500);
            animationSet.setFillAfter(true);
            this.startAnimation(animationSet);

            this.setVisibility(GONE);
        }

    }

}
