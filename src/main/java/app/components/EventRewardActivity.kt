/*
 * Shows a prize popup for a prize given by three intent extras (source, type and value) and closes
 * at once if any of them is missing or the value isn't positive. The source decides how the reward
 * is revealed: either the reward views appear directly, or a Lottie gift animation plays and
 * staged view animations follow, during which the animating flag blocks back presses.
 * DoubleRewardCallback lets the double-reward view swap in a multiplied value, which it animates
 * and credits. Claim and back both run updateEligibility before finish(), because the overridden
 * finish() reads hasToMoreWith. finish() reports stats, hides the popup, then shows an ad poster
 * or posts a turn or round-finish event, and only then really closes.
 */
package app.components

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.daltedex.business.base.BBaseActivity
import feka.game.coins.R
import feka.game.coins.bonus.view.CPDoubleRewardView
import feka.game.coins.common.CommonEventMsg
import feka.game.coins.home.model.bean.DiceEvent
import feka.game.coins.web.view.CPWebLoadView
import feka.game.coins.web.view.CpDropPicView
import java.util.Locale
import to.jp.df.download.AdIdConverter
import to.jp.df.download.AdPosterLoader
import to.jp.df.download.AnimationUtil
import to.jp.df.download.AppSettings
import to.jp.df.download.ClickAspect
import to.jp.df.download.ClaimClickInvoker
import to.jp.df.download.DebugConfig
import to.jp.df.download.EventReporter
import to.jp.df.download.EventBus
import to.jp.df.download.DateUtil
import to.jp.df.download.RewardManager
import to.jp.df.download.GamePrefs
import to.jp.df.download.Label
import to.jp.df.download.LoadingClickInvoker
import to.jp.df.download.MaterialPreloader
import to.jp.df.download.NumberFormatter
import to.jp.df.download.PrefStore
import to.jp.df.download.PrizeRate
import to.jp.df.download.ReviewPrompt
import to.jp.df.download.SpinRequest
import to.jp.df.download.MaterialSpec
import to.jp.df.download.StringDecoder
import to.jp.df.download.StringUtil2
import to.jp.df.download.StatsHelper
import to.jp.df.download.ToastHelper
import to.jp.df.download.mjp
import to.jp.df.download.mpm

@Label(value = "EventRewardActivity")
class EventRewardActivity : BBaseActivity() {

    /**
     * Read once in readIntentAndSetup; a null source or type, or a value of zero or less, ends the
     * screen before any views are set up.
     */
    private var source: String? = null
    private var prizeType: String? = null
    private var prizeValue = 0f
    //标记到底是否需要发放奖励
    private var hasToMoreWith = false
    /**
     * True from the start of the gift animation until its last staged step; onBackPressed does
     * nothing while it is set.
     */
    private var animating = false
    /**
     * Created in readIntentAndSetup, so every report goes through ?. and does nothing before setup
     * or after a rejected intent.
     */
    private var eventTracker: EventReporter? = null
    /**
     * Stays 0 until onReward stores the spin rate; 0 means no doubling in computeTotalPrize and is
     * one of the conditions for a reward in updateEligibility.
     */
    private var multiplier: Float = 0f
    /**
     * Ad id for slot 1, or -1 when the converter gives null; the same id is preloaded, shown in
     * finish() and released in onDestroy.
     */
    private val rewardId: Int = AdIdConverter.INSTANCE.getAdId(1) ?: -1

    /**
     * Worked example: prizeValue 50 with multiplier 2 gives 100; with multiplier 0 (no spin) or a
     * negative one it gives 50. prizeValue itself is never rescaled by onReward.
     */
    private fun computeTotalPrize(): Float {
        return if (multiplier > 0) prizeValue * multiplier else prizeValue
    }

    /**
     * Extra keys that a caller must use when it puts source, type and value into the starting
     * intent.
     */
    companion object {
        @JvmField
        val EXTRA_SOURCE: String = StringDecoder.decode("")
        @JvmField
        val EXTRA_PRIZE_TYPE: String = StringDecoder.decode("")
        @JvmField
        val EXTRA_PRIZE_VALUE: String = StringDecoder.decode("")
    }

