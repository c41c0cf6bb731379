/*
 * Drives the rewarded-video ad screen: setData turns the ad config into countdown counters and a
 * reward label, and initAd then wires the close area, volume toggles, bottom CTA bar and confirm
 * dialog from an already inflated rootView. It needs adData, rootView and videoView set before
 * initAd. During playback, updateCountdown runs once per newly reached whole second, advancing the
 * banner, bottom-bar and close counters and choosing a close state that setCloseState draws and
 * stores in closeState. hideReward later reads closeState to pick a final state, reports the end
 * and reward, and shows the end card. markEndCardShown sets isEndCardShown, and every caller
 * checks that flag first, so onReward fires at most once.
 */
package com.daltedex.ads.naga.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.daltedex.ads.naga.R;
import com.daltedex.ads.naga.core.view.reward.EndCardView;
import com.daltedex.ads.naga.core.view.widget.ProgressButton;

import to.jp.df.download.StringDecoder;

/**
 * Gets adSession, adData, stateListener, context, touchRegions and the report methods from
 * AdContainerView; the static helpers further down give the page's listener classes access to this
 * state.
 */
public class RewardAdView extends AdContainerView {
    public View rootView;
    /**
     * Last state drawn by setCloseState; -1 until the first draw succeeds, and hideReward and
     * getPlayState read it.
     */
    public int closeState = -1;
    public FrameLayout leftLayout;
    public TextView countTimeText;
    public ImageView closeLeftButton;
    public TextView closeDescText;
    public LinearLayout closeRightLayout;
    public ImageView closeRightButton;
    public RelativeLayout closeContainer;

    public ImageView openVolumeButton;
    public ImageView closeVolumeButton;

    public FrameLayout bottomBar;

    public AdVideoView videoView;
    public EndCardView endCardView;
    public CtaHelper ctaButtonHelper;
    public RewardToastView topBanner;
    public ToastBar bottomBanner;

    /**
     * Seconds left before closing is offered; updateCountdown lowers it by one on each processed
     * tick, and in some branches it is also the number shown.
     */
    public int closeCountdown;
    /**
     * Seconds left before the reward in the branch where 0 < config.countdown < video length;
     * lowered per tick like closeCountdown.
     */
    public int rewardCountdown;
    /**
     * Ticks the top banner stays up once created; it is only lowered while topBanner exists.
     */
    public int topBannerCount;
    public int bottomBannerCount;
    /**
     * Ticks to wait before the top banner is created.
     */
    public int topBannerInterval;
    /**
     * Ticks to wait before the bottom bar slides in; filled from remote config in milliseconds
     * divided by 1000.
     */
    public int topBannerDelay;
    /**
     * Ticks to wait before the bottom ToastBar banner is created.
     */
    public int bottomBannerDelay;
    public boolean isFinished;
    /**
     * Reward label from setData, or null when there is no reward name; many close states show
     * reward text only when it is set.
     */
    public String closeText = null;
    /**
     * Smallest whole-second remainder handled so far; starting at MAX_VALUE lets the first
     * progress callback through, and later callbacks that do not lower it are dropped.
     */
    public int minRemaining = Integer.MAX_VALUE;
    public ConfirmDialog confirmDialog;
    public boolean isEndCardShown;

    public RewardAdView(@NonNull Context context) {
        super(context);
    }

    @Override
    public void setData(@NonNull AdData2 adData) throws AdException {
        this.adData = adData;
        closeCountdown = adData.config.closeDelay;
        rewardCountdown = adData.config.countdown;
        // Integer division drops the fraction, so a config value of 2500 ms becomes a 2-tick
        // delay.
        topBannerDelay = adData.remoteConfig.getInt(StringDecoder.decode("")) / 1000;
        if (adData.config.topBannerConfig != null) {
            topBannerInterval = adData.config.topBannerConfig.delay;
            topBannerCount = adData.config.topBannerConfig.count;
        }
        if (adData.config.bottomBannerConfig != null) {
            bottomBannerDelay = adData.config.bottomBannerConfig.delay;
            bottomBannerCount = adData.config.bottomBannerConfig.count;
        }
        if (adSession.adInfo != null) {
            final AdRequest request = adSession.adInfo;
            final int rewardAmount = request.rewardAmount;
            final String rewardName = request.rewardName;
            if (!TextUtils.isEmpty(rewardName)) {
                if (rewardAmount <= 0) {
                    this.closeText = rewardName;
                } else {
                    this.closeText = rewardAmount + rewardName;
                }
            }
        }
    }

    @Override
    public void destroy() {
        // Runs the base teardown first, then frees the video player and the end card if they were
        // created.
        super.destroy();
        if (videoView != null) {
            videoView.release();
        }
        if (endCardView != null) {
            endCardView.release();
        }
    }

