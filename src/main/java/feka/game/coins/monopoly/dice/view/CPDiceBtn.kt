/*
 * A compound button that shows the player's dice balance and switches between three click states:
 * roll, claim dice through a rewarded ad, or wait. refreshDiceView reads DicePrefs to choose the
 * state, label, background, tip and glow animation. onClick applies a one-second debounce,
 * dispatches to the DiceListener for the current state and logs an event. In the reward path,
 * tryToReward shows an incentive ad with a ten-second loading timeout; when the ad closes,
 * loadDice claims dice from DiceRepository and writes the result into DicePrefs. loadDice does not
 * redraw the button, so refreshDiceView must be called again to show the new balance.
 */
package feka.game.coins.monopoly.dice.view

import to.jp.df.download.gcb
import io.reactivex.disposables.Disposable

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.daltedex.business.bbase
import feka.game.coins.R
import java.util.Calendar
import to.jp.df.download.AdIdConverter
import to.jp.df.download.AdPosterLoader
import to.jp.df.download.DicePrefs
import to.jp.df.download.DiceRepository
import to.jp.df.download.EventLogger
import to.jp.df.download.LoadingView
import to.jp.df.download.LogUtil
import to.jp.df.download.MaterialPreloader
import to.jp.df.download.NetworkUtil
import to.jp.df.download.PrefStore
import to.jp.df.download.StringDecoder
import to.jp.df.download.ToastHelper
import to.jp.df.download.gcp
import to.jp.df.download.ghc
import androidx.core.content.ContextCompat

class CPDiceBtn @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : LinearLayout(context, attrs, defStyle), View.OnClickListener {

    /**
     * Click mode: 0 means dice are available to roll, 1 means no dice but a reward video can be
     * claimed, 2 means no dice and the player must wait. Only refreshDiceView sets it; onClick and
     * canRoll read it.
     */
    private var state = 0
    private var scaleAnimation: Animation? = null
    private var listener: DiceListener? = null

    // 防抖相关
    private var lastClickTime = 0L
    /**
     * Minimum gap between accepted clicks. With clicks at 0 ms and 800 ms, the second is ignored;
     * a click at 1000 ms is accepted because 1000 < 1000 is false.
     */
    private val clickIntervalMs = 1000L

