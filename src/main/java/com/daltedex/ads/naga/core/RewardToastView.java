/*
 * Shows an animated notice banner over a reward ad and opens its link when tapped. bind fills the
 * view from the session's banner info, or hides the view when that data or its title is missing.
 * Touch and click listeners are attached only when the notice is shown. The static handleClick
 * picks between launching a linked app and opening the landing URL. The static accessors expose
 * the view's context, notice and click positions to code outside the instance.
 */
package com.daltedex.ads.naga.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltedex.ads.naga.R;

import java.util.List;

import to.jp.df.download.StringDecoder;

public class RewardToastView extends RelativeLayout {
    public Context context;
    public AdSession ad;
    public AdBannerInfo notice;
    public ToastCallback callback;
    /**
     * Positions from the latest touch, passed to the reward view when the notice is clicked.
     */
    public List<Integer> clickPositions;
    /** The notice's call-to-action helper (none: the notice opens the ad's link). */
    public CtaHelper ctaHelper;

    public RewardToastView(Context context) {
        super(context, null, 0);
        this.context = context;
    }

    public static Context contextOf(RewardToastView view) {
        return view.context;
    }

    public static AdBannerInfo noticeOf(RewardToastView view) {
        return view.notice;
    }

    /**
     * Stores the list and returns it unchanged.
     */
    public static List<Integer> setClickPositions(RewardToastView view, List<Integer> clickPositions) {
        view.clickPositions = clickPositions;
        return clickPositions;
    }

    @SuppressLint({"ClickableViewAccessibility"})
    public void bind(AdSession ad, ToastCallback callback) {
        // If any link from session to banner info is missing, the view is hidden and ad, callback
        // and notice stay unset. No click listeners are attached in that case.
        if (ad == null || ad.creative == null || ad.creative.config == null || ad.creative.config.bannerInfo == null) {
            setVisibility(GONE);
            return;
        }

        this.ad = ad;
        this.callback = callback;
        this.notice = ad.creative.config.bannerInfo;
        // A banner with an empty title is also hidden, even though ad, callback and notice are
        // already stored.
        if (!TextUtils.isEmpty(notice.title)) {
            LayoutInflater mInflater = LayoutInflater.from(context);
            // Inflating with this view as root attaches the layout directly to it.
            View view = mInflater.inflate(R.layout.__naga__reward_toast_notice_0, this);
            // Slides the notice down from 1.8 times its own height above its place to its final
            // place over 500 ms. Fill-after keeps it at the end position.
            TranslateAnimation mAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1.8f, Animation.RELATIVE_TO_SELF, 0f);
            mAnimation.setDuration(500);
            mAnimation.setFillAfter(true);
            mAnimation.setAnimationListener(new ToastAnimationListener(this));
            this.startAnimation(mAnimation);
            ImageView msgLogo = view.findViewById(R.id.msg_logo);
            ImageRequest logoRequest = AdUtils.createTracker(context);
            logoRequest.url = notice.iconUrl;
            logoRequest.into(msgLogo);
            TextView msgSource = view.findViewById(R.id.msg_source);
            msgSource.setText(notice.source);
            TextView msgTime = view.findViewById(R.id.msg_time);
            msgTime.setText(notice.time);
            TextView msgContent = view.findViewById(R.id.msg_content);
            msgContent.setText(notice.title);
            this.setOnClickListener(new ToastClickListener(this));
            this.setOnTouchListener(new ToastTouchListener(this));
        } else {
            setVisibility(GONE);
        }
    }

    // Opens the linked app when possible, otherwise the landing page.
    public static void handleClick(RewardToastView view) {
        ToastCallback callback = view.callback;
        if (callback != null) {
            List<Integer> clickPositions = view.clickPositions;
            // A non-null callback must be a RewardViewCallback. Through it the stored positions go
            // to the reward view, and the view's close control is switched to text only.
            RewardViewCallback rewardCallback = (RewardViewCallback) callback;
            RewardAdView.applyClickPositions(rewardCallback.rewardView, clickPositions);
            rewardCallback.rewardView.showCloseTextOnly(StringDecoder.decode(""));
        }
        AdSession ad = view.ad;
        String landingUrl = ad.creative.config.landingUrl;
        Context context = view.context;
        AdUtils.checkNotNull(context);
        AdBannerInfo bannerInfo = ad.creative.config.bannerInfo;
        AdLinkInfo linkInfo = bannerInfo.linkInfo;
        // Only banner style 1 with link info tries the app link; any other case falls through to
        // the landing URL below.
        if (linkInfo != null && bannerInfo.style == 1) {
            LaunchResult resolveResult = AdUtils.resolveIntent(linkInfo.deepLink, linkInfo.packageName, context);
            // The resolve result is reported whether or not it produced an intent.
            AdUtils.reportDeepLinkResult(AdInfo.create(ad, linkInfo.deepLink), resolveResult.code, linkInfo.deepLink, linkInfo.packageName);
            if (resolveResult.intent != null) {
                AdTracker.newBuilder(StringDecoder.decode("")).append(resolveResult.intent).toString();
                if (linkInfo.trackers != null) {
                    new ReportBuilder(linkInfo.trackers).replacePlaceholders();
                }
                final AdConfig5 stats = AdConfig5.create(ad, linkInfo.deepLink, DownloadController.Origin.CLICK);
                DownloadController.Holder.instance.recordDeepLink(stats, linkInfo.deepLink, linkInfo.packageName);
                // When the intent names a target package, an installed app is launched by package
                // and the resolved intent goes unused. A missing package gets a package-install
                // subscription carrying the stats, the click tags and the auto-open flag, and the
                // intent is then started anyway.
                if (resolveResult.hasTargetPackage) {
                    if (resolveResult.targetInstalled) {
                        AdUtils.launchApp(context, resolveResult.targetPackage);
                        return;
                    } else {
                        PackageReceiver.instance.addSubscription(new PackageReceiver.ExtendedSubscription(resolveResult.targetPackage, ClickConfig.DEEPLINK, false, stats, ad.creative.config.clickTags, ad.creative.config.autoOpen > 0));
                    }
                }
                AdUtils.startActivitySafely(context, resolveResult.intent);
                return;
            }
        }
        // Falls back to the landing URL. If no intent can be built, nothing opens and no click is
        // reported.
        Intent intent = AdUtils.buildAdIntent(landingUrl, ad, context);
        if (intent != null) {
            DownloadController.Holder.instance.reportClick(StringDecoder.decode(""), AdConfig5.create(ad, landingUrl, DownloadController.Origin.CLICK));
            AdUtils.startActivitySafely(context, intent);
        }
    }

}