    /**
     * Needs rootView and videoView to be set and setData to have run, since it dereferences all
     * three without checks.
     */
    public void initAd() {
        //  EndCardView
        endCardView = rootView.findViewById(R.id.end_card);
        endCardView.bind(adSession, adData, new EndCardListener2(this));

        //  close layout
        closeContainer = rootView.findViewById(R.id.close_container);

        leftLayout = rootView.findViewById(R.id.left_layout);
        countTimeText = rootView.findViewById(R.id.count_time);
        closeLeftButton = rootView.findViewById(R.id.left_close);
        closeDescText = rootView.findViewById(R.id.close_desc);
        closeRightButton = rootView.findViewById(R.id.right_close);
        closeRightLayout = rootView.findViewById(R.id.right_close_layout);

        // 5 matches no branch in setCloseState, so its final else hides every close view until the
        // first countdown tick.
        setCloseState(5, "", "");
        Bitmap liftBitmap = ImageAssets.closeIcon.getBitmap();
        closeLeftButton.setImageBitmap(liftBitmap);
        closeRightButton.setImageBitmap(liftBitmap);
        // Both close buttons share clickListener, which is built at field initialization and so is
        // not null here.
        closeLeftButton.setOnClickListener(clickListener);
        closeRightLayout.setOnClickListener(clickListener);

        openVolumeButton = rootView.findViewById(R.id.open_volume);
        closeVolumeButton = rootView.findViewById(R.id.close_volume);
        openVolumeButton.setImageBitmap(ImageAssets.volumeOnIcon.getBitmap());
        closeVolumeButton.setImageBitmap(ImageAssets.volumeOffIcon.getBitmap());

        openVolumeButton.setOnClickListener(new OpenVolumeClickListener(this));

        closeVolumeButton.setOnClickListener(new CloseVolumeClickListener(this));

        // Exactly one volume button is visible: closeVolumeButton when getAutoPlay returns 1,
        // openVolumeButton otherwise.
        if (videoView.getAutoPlay() == 1) {
            openVolumeButton.setVisibility(View.GONE);
            closeVolumeButton.setVisibility(View.VISIBLE);
        } else {
            openVolumeButton.setVisibility(View.VISIBLE);
            closeVolumeButton.setVisibility(View.GONE);
        }

        bottomBar = rootView.findViewById(R.id.bottom_bar);
        // With countdownStyle 1 only the icon, title and description area are clickable further
        // down; any other value makes the whole bar content clickable here.
        int style = adData.config.countdownStyle;
        View contentView;
        // barType 1 inflates the second bar layout and binds its content_layout; any other barType
        // inflates the first layout and binds bottomBar itself.
        if (adData.config.barType == 1) {
            contentView = LayoutInflater.from(context).inflate(R.layout.__naga__reward_bar_1, bottomBar);
            RelativeLayout contentLayout = contentView.findViewById(R.id.content_layout);
            if (style == 1) {
                //don't setOnClickListener
            } else {
                bindTouch(contentLayout);
                bindClick(contentLayout);
            }
        } else {
            contentView = LayoutInflater.from(context).inflate(R.layout.__naga__reward_bar_0, bottomBar);
            if (style == 1) {
                //don't setOnClickListener
            } else {
                bindTouch(bottomBar);
                bindClick(bottomBar);
            }
        }

        //  bottom bar
        if (adData.remoteConfig.getInt(StringDecoder.decode("")) >= 0) {

            //    icon
            if (adData.remoteConfig.getInt(StringDecoder.decode("")) > 0) {
                bottomBar.setVisibility(View.GONE);
            }
            ImageView iconImage = contentView.findViewById(R.id.icon_image);
            ImageRequest request = AdUtils.createTracker(context);
            request.url = adData.config.iconUrl;
            request.into(iconImage);

            //    cta button
            ProgressButton ctaButton = contentView.findViewById(R.id.cta);
            // barType 1 gets a two-colour gradient with 6.5 dp corners; other bar types get a
            // solid green fill, a 1 dp orange border and 5 dp corners.
            if (adData.config.barType == 1) {
                ctaButton.setProgressColors(new int[]{0xFFFFDF7C, 0xFFEEAC3A});
                ctaButton.setProgressTextColor(0xFF8F5C19);
                ctaButton.setCornerRadius(AdUtils.dpToPx(6.5f, context));
            } else {
                ctaButton.setProgressColor(0xFF70B54A);
                ctaButton.setProgressTextColor(0xFF4C7324);
                ctaButton.setBorder(AdUtils.dpToPx(1f, context), 0xFFF8A337);
                ctaButton.setCornerRadius(AdUtils.dpToPx(5f, context));
            }
            ctaButton.setText(adData.config.buttonText);
            ctaButton.setOnTouchListener(new CtaTouchListener(this));
            // The helper is created only once, so a repeated initAd does not add a second click
            // listener or binding; barType 1 also passes a download listener that reports progress
            // to this view.
            if (ctaButtonHelper == null) {
                ctaButton.setOnClickListener(new CtaClickListener(this, ctaButton));
                ctaButtonHelper = new CtaHelper(context, adSession, adData);
                if (adData.config.barType != 1) {
                    ctaButtonHelper.bind(ctaButton);
                } else {
                    ctaButtonHelper.bind(ctaButton, new DownloadButtonListener2(this, ctaButton));
                }
            }

            //    title
            TextView titleText = contentView.findViewById(R.id.title);
            titleText.setText(adData.config.title);
            TextView descText = contentView.findViewById(R.id.desc);
            descText.setText(adData.config.description);

            //    click style
            if (style == 1) {
                bindTouch(iconImage);
                bindClick(iconImage);
                bindTouch(titleText);
                bindClick(titleText);
                RelativeLayout descLayout = contentView.findViewById(R.id.desc_layout);
                bindTouch(descLayout);
                bindClick(descLayout);
            }
        } else {
            bottomBar.setVisibility(View.GONE);
        }

        // A new dialog is built on every initAd call and replaces any earlier one.
        confirmDialog = new ConfirmDialog(context, new ConfirmDialogCallback(this));
    }