    // 管理订阅
    private var disposables: gcb? = null

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.layout_widget_dice_btn, this, true)
        setOnClickListener(this)
        scaleAnimation = AnimationUtils.loadAnimation(this@CPDiceBtn.context, R.anim.anim_btn_scale)
        // needInit is true here so the first draw never calls markGuideCompleted.
        refreshDiceView(true)
    }

    fun setListener(listener: DiceListener) {
        this.listener = listener
    }

    override fun onClick(v: View?) {
        // 防抖检查
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastClickTime < clickIntervalMs) {
            return
        }
        // The timestamp only moves on accepted clicks, so ignored rapid taps do not extend the
        // blocking window.
        lastClickTime = currentTime

        var type = ""
        when (state) {
            0 -> { // 手动掷骰子
                type = StringDecoder.decode("")
                if (NetworkUtil.isNetworkAvailable(bbase.ffc())) {
                    // The button is disabled before the listener runs to block repeated requests.
                    // In this class, only tryToReward's failure paths and loadDice set it back to
                    // enabled.
                    isEnabled = false
                    listener?.onRollClicked()
                } else {
                    ToastHelper.INSTANCE.showToast(bbase.ffc(), bbase.ffc().getString(R.string.network_error_msg))
                }
            }

            1 -> { // 激励视频领取
                type = StringDecoder.decode("")
                if (NetworkUtil.isNetworkAvailable(bbase.ffc())) {
                    isEnabled = false
                    listener?.onRewardClicked()
                } else {
                    ToastHelper.INSTANCE.showToast(bbase.ffc(), bbase.ffc().getString(R.string.network_error_msg))
                }
            }

            2 -> { // 等待骰子
                type = StringDecoder.decode("")
                // The waiting state neither checks the network nor disables the button.
                listener?.onWaitClicked()
            }
        }

        // Logged for every click that passes the debounce, including offline clicks that did
        // nothing.
        EventLogger.INSTANCE.logEvent(StringDecoder.decode(""), StringDecoder.decode("") to type)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        listener = null
        disposables?.fff()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // While disabled, the alpha feedback and vibration are skipped, but the base class still
        // receives the event so click handling stays consistent.
        if (!isEnabled) {
            return super.onTouchEvent(event)
        }

        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                findViewById<TextView>(R.id.tv_roll_dice)?.alpha = 0.7f
                // Only the roll state (balance above zero) vibrates on press.
                if (DicePrefs.INSTANCE.diceBalance > 0) {
                    vibrate()
                }
            }
            MotionEvent.ACTION_UP -> {
                findViewById<TextView>(R.id.tv_roll_dice)?.alpha = 1f
            }
            else -> {}
        }
        return super.onTouchEvent(event)
    }

    private fun vibrate() {
        if (context != null) {
            val vibrator = ContextCompat.getSystemService(context, Vibrator::class.java) as Vibrator?
            if (Build.VERSION.SDK_INT >= 26) {
                vibrator?.vibrate(VibrationEffect.createOneShot(100, -1))
            } else {
                vibrator?.vibrate(100)
            }
        }
    }

    fun refreshDiceView(needInit: Boolean = false) {
        val balance = DicePrefs.INSTANCE.diceBalance
        val isInitialed = DicePrefs.INSTANCE.isTutorialShown
        val max = DicePrefs.INSTANCE.diceLimit
        // The balance check wins first, then the reward flag. For example, balance 3 with limit 5
        // shows "3/5" in roll mode even if a video is available.
        when {
            balance > 0 -> {
                findViewById<TextView>(R.id.tv_roll_dice)?.text = "$balance/$max"
                findViewById<TextView>(R.id.tv_dice_tips)?.visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tv_roll_dice)?.background = bbase.ffc().getResources().getDrawable(R.drawable.btn_dice_roll)
                state = 0
                startLightAnimation()
            }

            isInitialed -> {
                // Guide completion is marked only on refreshes after construction.
                if (!needInit) {
                    DicePrefs.INSTANCE.markGuideCompleted()
                }
                findViewById<TextView>(R.id.tv_roll_dice)?.text = ""
                findViewById<TextView>(R.id.tv_dice_tips)?.visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tv_roll_dice)?.background = bbase.ffc().getResources().getDrawable(R.drawable.btn_dice_roll_reward)
                state = 1
                startLightAnimation()
            }

            else -> {
                if (!needInit) {
                    DicePrefs.INSTANCE.markGuideCompleted()
                }
                findViewById<TextView>(R.id.tv_roll_dice)?.text = ""
                findViewById<TextView>(R.id.tv_roll_dice)?.background = bbase.ffc().getResources().getDrawable(R.drawable.btn_dice_roll_disable)
                state = 2
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = System.currentTimeMillis()
                var time = calendar.get(Calendar.HOUR_OF_DAY)
                // The tip names the next release point from the current hour in four-hour bands.
                // For example, hour 9 falls in 8..11 and shows the "available at 12" string; hour
                // 21 shows the "tomorrow" string.
                var tips = if (time in 0..7) {
                    bbase.ffc().getString(R.string.dice_available_at_8)
                } else if (time in 8..11) {
                    bbase.ffc().getString(R.string.dice_available_at_12)
                } else if (time in 12..15) {
                    bbase.ffc().getString(R.string.dice_available_at_16)
                } else if (time in 16..19) {
                    bbase.ffc().getString(R.string.dice_available_at_20)
                } else if (time in 20..23) {
                    bbase.ffc().getString(R.string.dice_available_at_tomorrow)
                } else {
                    ""
                }
                findViewById<TextView>(R.id.tv_dice_tips)?.text = tips

                findViewById<TextView>(R.id.tv_dice_tips)?.visibility = View.VISIBLE
                stopLightAnimation()
            }
        }
    }

    private fun startLightAnimation() {
        // isSupported chooses between the Lottie glow and the XML scale animation fallback;
        // stopLightAnimation mirrors the same branch.
        if (PrefStore.INSTANCE.isSupported) {
            findViewById<LottieAnimationView>(R.id.anim_light)?.visibility = View.VISIBLE
            findViewById<LottieAnimationView>(R.id.anim_light)?.playAnimation()
        } else {
            findViewById<LottieAnimationView>(R.id.anim_light)?.visibility = View.GONE
            this.scaleAnimation?.let {
                startAnimation(it)
            }
        }
    }

    private fun stopLightAnimation() {
        if (PrefStore.INSTANCE.isSupported) {
            findViewById<LottieAnimationView>(R.id.anim_light)?.visibility = View.GONE
            findViewById<LottieAnimationView>(R.id.anim_light)?.cancelAnimation()
        } else {
            clearAnimation()
        }
    }

    fun canRoll(): Boolean {
        return this.state == 0
    }

    interface DiceListener {
        fun onRollClicked()
        fun onRewardClicked()
        fun onWaitClicked()
    }

    fun tryToReward(context: Context?, loadingView: LoadingView?) {
        context?.let { ctx ->
            val adsId = AdIdConverter.INSTANCE.getAdId(0)
            // Shared by the loading callback, the timeout and the result callback. It is set when
            // loading is shown and cleared when a result arrives, so the timeout acts only if no
            // result came within ten seconds.
            var showLoading = false
            AdPosterLoader.showIncentive(ctx, adsId, {
                showLoading = true
                loadingView?.showWithMessage("")
                // 10秒超时处理
                postDelayed({
                    // When the timeout fires first, it hides loading, re-enables the button,
                    // releases the preloaded material for this ad id and asks the user to retry.
                    if (showLoading) {
                        loadingView?.hideLoading()
                        this@CPDiceBtn.isEnabled = true
                        MaterialPreloader.INSTANCE.release(adsId)
                        ToastHelper.INSTANCE.showToast(ctx, bbase.ffc().getString(R.string.load_failed_try_again))
                    }
                }, 10000L)
            }, { rewarded ->
                if (showLoading) {
                    showLoading = false
                    loadingView?.hideLoading()
                    // A rewarded result keeps the button disabled; loadDice re-enables it after
                    // the claim completes.
                    if (!rewarded) {
                        // 只有在用户未获得奖励的情况下才恢复按钮可点击
                        this@CPDiceBtn.isEnabled = true
                        ToastHelper.INSTANCE.showToast(ctx, bbase.ffc().getString(R.string.load_failed_try_again))
                    }
                }
            },
            onDismiss = {
                loadDice(ctx, loadingView)
            }, onAdClose = {
                loadDice(ctx, loadingView)
            })
        }
    }

    // disposable管理方法
    private fun addDisposable(disposable: Disposable?) {
        // Null is ignored, and the container is created lazily on first use. Once the container
        // reports itself disposed, new subscriptions are no longer tracked.
        if (disposable == null) return

        if (disposables == null) {
            disposables = gcb()
        }

        if (disposables?.isDisposed() != true) {
            disposables?.fff(disposable)
        }
    }

    private fun removeDisposable(disposable: Disposable?) {
        if (disposable != null && disposables?.isDisposed() != true) {
            disposables?.ffe(disposable)
        }
    }

    private fun loadDice(context: Context, loadingView: LoadingView?) {
        // Declared before subscribe so the callbacks can remove this same subscription from the
        // container when they finish.
        var disposable: Disposable? = null
        loadingView?.showWithMessage("")
        disposable = DiceRepository.INSTANCE.claimDiceByReward()
            .subscribeOn(ghc.ffe())
            .observeOn(gcp.fff())
            .subscribe({ diceInfo ->
                DicePrefs.INSTANCE.resetGuide()
                // A null diceInfo leaves the stored balance and video flag unchanged.
                diceInfo?.let {
                    DicePrefs.INSTANCE.diceBalance = it.balance
                    // A null videoAvailable is stored as false, so with zero balance
                    // refreshDiceView falls through to the waiting state.
                    DicePrefs.INSTANCE.isTutorialShown = it.videoAvailable ?: false
                }

                // Success and error both re-enable the button and hide loading, so the button
                // never stays locked after a claim attempt.
                this@CPDiceBtn.setEnabled(true)
                loadingView?.hideLoading()
                removeDisposable(disposable)
            }, { throwable ->
                LogUtil.logError(throwable.message)
                this@CPDiceBtn.setEnabled(true)
                loadingView?.hideLoading()
                removeDisposable(disposable)
                ToastHelper.INSTANCE.showToast(context, bbase.ffc().getString(R.string.network_error_msg))
            })
        // Registered after subscribe returns.
        addDisposable(disposable)
    }

    companion object
}