    /**
     * The layout must be set first, because loadImages and readIntentAndSetup both look up views
     * by id.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_monopoly_reward)

        loadImages()
        readIntentAndSetup()
    }

    /**
     * Both backgrounds skip Glide's memory cache and use the same drawable as their placeholder,
     * so the view shows the image while the load is still pending.
     */
    private fun loadImages() {
        findViewById<ImageView>(R.id.iv_congrats)?.setImageResource(R.drawable.ic_reward_congratulation)
        Glide.with(this)
            .load(R.drawable.bg_event_reward_star)
            .fitCenter()
            .skipMemoryCache(true)
            .placeholder(R.drawable.bg_event_reward_star)
            .into(findViewById<ImageView>(R.id.iv_reward_star))
        Glide.with(this)
            .load(R.drawable.pic_bonus_light_bg)
            .fitCenter()
            .skipMemoryCache(true)
            .placeholder(R.drawable.pic_bonus_light_bg)
            .into(findViewById<ImageView>(R.id.iv_light_bg))
    }

    /**
     * The show-popup animation starts before validation, so a rejected intent still goes through
     * the overridden finish(), with its stats and hide path.
     */
    private fun readIntentAndSetup() {
        AnimationUtil.showPopup(
            this,
            findViewById<ConstraintLayout>(R.id.root)
        )
        val intent = intent
        source = intent?.getStringExtra(EXTRA_SOURCE)
        prizeType = intent?.getStringExtra(EXTRA_PRIZE_TYPE)
        // A missing value extra falls back to 0f, which the check below rejects.
        prizeValue = intent?.getFloatExtra(EXTRA_PRIZE_VALUE, 0f) ?: 0f
        if (source == null || prizeType == null || prizeValue <= 0) {
            finish()
            return
        }

        // Picks the tracker entry value from the source. One source is further split by prizeType,
        // and any other source gives an empty string.
        val entry = when (source) {

            StringDecoder
                .decode("") -> if (TextUtils.equals(
                    prizeType,
                    StringDecoder
                        .decode("")
                )
            ) StringDecoder
                .decode("") else
                StringDecoder
                    .decode("")

            StringDecoder
                .decode("") -> StringDecoder
                .decode("")

            StringDecoder
                .decode("") -> StringDecoder
                .decode("")

            else -> ""
        }

        // Single-entry parameter map that tags every later report from eventTracker with the entry
        // chosen above.
        val params = hashMapOf<String, Any>()
        params[StringDecoder.decode("")
        ] = entry

        eventTracker = DebugConfig.INSTANCE.createRequest(params)

        // 提前拉取视频广告
        if (TextUtils.equals(source, StringDecoder
                .decode(""))
        ) {
            // For this source only, the flag is set and the rewarded ad material is preloaded so
            // finish() can show it; onDestroy releases it under the same source check.
            AppSettings.getInstance().inMemoryFlag = true
            MaterialPreloader.INSTANCE.preload(
                MaterialSpec.forAdId(rewardId)
            )
        }

        // Reports that the popup was opened; this runs only after validation passed.
        eventTracker?.report(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode("")
        )

        setupPrizeViews()
    }