    /**
     * progress and duration are in milliseconds. Example: duration 30000 and progress 12300 give
     * remaining ceil(17.7) = 18 and totalDuration 30. A jump of several seconds still counts as
     * only one tick, so every counter below counts processed ticks, not elapsed seconds.
     */
    public void updateCountdown(int progress, final int duration) {
        int remaining = (int) Math.ceil((duration - progress) / 1000d);
        int totalDuration = duration / 1000;
        if (remaining >= minRemaining) {
            return;
        }
        minRemaining = remaining;

        //  banners
        if (adData.config.topBannerConfig != null && adData.config.topBannerConfig.delay >= 0 && adData.config.topBannerConfig.count > 0) {
            if (topBanner != null && topBannerCount-- <= 0) {
                hideTopBanner();
            }

            if (topBannerInterval-- <= 0 && topBanner == null) {
                topBanner = new RewardToastView(context);
                topBanner.bind(adSession, new RewardViewCallback(this));
                FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                param.setMargins(AdUtils.dpToPx(12f, context), AdUtils.dpToPx(40f, context), AdUtils.dpToPx(12f, context), 0);
                param.gravity = Gravity.TOP;
                addView(topBanner, param);
            }
        }

        // Same timing as the top banner, but hiding calls ToastBar.hide only while the banner is
        // not GONE, and the bottom banner is added at the bottom with 10 dp side margins.
        if (adData.config.bottomBannerConfig != null && adData.config.bottomBannerConfig.delay >= 0 && adData.config.bottomBannerConfig.count > 0) {
            if (bottomBanner != null && bottomBannerCount-- <= 0) {
                if (bottomBanner != null && bottomBanner.getVisibility() != View.GONE) {
                    bottomBanner.hide();
                }
            }

            if (bottomBannerDelay-- <= 0 && bottomBanner == null) {
                bottomBanner = new ToastBar(context);
                bottomBanner.show(adSession, new RewardBarListener(this));
                FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                param.setMargins(AdUtils.dpToPx(10f, context), 0, AdUtils.dpToPx(10f, context), AdUtils.dpToPx(8f, context));
                param.gravity = Gravity.BOTTOM;
                addView(bottomBanner, param);
            }
        }

        // bottom bar
        if (adData.remoteConfig.getInt(StringDecoder.decode("")) > 0) {
            if (topBannerDelay-- <= 0 && bottomBar.getVisibility() != View.VISIBLE) {
                if (adData.remoteConfig.getInt(StringDecoder.decode("")) >= 0) {
                    bottomBar.setVisibility(View.VISIBLE);
                    Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                            Animation.RELATIVE_TO_SELF, 0f,
                            Animation.RELATIVE_TO_SELF, 1f,
                            Animation.RELATIVE_TO_SELF, 0f);
                    animation.setFillAfter(true);
                    animation.setDuration(500);
                    bottomBar.startAnimation(animation);
                }
            }
        }

        //  state
        String countdown = String.valueOf(remaining);

