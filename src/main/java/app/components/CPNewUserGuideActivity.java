/*
 * Runs a two-step onboarding screen. On the first layout pass the root view slides in from above
 * by its own height, then settles with a short second slide. The button listener reads and flips
 * canExit through the static accessors: the first click asks the presenter to dismiss, and the
 * second click grants rewards and closes. Any message from the presenter advances the screen to
 * its second page. Views are looked up through a lazily built cache that maps view ids to views.
 */
package app.components;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import feka.game.coins.R;
import feka.game.coins.common.base.mvp.CPMvpActivity;

import java.util.HashMap;
import java.util.Map;

import to.jp.df.download.AppLogger;
import to.jp.df.download.BasePresenter;
import to.jp.df.download.BaseStore;
import to.jp.df.download.Checks;
import to.jp.df.download.ConstructorMarker;
import to.jp.df.download.Label;
import to.jp.df.download.MessagePresenter;
import to.jp.df.download.StringDecoder;
import to.jp.df.download.VideoRewardContract;

@Label(value = "CPNewUserGuideActivity")
public final class CPNewUserGuideActivity extends CPMvpActivity implements VideoRewardContract.VideoRewardView {

    /**
     * Maps a boxed view id to its View. It stays null until the first findCachedView call.
     */
    private HashMap viewCache16;

    /**
     * True while the first page is active. The button listener sets it to false after the first
     * click, so the next click takes the reward-and-close branch.
     */
    private boolean canExit = true;

    /**
     * Holds the running slide animation, or null when none is running. onAnimationEnd and
     * onBackPressed both reset it.
     */
    private TranslateAnimation slideAnimation;

    public static final String PAGE_NAME = StringDecoder.decode("");

    public static final String ACTION_NAME = StringDecoder.decode("");

    public static final Companion Companion = new Companion(null);

    // Accessors used by the guide button listener
    public static final MessagePresenter getPresenter(CPNewUserGuideActivity activity) {
        // The cast holds because createPresenter always returns the MessagePresenter built by
        // newPresenter.
        return (MessagePresenter) activity.getMvpPresenter();
    }

    /**
     * These static accessors let NewGuideButtonListener reach private state without holding a
     * reference to the fields.
     */
    public static final void setSlideAnimation(CPNewUserGuideActivity activity, TranslateAnimation animation) {
        activity.slideAnimation = animation;
    }

    public static final void setCanExit(CPNewUserGuideActivity activity, boolean canExit) {
        activity.canExit = canExit;
    }

    public static final boolean isCanExit(CPNewUserGuideActivity activity) {
        return activity.canExit;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_user_guide;
    }


    @Override
    public BasePresenter createPresenter() {
        // The presenter is built through newPresenter, so getPresenter can rely on its type.
        return (BasePresenter) newPresenter();
    }

    protected MessagePresenter newPresenter() {
        return new MessagePresenter();
    }