    /**
     * The tips text is hidden by default and shown only for the first prize type. A type that
     * matches neither branch keeps the layout's default item image and value text.
     */
    private fun setupPrizeViews() {
        val tvPrizeTips = findViewById<TextView>(R.id.tv_prize_tips)
        tvPrizeTips.visibility = View.GONE
        if (TextUtils.equals(prizeType, StringDecoder
                .decode(""))
        ) {
            Glide.with(this)
                .load(R.drawable.pic_reward_item_coin)
                .placeholder(R.drawable.pic_reward_item_coin)
                .into(findViewById(R.id.iv_reward_item))
            findViewById<TextView>(R.id.tv_prize_value)?.apply {
                // Locale.ENGLISH keeps the decimal separator the same on every device locale;
                // PrizeAnimatorUpdate formats with the same pattern so animated frames match.
                text = String.format(
                    Locale.ENGLISH,
                    StringDecoder.decode(""),
                    prizeValue
                )
            }
            val tvPrizeTips = findViewById<TextView>(R.id.tv_prize_tips)
            tvPrizeTips.visibility = View.VISIBLE
        } else if (TextUtils.equals(
                prizeType, StringDecoder
                    .decode("")
            )
        ) {
            Glide.with(this)
                .load(R.drawable.pic_reward_item_diamond)
                .placeholder(R.drawable.pic_reward_item_diamond)
                .into(findViewById(R.id.iv_reward_item))
            findViewById<TextView>(R.id.tv_prize_value)?.apply {
                // toInt truncates toward zero, so a value of 12.7 shows as 12.
                text = NumberFormatter.formatNumber(
                    prizeValue.toInt()
                )
            }
        }

        // The listener gets the activity passed in explicitly, because its static onClickBody has
        // no other way to reach it.
        findViewById<TextView>(R.id.tv_claim)?.setOnClickListener(ClaimClickListener(this))

        findViewById<CPWebLoadView>(R.id.view_loading)?.setOnClickListener(LoadingClickListener)

        // The double-reward view gets the loading view and a SpinRequest built from the prize
        // type, the original value and the current date with time zone.
        findViewById<CPDoubleRewardView>(R.id.view_double_reward)
            ?.attach(
                this,
                findViewById<CPWebLoadView>(R.id.view_loading),
                SpinRequest(
                    prizeType,
                    prizeValue,
                    DateUtil.INSTANCE.dateWithTimeZone
                )
            )
        findViewById<CPDoubleRewardView>(R.id.view_double_reward)
            ?.setListener(DoubleRewardCallback())

        // Two sources reveal the reward views at once; one plays the gift animation first; an
        // unknown source leaves the reward content hidden.
        source?.let {
            when (it) {
                StringDecoder
                    .decode("") -> {
                    showRewardViews()
                }

                StringDecoder
                    .decode("") -> {
                    playGiftAnimation()
                }

                StringDecoder
                    .decode("") -> {
                    showRewardViews()
                }

                else -> {
                }
            }
        }
    }

    /**
     * Decides whether finish() should show the ad poster and grant the reward. It can set the flag
     * in every branch, but only the ticket branch can also clear it.
     */
    private fun updateEligibility() {
        val isSecond = PrefStore.INSTANCE.getStoredFlag()
        if (isSecond) {
            if (StringUtil2.anyEqual(source, StringDecoder.decode(""))) {
                hasToMoreWith = true
            } else if (StringUtil2.anyEqual(source, StringDecoder.decode(""))) {
                // The ticket alternates the flag: ticket 3 gives 3 % 2 == 1, so true, and is
                // stored as 4; the next pass gives 4 % 2 == 0, so false. A negative ticket gives a
                // remainder of -1, so false.
                hasToMoreWith = (GamePrefs.INSTANCE.getTicket() % 2) == 1
                GamePrefs.INSTANCE.setTicket(GamePrefs.INSTANCE.getTicket() + 1)
            }
        } else {
            // All four must hold: a matching source, canStartStage, no spin multiplier taken yet,
            // and the review prompt not enabled.
            if (StringUtil2.anyEqual(source, StringDecoder.decode(""), StringDecoder.decode("")) &&
                GamePrefs.INSTANCE.canStartStage() &&
                multiplier == 0f &&
                !ReviewPrompt.isEnabled()
            ) {
                hasToMoreWith = true
            }
        }
    }