        // Close states used below: 0 shows only the number, 1 only the text, 2 the number and
        // text, 3 the text and a right close button, 4 the left close button, and 6 the number,
        // text and right close button. Here, with config.countdown <= -1, only closeDelay matters:
        // closeDelay <= 0 or >= video length keeps a countdown for the whole video, and anything
        // in between runs closeCountdown.
        if (adData.config.countdown <= -1) {
            if (adData.config.closeDelay <= 0) {
                setCloseState(0, countdown, "");
            } else if (adData.config.closeDelay >= totalDuration) {
                if (!TextUtils.isEmpty(closeText)) {
                    SpannableStringBuilder builder = buildCountdownText(StringDecoder.decode(""), closeText);
                    setCloseState(2, countdown, builder);
                } else {
                    setCloseState(0, countdown, "");
                }
            } else {
                if (!TextUtils.isEmpty(closeText)) {
                    if (closeCountdown <= 0) {
                        // No prefix, so the whole joined string of a decoded value and closeText
                        // gets the gradient span.
                        SpannableStringBuilder builder = buildCountdownText("", AdTracker.newBuilder(StringDecoder.decode("")).append(closeText).toString());
                        setCloseState(1, "", builder);
                        if (!isEndCardShown) {
                            markEndCardShown(true);
                        }
                    } else {
                        // Shows seconds until close rather than video time. Example with
                        // closeDelay 5 on a 30 s video: ticks 1 to 5 show 5..1, and tick 6
                        // switches to state 1 and reports the reward.
                        remaining = closeCountdown;
                        countdown = String.valueOf(remaining);
                        SpannableStringBuilder builder = buildCountdownText(StringDecoder.decode(""), closeText);
                        setCloseState(2, countdown, builder);
                        closeCountdown--;
                    }
                } else {
                    if (closeCountdown <= 0) {
                        setCloseState(0, countdown, "");
                        if (!isEndCardShown) {
                            markEndCardShown(true);
                        }
                    } else {
                        setCloseState(0, countdown, "");
                        closeCountdown--;
                    }
                }
            }
        } else if (adData.config.countdown == 0) {
            if (adData.config.closeDelay == 0) {
                setCloseState(4, "", "");
            } else if (adData.config.closeDelay <= -1) {
                if (!TextUtils.isEmpty(closeText)) {
                    SpannableStringBuilder builder = buildCountdownText("", AdTracker.newBuilder(StringDecoder.decode("")).append(closeText).toString());
                    setCloseState(3, "", builder);
                } else {
                    setCloseState(4, "", "");
                }
            } else if (adData.config.closeDelay >= totalDuration) {
                setCloseState(4, "", "");
            } else {
                if (closeCountdown <= 0) {
                    if (!isEndCardShown) {
                        markEndCardShown(true);
                    }
                }
                setCloseState(4, "", "");
                closeCountdown--;

            }
        } else if (adData.config.countdown >= totalDuration) {
            if (adData.config.closeDelay > 0 && adData.config.closeDelay < totalDuration) {
                if (!TextUtils.isEmpty(closeText)) {
                    if (closeCountdown <= 0) {
                        SpannableStringBuilder builder = buildCountdownText("", AdTracker.newBuilder(StringDecoder.decode("")).append(closeText).toString());
                        setCloseState(1, "", builder);
                        if (!isEndCardShown) {
                            markEndCardShown(true);
                        }
                    } else {
                        remaining = closeCountdown;
                        countdown = String.valueOf(remaining);
                        SpannableStringBuilder builder = buildCountdownText(StringDecoder.decode(""), closeText);
                        setCloseState(2, countdown, builder);
                        closeCountdown--;
                    }
                } else {
                    if (closeCountdown <= 0) {
                        setCloseState(0, countdown, "");
                        if (!isEndCardShown) {
                            markEndCardShown(true);
                        }
                    } else {
                        setCloseState(0, countdown, "");
                        closeCountdown--;
                    }
                }
            } else {
                if (!TextUtils.isEmpty(closeText)) {
                    SpannableStringBuilder builder = buildCountdownText(StringDecoder.decode(""), closeText);
                    setCloseState(2, countdown, builder);
                } else {
                    setCloseState(2, countdown, StringDecoder.decode(""));
                }
            }
        } else {
            // closeDelay 0 or larger than the video: count rewardCountdown down, then show the
            // left close button. No reward is reported in these paths.
            if (adData.config.closeDelay == 0) {
                if (rewardCountdown <= 0) {
                    setCloseState(4, "", "");
                } else {
                    remaining = rewardCountdown;
                    countdown = String.valueOf(remaining);
                    setCloseState(2, countdown, StringDecoder.decode(""));
                    rewardCountdown--;
                }
            } else if (adData.config.closeDelay <= -1) {
                if (!TextUtils.isEmpty(closeText)) {
                    if (rewardCountdown <= 0) {
                        SpannableStringBuilder builder = buildCountdownText("", AdTracker.newBuilder(StringDecoder.decode("")).append(closeText).toString());
                        setCloseState(3, "", builder);
                    } else {
                        remaining = rewardCountdown;
                        countdown = String.valueOf(remaining);
                        SpannableStringBuilder builder = buildCountdownText(StringDecoder.decode(""), closeText);
                        setCloseState(2, countdown, builder);
                        rewardCountdown--;
                    }
                } else {
                    if (rewardCountdown <= 0) {
                        setCloseState(4, "", "");
                    } else {
                        remaining = rewardCountdown;
                        countdown = String.valueOf(remaining);
                        setCloseState(2, countdown, StringDecoder.decode(""));
                        rewardCountdown--;
                    }
                }
            } else if (adData.config.closeDelay > totalDuration) {
                if (rewardCountdown <= 0) {
                    setCloseState(4, "", "");
                } else {
                    remaining = rewardCountdown;
                    countdown = String.valueOf(remaining);
                    setCloseState(2, countdown, StringDecoder.decode(""));
                    rewardCountdown--;
                }
            } else if (adData.config.closeDelay >= adData.config.countdown) {
                if (!TextUtils.isEmpty(closeText)) {
                    if (rewardCountdown <= 0) {
                        if (closeCountdown <= 0) {
                            if (!isEndCardShown) {
                                markEndCardShown(true);
                            }
                            SpannableStringBuilder builder = buildCountdownText("", AdTracker.newBuilder(StringDecoder.decode("")).append(closeText).toString());
                            setCloseState(3, "", builder);
                        } else {
                            remaining = closeCountdown;
                            countdown = String.valueOf(remaining);
                            SpannableStringBuilder builder = buildCountdownText(StringDecoder.decode(""), closeText);
                            setCloseState(6, countdown, builder);
                            closeCountdown--;
                        }
                    } else {
                        SpannableStringBuilder builder = buildCountdownText(StringDecoder.decode(""), closeText);
                        setCloseState(2, String.valueOf(closeCountdown), builder);
                        rewardCountdown--;
                        closeCountdown--;
                    }
                } else {
                    if (rewardCountdown <= 0) {
                        if (closeCountdown <= 0) {
                            if (!isEndCardShown) {
                                markEndCardShown(true);
                            }
                        }
                        setCloseState(4, "", "");
                        closeCountdown--;
                    } else {
                        setCloseState(2, String.valueOf(rewardCountdown), StringDecoder.decode(""));
                        rewardCountdown--;
                        closeCountdown--;
                    }
                }
            } else {
                if (!TextUtils.isEmpty(closeText)) {
                    if (closeCountdown <= 0) {
                        SpannableStringBuilder builder = buildCountdownText("", AdTracker.newBuilder(StringDecoder.decode("")).append(closeText).toString());
                        if (rewardCountdown <= 0) {
                            setCloseState(3, "", builder);
                        } else {
                            if (!isEndCardShown) {
                                markEndCardShown(true);
                            }
                            setCloseState(1, "", builder);
                            rewardCountdown--;
                        }
                    } else {
                        SpannableStringBuilder builder = buildCountdownText(StringDecoder.decode(""), closeText);
                        setCloseState(2, String.valueOf(closeCountdown), builder);
                        closeCountdown--;
                        rewardCountdown--;
                    }
                } else {
                    if (closeCountdown <= 0) {
                        if (rewardCountdown <= 0) {
                            setCloseState(4, "", "");
                        } else {
                            if (!isEndCardShown) {
                                markEndCardShown(true);
                            }
                            setCloseState(2, String.valueOf(rewardCountdown), StringDecoder.decode(""));
                            closeCountdown--;
                            rewardCountdown--;
                        }
                    } else {
                        setCloseState(2, String.valueOf(rewardCountdown), StringDecoder.decode(""));
                        closeCountdown--;
                        rewardCountdown--;
                    }
                }
            }
        }
    }

    /**
     * The player must be a SystemVideoPlayer or the cast throws; after pausing, the left close
     * button is shown.
     */
    public void onVideoFinished() {
        ((SystemVideoPlayer) videoView.getPlayer()).pause();
        setCloseState(4, "", "");
    }

    /**
     * Final states by closeState: 0 and 6 go to 4, 1 goes to 3 and keeps the current text, and 2
     * goes to 3 with reward text unless the current text contains a decoded marker, in which case
     * it goes to 4. States 3, 4 and others are left as they are.
     */
    public void hideReward(boolean allowReward) {
        isFinished = true;

        hideTopBanner();
        if (bottomBanner != null && bottomBanner.getVisibility() != View.GONE) {
            bottomBanner.hide();
        }

        openVolumeButton.setVisibility(View.GONE);
        closeVolumeButton.setVisibility(View.GONE);

        if (closeState == 0) {
            setCloseState(4, "", "");
        } else if (closeState == 1) {
            setCloseState(3, "", closeDescText.getText());
        } else if (closeState == 2) {
            final CharSequence oldText = closeDescText.getText();
            if (oldText != null && !oldText.toString().contains(StringDecoder.decode(""))) {
                SpannableStringBuilder builder = buildCountdownText("", AdTracker.newBuilder(StringDecoder.decode("")).append(closeText).toString());
                setCloseState(3, "", builder);
            } else {
                setCloseState(4, "", "");
            }
        } else if (closeState == 6) {
            setCloseState(4, "", "");
        }


        // After the slide-down starts, the bar is set GONE, emptied and made non-clickable so it
        // takes no more taps.
        if (bottomBar.getVisibility() != View.GONE) {
            Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 1f);
            animation.setFillAfter(true);
            animation.setDuration(500);
            bottomBar.startAnimation(animation);
            bottomBar.setVisibility(View.GONE);
            bottomBar.removeAllViews();
            bottomBar.setClickable(false);
        }

        if (stateListener instanceof VideoAdListener) {
            ((VideoAdListener) stateListener).onVideoEnd(allowReward);
        }

        // If the reward was already reported from updateCountdown, allowReward is not passed to
        // onReward again.
        if (!isEndCardShown) {
            markEndCardShown(allowReward);
        }

        pauseBanners();

        //  显示视频结束状态
        endCardView.setVisibility(View.VISIBLE);
        videoView.setPlaceHolderVisibility(true);
        videoView.getController().setProgressVisibility(false);
        videoView.getController().setPlayButtonVisibility(false);
    }

    /**
     * Only forwards to the base reportEvent.
     */
    public void showCloseMessage(String endMessage, String url) {
        reportEvent(endMessage, url);
    }

    // Pauses the banners and tells the reward listener about the CTA click.
    public static void notifyCtaClick(RewardAdView view) {
        // Pauses the CTA helpers before the listener hears of the click.
        view.pauseBanners();
        if (view.stateListener instanceof VideoAdListener) {
            ((VideoAdListener) view.stateListener).onClicked();
        }
    }

    /**
     * Each bound view gets its own ContentTouchListener instance tied to this view.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void bindTouch(View view) {
        view.setOnTouchListener(new ContentTouchListener(this));
    }

    public final void bindClick(View view) {
        view.setOnClickListener(new ContentClickListener(this));
    }

    /**
     * Pauses the bottom bar's CTA helper and the bottom banner's helper when they exist; the top
     * banner's helper is not touched here.
     */
    public final void pauseBanners() {
        if (ctaButtonHelper != null) {
            ctaButtonHelper.pause();
        }
        if (bottomBanner != null) {
            CtaHelper helper;
            if ((helper = bottomBanner.ctaHelper) != null) {
                helper.pause();
            }
        }
    }

    /**
     * It animates and hides the banner only when the banner has a ctaHelper and is VISIBLE; an
     * INVISIBLE banner or one with no helper stays as it is. The slide moves up 1.8 times its own
     * height in 500 ms.
     */
    public final void hideTopBanner() {
        if (topBanner == null || topBanner.getVisibility() == View.GONE) {
            return;
        }
        if (topBanner.ctaHelper != null && topBanner.getVisibility() == View.VISIBLE) {
            Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, -1.8f);
            animation.setDuration(500);
            animation.setFillAfter(true);
            topBanner.startAnimation(animation);
            topBanner.setVisibility(View.GONE);
        }
    }

    public View.OnClickListener clickListener = new ToggleClickListener(this);

    /**
     * It sets the flag even when rewarded is false, so a later chance to report true is skipped.
     */
    public final void markEndCardShown(boolean rewarded) {
        isEndCardShown = true;
        if (stateListener instanceof VideoAdListener) {
            ((VideoAdListener) stateListener).onReward(rewarded);
        }
    }

    /**
     * The whole body is wrapped in a try: if it runs before initAd, the null views throw, the
     * exception is dropped, and closeState keeps its old value because it is only set after the
     * views are updated.
     */
    public final void setCloseState(final int state, final String countdown, final CharSequence descText) {
        try {
            if (state == 0) {
                //   左：倒计时文字
                leftLayout.setVisibility(View.VISIBLE);

                countTimeText.setVisibility(View.VISIBLE);
                countTimeText.setText(countdown);

                closeLeftButton.setVisibility(View.GONE);
                closeDescText.setVisibility(View.GONE);
                closeRightButton.setVisibility(View.GONE);
            } else if (state == 1) {
                //   左：无
                leftLayout.setVisibility(View.GONE);
                countTimeText.setVisibility(View.GONE);

                closeLeftButton.setVisibility(View.GONE);
                closeDescText.setVisibility(View.VISIBLE);

                closeDescText.setText(descText);
                closeRightButton.setVisibility(View.GONE);
            } else if (state == 2) {
                //   左：倒计时文字
                leftLayout.setVisibility(View.VISIBLE);
                countTimeText.setVisibility(View.VISIBLE);
                countTimeText.setText(countdown);

                closeLeftButton.setVisibility(View.GONE);
                closeDescText.setVisibility(View.VISIBLE);

                closeDescText.setText(descText);
                closeRightButton.setVisibility(View.GONE);
            } else if (state == 3) {
                //   右：关闭按钮
                showCloseDesc(descText);
                leftLayout.setVisibility(View.GONE);
                leftLayout.setVisibility(View.GONE);
                countTimeText.setVisibility(View.GONE);
                closeLeftButton.setVisibility(View.GONE);
                closeDescText.setVisibility(View.VISIBLE);

                closeRightButton.setVisibility(View.VISIBLE);
            } else if (state == 4) {
                //   左: 关闭按钮
                if (adData.config.scale > 1 && closeLeftButton.getVisibility() != View.VISIBLE) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) closeLeftButton.getLayoutParams();
                    int imageSize = AdUtils.dpToPx(21f, context);
                    int newSize = (int) (imageSize * adData.config.scale);


                    int sizeDeta = newSize - imageSize;
                    int margin = AdUtils.dpToPx(10f, context);
                    int padding = AdUtils.dpToPx(3f, context);

                    RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) closeContainer.getLayoutParams();
                    if (sizeDeta / 2 > margin) {
                        params1.leftMargin = 0;
                        params1.topMargin = 0;
                        closeContainer.setLayoutParams(params1);

                        int size = newSize - (sizeDeta / 2 - margin);
                        params.width = size;
                        params.height = size;
                        closeLeftButton.setLayoutParams(params);

                        closeLeftButton.setPadding(margin + padding,
                                margin + padding,
                                size - imageSize - margin + 1 * padding,
                                size - imageSize - margin + 1 * padding);
                    } else {
                        params1.leftMargin = margin - sizeDeta / 2;
                        params1.topMargin = margin - sizeDeta / 2;
                        closeContainer.setLayoutParams(params1);

                        params.width = newSize;
                        params.height = newSize;
                        closeLeftButton.setLayoutParams(params);

                        closeLeftButton.setPadding(sizeDeta / 2 + padding,
                                sizeDeta / 2 + padding,
                                sizeDeta / 2 + padding,
                                sizeDeta / 2 + padding);
                    }
                }

                leftLayout.setVisibility(View.VISIBLE);
                countTimeText.setVisibility(View.GONE);

                closeLeftButton.setVisibility(View.VISIBLE);
                closeDescText.setVisibility(View.GONE);

                closeRightButton.setVisibility(View.GONE);
            } else if (state == 6) {
                showCloseDesc(descText);
                leftLayout.setVisibility(View.VISIBLE);
                countTimeText.setVisibility(View.VISIBLE);
                countTimeText.setText(countdown);

                closeDescText.setVisibility(View.VISIBLE);

                closeRightButton.setVisibility(View.VISIBLE);
            } else {
                leftLayout.setVisibility(View.GONE);
                countTimeText.setVisibility(View.GONE);

                closeLeftButton.setVisibility(View.GONE);
                closeDescText.setVisibility(View.GONE);

                closeRightButton.setVisibility(View.GONE);
            }
            closeState = state;
        } catch (Exception e) {
            // do nothing
        }
    }

    /**
     * The rounded corners go on the top-left and bottom-left only, since the radii array pairs run
     * top-left, top-right, bottom-right, bottom-left, and the fill is a translucent grey.
     */
    public final void showCloseDesc(CharSequence descText) {
        //  圆角
        GradientDrawable layerDrawable = new GradientDrawable();
        layerDrawable.setColor(0x4D4B4A4A);
        int corner = AdUtils.dpToPx(10f, context);
        layerDrawable.setCornerRadii(new float[]{corner, corner,
                0, 0, 0, 0, corner, corner});
        closeDescText.setBackground(layerDrawable);
        closeDescText.setText(descText);

        //  图标 closeRightLayout closeDescText closeRightButton
        if (adData.config.scale > 1 && closeRightButton.getVisibility() != View.VISIBLE) {

            int imageSize = AdUtils.dpToPx(18f, context);
            int newSize = (int) (imageSize * adData.config.scale);

            int margin = AdUtils.dpToPx(10f, context);
            int padding = AdUtils.dpToPx(5f, context);
            int dpPadding = AdUtils.dpToPx(4f, context);

            RelativeLayout.LayoutParams closeContainerParam = (RelativeLayout.LayoutParams) closeRightLayout.getLayoutParams();
            LinearLayout.LayoutParams buttonParam = (LinearLayout.LayoutParams) closeRightButton.getLayoutParams();

            int sizeDeta = newSize - imageSize;
            if (sizeDeta / 2 > padding) {
                //  将信息图标放大
                closeDescText.setPadding(padding, 0, 0, 0);
                buttonParam.width = buttonParam.width + padding;
                closeRightButton.setLayoutParams(buttonParam);
                closeRightButton.setPadding(padding + dpPadding, dpPadding, dpPadding, dpPadding);

                int deta;
                if (sizeDeta / 2 > margin) {
                    deta = sizeDeta / 2 - margin;
                } else {
                    deta = sizeDeta / 2 - padding;
                }
                int size = newSize - deta;
                sizeDeta = size - imageSize;
                closeContainerParam.width = size;
                closeContainerParam.height = size;
                closeContainerParam.topMargin = margin - sizeDeta / 2;
                closeRightLayout.setLayoutParams(closeContainerParam);
            } else {
                //  将文字描述缩进
                closeDescText.setPadding(-sizeDeta / 2 + padding, 0, 0, 0);
                buttonParam.width = buttonParam.width + sizeDeta / 2;
                closeRightButton.setLayoutParams(buttonParam);
                closeRightButton.setPadding(dpPadding + sizeDeta / 2, dpPadding, dpPadding, dpPadding);

                closeContainerParam.width = newSize;
                closeContainerParam.height = newSize;
                closeContainerParam.topMargin = margin - sizeDeta / 2;
                closeRightLayout.setLayoutParams(closeContainerParam);
            }
        }
    }

    /**
     * The prefix is drawn in 85%-opaque white and the rest in the gradient span, which starts
     * after the prefix. prefix must not be null when countdown has text, because its length places
     * the span; if both are empty, an empty builder is returned.
     */
    public final SpannableStringBuilder buildCountdownText(String prefix, String countdown) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(prefix)) {
            builder.append(prefix);
            builder.setSpan(new ForegroundColorSpan(0xd9ffffff), 0, prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(countdown)) {
            builder.append(countdown);
            builder.setSpan(new GradientColorSpan(0xFFEFD454, 0xFFF0A92C), prefix.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    // ---------------------- 打点 -----------------------------
    public void showCloseTextOnly(String impressionUrl) {
        // Only forwards the URL to the base reportImpression.
        reportImpression(impressionUrl);
    }

    public void showCloseText(String clickUrl) {
        // Only forwards the URL to the base reportClick.
        reportClick(clickUrl);
    }

    // ---- used by the page's click listeners ----

    /** The page is closed (the listener closes the activity). */
    public static void closeAd(RewardAdView view) {
        // It does nothing unless the listener is a VideoAdListener.
        if (view.stateListener instanceof VideoAdListener) {
            ((VideoAdListener) view.stateListener).onClose();
        }
    }

    public static void handleClose(RewardAdView view) {
        // Same effect as closeAd.
        closeAd(view);
    }

    /** The bottom banner's close button (ToastBar): the banner goes, the ad plays on. */
    public void handleClose(String event) {
        // The event argument is ignored; the banner is hidden whenever it exists, whatever its
        // current visibility.
        if (bottomBanner != null) {
            bottomBanner.hide();
        }
    }

    /** The close button's state (setCloseState). */
    public static int getPlayState(RewardAdView view) {
        // Returns -1 if no state has been drawn yet.
        return view.closeState;
    }

    public static void setCloseEnabled(RewardAdView view, boolean enabled) {
        // Passing false changes nothing; true shows the left close button.
        if (enabled) {
            view.setCloseState(4, "", "");
        }
    }

    public static ConfirmDialog getCloseDialog(RewardAdView view) {
        return view.confirmDialog;
    }

    public static AdSession getSession(RewardAdView view) {
        return view.adSession;
    }

    public static AdData2 getAdData(RewardAdView view) {
        return view.adData;
    }

    public static AdInfo getCloseReportInfo(RewardAdView view) {
        // Builds an AdInfo from the session with a null second argument, the same as
        // getPauseReportInfo.
        return AdInfo.create(view.adSession, null);
    }

    public static AdInfo getPauseReportInfo(RewardAdView view) {
        return AdInfo.create(view.adSession, null);
    }

    /** Where the user touched, for the next click report's macros. */
    public static void applyClickPositions(RewardAdView view, java.util.List<Integer> positions) {
        // Keeps the caller's list itself in touchRegions, replacing the previous one; trackClick
        // and trackEndCardClick below do the same.
        view.touchRegions = positions;
    }

    public static void trackClick(RewardAdView view, java.util.List<Integer> positions) {
        view.touchRegions = positions;
    }

    public static void trackEndCardClick(RewardAdView view, java.util.List<Integer> positions) {
        view.touchRegions = positions;
    }
}