    @Override
    public void initViews() {
        // Writes true under ACTION_NAME in the default store each time the views are initialised.
        BaseStore.Companion.createDefault().putBoolean(ACTION_NAME, true);
        AppLogger.instance.report(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        RelativeLayout root = (RelativeLayout) findCachedView(R.id.guide_root);
        Checks.checkNotNullExpressionValue(root, StringDecoder.decode(""));
        // Height is only known after layout, so the slide waits for the first global layout
        // callback.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                RelativeLayout root = (RelativeLayout) findCachedView(R.id.guide_root);
                Checks.checkNotNullExpressionValue(root, StringDecoder.decode(""));
                // For a root 1200 px tall, this animates from -1200 to 0 over 800 ms, and
                // execSecond chains the settle step.
                animateGuide(-(float) root.getHeight(), 800, true);
                RelativeLayout root2 = (RelativeLayout) findCachedView(R.id.guide_root);
                Checks.checkNotNullExpressionValue(root2, StringDecoder.decode(""));
                // The listener removes itself so that later relayouts, such as the text changes in
                // showSecondPage, do not restart the slide.
                root2.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * The passed value becomes the starting Y offset and the animation always ends at 0. A call
     * with execSecond set schedules exactly one follow-up run.
     */
    public final void animateGuide(float toYDelta, long duration, final boolean execSecond) {
        slideAnimation = new TranslateAnimation(0, 0, toYDelta, 0);
        if (slideAnimation != null) {
            slideAnimation.setDuration(duration);
        }
        if (slideAnimation != null) {
            slideAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    RelativeLayout root = (RelativeLayout) findCachedView(R.id.guide_root);
                    // Clearing the animation and nulling the field lets onBackPressed see that
                    // nothing is running.
                    root.clearAnimation();
                    slideAnimation = null;
                    if (execSecond) {
                        // The second pass moves from -10 px to 0 over 200 ms. Passing false stops
                        // the chain after two animations.
                        animateGuide(-10, 200, false);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

        RelativeLayout root = (RelativeLayout) findCachedView(R.id.guide_root);
        root.startAnimation(slideAnimation);
    }

    @Override
    public void bindListeners() {
        TextView guideBtn = (TextView) findCachedView(R.id.new_guide_btn);
        guideBtn.setOnClickListener(new NewGuideButtonListener(this));
    }

    /**
     * Both arguments are checked for null. The report then sends a three-entry map: one fixed
     * entry, the action and the label, all under one event name.
     */
    public final void trackEvent(String action, String label) {
        Checks.checkParameterIsNotNull(action, StringDecoder.decode(""));
        Checks.checkParameterIsNotNull(label, StringDecoder.decode(""));
        Map<String, Object> params = new HashMap<>();
        params.put(StringDecoder.decode(""), StringDecoder.decode(""));
        params.put(StringDecoder.decode(""), action);
        params.put(StringDecoder.decode(""), label);
        AppLogger.instance.report(StringDecoder.decode(""), params);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Stops any slide still in progress before the activity closes.
        if (slideAnimation != null) {
            RelativeLayout root = (RelativeLayout) findCachedView(R.id.guide_root);
            root.clearAnimation();
            if (slideAnimation != null) {
                slideAnimation.cancel();
            }
            slideAnimation = null;
        }
        closeActivity();
    }

    /**
     * Swaps the button text and the title, hides the first image, and shows the second image and
     * the gift-card text. It uses only resources, so repeated calls give the same result.
     */
    public final void showSecondPage() {
        TextView btn = (TextView) findCachedView(R.id.new_guide_btn);
        Checks.checkNotNullExpressionValue(btn, StringDecoder.decode(""));
        btn.setText(getResources().getText(R.string.got_it));
        TextView title = (TextView) findCachedView(R.id.tv_guide_title);
        Checks.checkNotNullExpressionValue(title, StringDecoder.decode(""));
        title.setText(getResources().getText(R.string.new_user_guide_title_02));

        ImageView img1 = (ImageView) findCachedView(R.id.imgv_new_user_guide_01);
        Checks.checkNotNullExpressionValue(img1, StringDecoder.decode(""));
        img1.setVisibility(View.GONE);

        ImageView img2 = (ImageView) findCachedView(R.id.imgv_new_user_guide_02);
        Checks.checkNotNullExpressionValue(img2, StringDecoder.decode(""));
        img2.setVisibility(View.VISIBLE);

        TextView tvGiftCard = (TextView) findCachedView(R.id.tv_new_user_guide_gift_card);
        Checks.checkNotNullExpressionValue(tvGiftCard, StringDecoder.decode(""));
        tvGiftCard.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTip(final String message) {
        // Tips and messages both advance to the second page, and the message text is ignored.
        showSecondPage();
    }

    @Override
    public void showMessage(String message) {
        showSecondPage();
    }

    /**
     * On a cache miss, findViewById is called and its result is stored. A null result is stored
     * too, but it reads as a miss again on the next lookup.
     */
    @Override
    public View findCachedView(int id) {
        if (this.viewCache16 == null) {
            this.viewCache16 = new HashMap();
        }

        View view = (View) viewCache16.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache16.put(id, view);
        }

        return view;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(ConstructorMarker marker) {
            this();
        }

    }

}