    /**
     * Direct reveal with no staged timing, so animating is never set on this path and back works
     * at once.
     */
    private fun showRewardViews() {
        findViewById<RelativeLayout>(R.id.rl_reward_content)?.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_light_bg)?.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_congrats)?.visibility = View.VISIBLE
        findViewById<CPDoubleRewardView>(R.id.view_double_reward)?.visibility = View.VISIBLE

        // The same Animation instance is both assigned and started on the light background, which
        // keeps it rotating in an endless loop.
        val animationItem = AnimationUtils.loadAnimation(this, R.anim.anim_rotate_infinite)
        findViewById<ImageView>(R.id.iv_light_bg)?.animation = animationItem
        findViewById<ImageView>(R.id.iv_light_bg)?.startAnimation(animationItem)

        // Records in AppSettings which of two sources reached this reveal; the third source also
        // shows the drop picture view.
        if (TextUtils.equals(StringDecoder.decode(""), source)) {
            AppSettings.getInstance().isFlagSecond = true
        } else if (TextUtils.equals(StringDecoder.decode(""), source)) {
            AppSettings.getInstance().isFlagThird = true
            findViewById<CpDropPicView>(R.id.drop_pic_view)?.visibility = View.VISIBLE
        }
    }

    /**
     * After the Lottie gift plays, the reveal is timed from a 1300 ms post. First content and star
     * scale in while congrats and the double-reward view fade in. After the scale duration, the
     * light starts rotating and the star fades out. After the scale plus fade-out durations, the
     * star fades back in and animating is cleared. With a 300 ms scale and a 200 ms fade-out,
     * rotation starts 1600 ms after the start and back is unblocked at 1800 ms.
     */
    private fun playGiftAnimation() {
        AppSettings.getInstance().isFlagFirst = false

        findViewById<LottieAnimationView>(R.id.anim_gift)?.setImageAssetsFolder(
            StringDecoder.decode(""))
        findViewById<LottieAnimationView>(R.id.anim_gift)?.setAnimation(
            StringDecoder.decode(""))
        findViewById<LottieAnimationView>(R.id.anim_gift)?.addAnimatorListener(object :
            Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}
            // When the Lottie gift ends, it hides itself and, for one prize type only, shows the
            // drop picture view.
            override fun onAnimationEnd(animation: Animator) {
                findViewById<LottieAnimationView>(R.id.anim_gift)?.visibility = View.GONE
                if (TextUtils.equals(prizeType, StringDecoder.decode(""))) {
                    findViewById<CpDropPicView>(R.id.drop_pic_view)?.visibility = View.VISIBLE
                }
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {}
        })

        findViewById<LottieAnimationView>(R.id.anim_gift)?.visibility = View.VISIBLE
        findViewById<LottieAnimationView>(R.id.anim_gift)?.playAnimation()
        animating = true

        findViewById<LottieAnimationView>(R.id.anim_gift)?.postDelayed({
            val scaleNormalAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_scale_in_normal)
            val fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_alpha_in)
            val fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_alpha_out)
            val rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_rotate_infinite)
            findViewById<RelativeLayout>(R.id.rl_reward_content)?.animation = scaleNormalAnimation
            findViewById<ImageView>(R.id.iv_congrats)?.animation = fadeInAnimation
            findViewById<CPDoubleRewardView>(R.id.view_double_reward)?.animation = fadeInAnimation
            findViewById<RelativeLayout>(R.id.rl_reward_content)?.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_reward_star)?.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_congrats)?.visibility = View.VISIBLE
            findViewById<CPDoubleRewardView>(R.id.view_double_reward)?.visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_reward_content)?.startAnimation(scaleNormalAnimation)
            findViewById<ImageView>(R.id.iv_reward_star)?.startAnimation(scaleNormalAnimation)
            findViewById<ImageView>(R.id.iv_congrats)?.startAnimation(fadeInAnimation)
            findViewById<CPDoubleRewardView>(R.id.view_double_reward)?.startAnimation(fadeInAnimation)
            // 动画完成后开启旋转与淡出
            findViewById<RelativeLayout>(R.id.rl_reward_content)?.postDelayed({
                findViewById<ImageView>(R.id.iv_light_bg)?.animation = rotateAnimation
                findViewById<ImageView>(R.id.iv_light_bg)?.startAnimation(rotateAnimation)
                findViewById<ImageView>(R.id.iv_reward_star)?.animation = fadeOutAnimation
                findViewById<ImageView>(R.id.iv_reward_star)?.startAnimation(fadeOutAnimation)
            }, scaleNormalAnimation.duration)

            // 淡出完成后开启动画结束
            findViewById<ImageView>(R.id.iv_reward_star)?.postDelayed({
                findViewById<ImageView>(R.id.iv_reward_star)?.animation = fadeInAnimation
                findViewById<ImageView>(R.id.iv_reward_star)?.startAnimation(fadeInAnimation)
                animating = false
            }, scaleNormalAnimation.duration + fadeOutAnimation.duration)
        }, 1300)
    }

    /**
     * Ignored while the gift animation runs. Otherwise the flag is computed before super, because
     * super ends in the overridden finish(), which reads hasToMoreWith.
     */
    override fun onBackPressed() {
        if (animating) {
            return
        }
        updateEligibility()
        eventTracker?.report(
            StringDecoder.decode(""), hashMapOf<String, Any>(
                StringDecoder
                    .decode("")
                    to StringDecoder.decode(
                    ""
                )
            )
        )
        super.onBackPressed()
    }

    /**
     * reportPrize runs first, so the stats use the multiplier in effect at close time.
     * super.finish() runs only inside the hide callback, so the activity stays open until the hide
     * animation completes.
     */
    override fun finish() {
        reportPrize()
        AnimationUtil.hidePopup(
            this,
            findViewById<ConstraintLayout>(R.id.root)
        ) {
            // For this source the preloaded rewardId poster is shown, and the round-finish event
            // is posted either when the material isn't effective or when the ad closes.
            if (StringUtil2.anyEqual(source, StringDecoder.decode(""))) {
                AdPosterLoader.showPopup(
                    rewardId,
                    onMatResult = { effective ->
                        if (!effective) {
                            EventBus.post(CommonEventMsg.RICH_MAN_ROUND_FINISH)
                        }
                    },
                    onAdClose = {
                        EventBus.post(CommonEventMsg.RICH_MAN_ROUND_FINISH)
                    }
                )
            } else {
                // When a reward is owed, the poster is shown and grantReward runs on a
                // non-effective result or on ad close; otherwise the turn finishes at once.
                if (hasToMoreWith) {
                    AdPosterLoader.showPopup(
                        AdIdConverter.INSTANCE.getAdId(1),
                        onMatResult = { effective ->
                            if (!effective) {
                                grantReward()
                            }
                        },
                        onAdClose = {
                            grantReward()
                        }
                    )
                    // The flag is cleared right after the poster is requested, so a repeated
                    // finish() goes to the plain TURN_FINISH branch; the callbacks already passed
                    // are not affected.
                    hasToMoreWith = false
                    if (!PrefStore.INSTANCE.getStoredFlag()) {
                        GamePrefs.INSTANCE.setSoundOn(true)
                    }
                } else {
                    EventBus.post(DiceEvent.TURN_FINISH)
                }
            }
            super.finish()
        }
    }

    /**
     * Ends the turn and then preloads the slot 1 material.
     */
    private fun grantReward() {
        EventBus.post(DiceEvent.TURN_FINISH)
        MaterialPreloader.INSTANCE.preload(
            MaterialSpec.forSlot(1)
        )
    }

    /**
     * Sends one stats record chosen by source, and for the third source also by prizeType, with
     * the multiplier and the total as a Float string. For example, value 20 with multiplier 3
     * sends "60.0". A source or type with no match sends nothing.
     */
    private fun reportPrize() {
        if (StringUtil2.anyEqual(source, StringDecoder.decode(""))) {
            StatsHelper.instance.track(
                StringDecoder.
                decode(""),
                StringDecoder
                    .decode(""),
                multiplier,
                computeTotalPrize().toString()
            )
        } else if (StringUtil2.anyEqual(source, StringDecoder.decode(""))) {
            StatsHelper.instance.track(
                StringDecoder.decode(""),
                StringDecoder
                    .decode(""),
                multiplier,
                computeTotalPrize().toString()
            )

        } else if (StringUtil2.anyEqual(source, StringDecoder.decode(""))) {
            if (StringUtil2.anyEqual(prizeType, StringDecoder
                    .decode(""))
            )
                StatsHelper.instance.track(
                    StringDecoder.decode(""),
                    StringDecoder
                        .decode(""),
                    multiplier,
                    computeTotalPrize().toString()
                )
            else if (StringUtil2.anyEqual(
                    prizeType,
                    StringDecoder
                        .decode("")
                )
            )
                StatsHelper.instance.track(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    multiplier,
                    computeTotalPrize().toString()
                )
        }
    }

    /**
     * Receives the double-reward view's events. Being inner, it writes multiplier and reads
     * prizeValue of the activity directly.
     */
    inner class DoubleRewardCallback : CPDoubleRewardView.Listener {
        /**
         * Closing the offer hides the view and shows the claim button, so the user can still leave
         * with the original prize.
         */
        override fun onClose() {
            findViewById<CPDoubleRewardView>(R.id.view_double_reward)?.visibility = View.GONE
            findViewById<TextView>(R.id.tv_claim)?.visibility = View.VISIBLE
            // 追踪关闭
            eventTracker?.report(
                StringDecoder.decode(""), hashMapOf<String, Any>(
                    StringDecoder
                        .decode("")
                        to StringDecoder
                        .decode(""),
                    StringDecoder
                        .decode("")
                        to StringDecoder
                        .decode("")
                )
            )
        }

        override fun onSpin() {
            // 追踪 spin 按键
            eventTracker?.report(
                StringDecoder.decode(""), hashMapOf<String, Any>(
                    StringDecoder
                        .decode("")
                        to StringDecoder
                        .decode(""),
                    StringDecoder
                        .decode("")
                        to StringDecoder
                        .decode("")
                )
            )
        }

        /**
         * A null prize is ignored. Otherwise only the difference is credited, so 50 raised to 150
         * adds 100, because the original 50 is assumed already granted. The display animates from
         * the old value to the new one over 800 ms.
         */
        override fun onReward(prize: PrizeRate?) {
            prize?.apply {
                multiplier = prize.rate
                findViewById<CPDoubleRewardView>(R.id.view_double_reward)?.visibility = View.GONE
                // 奖励金额更新
                val newPrize = prize.newValue - prizeValue
                val animator = ValueAnimator.ofFloat(prizeValue, prize.newValue)
                animator.duration = 800L
                animator.addUpdateListener(PrizeAnimatorUpdate(this))
                animator.start()
                if (prize.prizeType.equals(StringDecoder.decode(""))) {
                    RewardManager.INSTANCE.addReward(
                        newPrize,
                        StringDecoder.decode(""),
                        false
                    )
                } else if (prize.prizeType.equals(
                        StringDecoder
                            .decode("")
                    )
                ) {
                    RewardManager.INSTANCE.addReward(
                        newPrize,
                        StringDecoder
                            .decode(""),
                        false
                    )
                }
                // Shown as a Float string, so a rate of 2 reads "2.0".
                findViewById<TextView>(R.id.tv_prize_rate)?.text = "$multiplier"
                findViewById<TextView>(R.id.tv_prize_rate)?.visibility = View.VISIBLE

                findViewById<TextView>(R.id.tv_claim)?.visibility = View.VISIBLE
            }
        }

        /**
         * Shows the network error toast whatever id arrives, including null.
         */
        override fun onRewardId(id: String?) {
            ToastHelper.INSTANCE.showToast(this@EventRewardActivity, getString(R.string.network_error))
        }

        /**
         * Reads each frame's value by way of its string form and formats it with the same rules as
         * setupPrizeViews. A prize type that matches neither branch leaves the text unchanged.
         */
        private inner class PrizeAnimatorUpdate(private val prize: PrizeRate) :
            ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                val value = animation.animatedValue?.toString()?.toFloat()
                value?.apply {
                    if (TextUtils.equals(prize.prizeType, StringDecoder.decode(""))) {
                        findViewById<TextView>(R.id.tv_prize_value)?.apply {
                            text = String.format(
                                Locale.ENGLISH,
                                StringDecoder.decode(""),
                                value
                            )
                        }
                    } else if (TextUtils.equals(
                            prize.prizeType,
                            StringDecoder.decode("")
                        )
                    ) {
                        findViewById<TextView>(R.id.tv_prize_value)?.apply {
                            text = NumberFormatter.formatNumber(value.toInt())
                        }
                    }
                }
            }

        }
    }

    /**
     * Nested, not inner, so the activity is held as a field; onClickBody reaches the activity's
     * private members through it.
     */
    class ClaimClickListener(private val activity: EventRewardActivity) :
        View.OnClickListener {
        // Routes the click through the aspect, which then runs onClickBody.
        override fun onClick(it: View) {
            val point = mpm.fff(
                joinPoint, this,
                this,
                it
            )

            // The array order is listener, view, point.
            val closure = ClaimClickInvoker(
                arrayOf(this@ClaimClickListener,
                    it,
                    point)
            )
            ClickAspect.getInstance()
                .onClick(
                    closure.linkClosureAndJoinPoint(
                        69648
                    )
                )
        }

        companion object {
            /**
             * Set once by the companion's init block, which runs after this null initializer
             * because it comes later in the source; all instances share it.
             */
            private var joinPoint: mjp.fff? = null
            init {
                initJoinPoints()
            }

            private fun initJoinPoints() {
                val factory = mpm("EventRewardActivity.kt", ClaimClickListener::class.java)
                joinPoint = factory.fff("method-execution",
                    factory.fff("11", "onClick",
                        "feka.game.coins.monopoly.event.view.EventRewardActivity\$initView\$1",
                        "android.view.View", "it", "", "void"), 140)
            }

            /**
             * Order matters: the claim is reported, then updateEligibility sets hasToMoreWith, and
             * only then does finish() read it.
             */
            @JvmStatic
            fun onClickBody(listener: ClaimClickListener, it: View, point: mjp) {
                listener.activity.eventTracker?.report(
                    StringDecoder.decode(""), hashMapOf<String, Any>(
                        StringDecoder
                            .decode("")
                            to
                            StringDecoder
                                .decode(""),
                        StringDecoder
                            .decode("")
                            to
                            StringDecoder
                                .decode("")
                    )
                )
                listener.activity.updateEligibility()

                listener.activity.finish()
            }
        }
    }

    /**
     * Singleton listener for the loading overlay; it shares the routing of ClaimClickListener but
     * holds no activity.
     */
    object LoadingClickListener : View.OnClickListener {
        // Routes the click through the aspect, which then runs onClickBody.
        override fun onClick(it: View) {
            val point = mpm.fff(
                joinPoint, this,
                this,
                it
            )

            val closure = LoadingClickInvoker(
                arrayOf(LoadingClickListener,
                    it,
                    point)
            )
            ClickAspect.getInstance()
                .onClick(
                    closure.linkClosureAndJoinPoint(
                        69648
                    )
                )
        }
        /**
         * Declared above the init block on purpose: object initializers run in source order, so if
         * they were swapped this null would overwrite the value initJoinPoints stores.
         */
        private var joinPoint: mjp.fff? = null
        init {
            initJoinPoints()
        }

        private fun initJoinPoints() {
            val factory = mpm("EventRewardActivity.kt", LoadingClickListener::class.java)
            joinPoint = factory.fff("method-execution",
                factory.fff("11", "onClick",
                    "feka.game.coins.monopoly.event.view.EventRewardActivity\$initView\$2",
                    "android.view.View", "it", "", "void"), 149)
        }

        // Intentionally empty: the loading overlay only swallows clicks.
        @JvmStatic
        fun onClickBody(listener: LoadingClickListener, it: View, point: mjp) {
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Same source check as the preload in readIntentAndSetup, so only material that was
        // preloaded is released.
        if (TextUtils.equals(source, StringDecoder.decode(""))) {
            // 释放掉视频广告
            MaterialPreloader.INSTANCE.release(rewardId)
        }
    }
}
