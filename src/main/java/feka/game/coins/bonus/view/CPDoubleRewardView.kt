/*
 * Shows a five-slot reward-multiplier panel and runs a spin whose highlight rectangle steps across
 * the slots on a timer until the server's result is known. A spin click calls the listener's
 * onSpin and then reset, which either plays a rewarded ad through DoubleRewardHelper or goes
 * straight to fetchReward plus startSpin. fetchReward sets rewardMode and rewardType, and the tick
 * listener reads both to slow the highlight down, stop it on the chosen slot and report onReward
 * or onRewardId. attach must run before a spin, or the ad and the request are skipped. Detaching
 * from the window releases the timer, requests and ad helper.
 */
package feka.game.coins.bonus.view

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.daltedex.business.bbase
import com.google.gson.Gson

import feka.game.coins.R
import feka.game.coins.bonus.bean.CPDoubleRewardType
import feka.game.coins.common.base.views.CBebasRegularTextView
import feka.game.coins.web.view.CPWebLoadView

import to.jp.df.download.BaseStore
import to.jp.df.download.ClickAspect
import to.jp.df.download.DoubleRewardClickInvocation
import to.jp.df.download.DoubleRewardSecondClickInvocation
import to.jp.df.download.JoinPoint
import to.jp.df.download.JoinPointFactory
import to.jp.df.download.DoubleRewardHelper
import to.jp.df.download.LogUtil
import to.jp.df.download.MainThread2
import to.jp.df.download.PrefStore
import to.jp.df.download.PrizeRate
import to.jp.df.download.SpinRequest
import to.jp.df.download.BonusApi
import to.jp.df.download.Schedulers
import to.jp.df.download.ScreenUtils
import to.jp.df.download.StringDecoder
import to.jp.df.download.TimerHelper

class CPDoubleRewardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var activity: Activity? = null
    private var webLoadView: CPWebLoadView? = null
    private var listener: Listener? = null

    /**
     * Created lazily on the first ad; adPosition is passed both when showing the ad and when
     * releasing it.
     */
    private var adHelper: DoubleRewardHelper? = null
    private var adPosition = 0

    private var rewardConfig: SpinRequest? = null
    private var rewardId: String? = ""
    /**
     * -1 means no outcome yet, 1 means a PrizeRate arrived and 0 means the request failed; only 0
     * and 1 start the stop countdown.
     */
    private var rewardMode = -1

    private var disposables: CompositeDisposable? = null
    private var currentReward: PrizeRate? = null

    /**
     * Slot currently highlighted, 1 to 5; a spin starts from the middle slot.
     */
    private var spinIndex = 3
    /**
     * Slot the spin finally lands on, chosen by setRewardRate.
     */
    private var rewardType = 1
    /**
     * Counts ticks only after rewardMode becomes 0 or 1, so the stop countdown starts from the
     * outcome and not from the start of the spin.
     */
    private var spinTicks = 0
    private var spinWidth = 0
    /**
     * With 20, ticks 1 to 13 move every tick, ticks 14 to 20 move on even ticks only (four moves)
     * and tick 21 stops the spin.
     */
    private var spinLimit = 20
    private var spinAnim: TimerHelper? = null

    companion object {
        @JvmField
        val SPIN_TIMES_KEY: String = StringDecoder.decode("")

        @JvmStatic
        fun onCloseClick_aroundBody0(view: CPDoubleRewardView, v: View?, joinPoint: JoinPoint?) {
            view.listener?.onClose()
        }

        @JvmStatic
        fun onSpinClick_aroundBody0(view: CPDoubleRewardView, v: View?, joinPoint: JoinPoint?) {
            // onSpin is notified before reset starts the ad or the request.
            view.listener?.onSpin()
            view.reset()
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_double_reward, this)
        // The image is chosen once, at construction, from the ad setting and spin count at that
        // moment.
        findViewById<ImageView>(R.id.imgv_double_reward_spin)
            ?.setImageResource(
                if (isAdEnabled())
                    R.drawable.ic_double_reward_spin
                else
                    R.drawable.ic_double_reward_spin_no_ad
            )

        findViewById<ImageView>(R.id.imgv_double_reward_bg)
            .setImageResource(R.drawable.ic_double_reward_bg)

        setupRewardTexts()
        bindClickListeners()
    }

    interface Listener {
        fun onClose()
        fun onSpin()
        fun onRewardId(type: String?)
        fun onReward(prizeRate: PrizeRate?)
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    private fun setupRewardTexts() {
        // Slot texts follow the same numbering as setRewardRate: one, two, four and five show
        // fixed rates and slot three is rewritten when an unlisted rate arrives.
        findViewById<CBebasRegularTextView>(R.id.tv_reward_spec_one)?.text =
            bbase.ffc().getString(
                R.string.double_reward_spin_num,
                CPDoubleRewardType.DOUBLE_REWARD_1.rate.toInt().toString()
            )

        findViewById<CBebasRegularTextView>(R.id.tv_reward_spec_two)?.text =
            bbase.ffc().getString(
                R.string.double_reward_spin_num,
                CPDoubleRewardType.DOUBLE_REWARD_1_HALF.rate.toString()
            )

        findViewById<CBebasRegularTextView>(R.id.tv_reward_spec_three)?.text =
            bbase.ffc().getString(R.string.double_reward_spin_num, StringDecoder.decode(""))

        findViewById<CBebasRegularTextView>(R.id.tv_reward_spec_four)?.text =
            bbase.ffc().getString(
                R.string.double_reward_spin_num,
                CPDoubleRewardType.DOUBLE_REWARD_10.rate.toInt().toString()
            )

        findViewById<CBebasRegularTextView>(R.id.tv_reward_spec_five)?.text =
            bbase.ffc().getString(
                R.string.double_reward_spin_num,
                CPDoubleRewardType.DOUBLE_REWARD_2.rate.toInt().toString()
            )

        // Five equal slots across the screen, minus the horizontal padding
        spinWidth = (ScreenUtils.INSTANCE.getScreenWidth(context) - ScreenUtils.INSTANCE.dpToPixels(context, 90f)) / 5
        // Places the highlight on the starting slot; spinWidth must already be set because it
        // sizes the rectangle.
        setSpinAnimViewByIndex(spinIndex)
    }

    private fun bindClickListeners() {
        findViewById<ImageView>(R.id.btn_reward_close)?.setOnClickListener {
            // The click is routed through ClickAspect with a join point; the close handler in the
            // companion notifies onClose.
            ClickAspect.getInstance().onClick(DoubleRewardSecondClickInvocation(arrayOf(this, it, JoinPointFactory.makeJoinPoint(null, this, this, it))).linkClosureAndJoinPoint(69648))
        }

        findViewById<ImageView>(R.id.imgv_double_reward_spin)?.setOnClickListener {
            ClickAspect.getInstance().onClick(DoubleRewardClickInvocation(arrayOf(this, it, JoinPointFactory.makeJoinPoint(null, this, this, it))).linkClosureAndJoinPoint(69648))
        }
    }

    /**
     * Stores what showAd and fetchReward need; showAd returns early without an activity or web
     * view, and fetchReward without a config.
     */
    fun attach(activity: Activity, webLoadView: CPWebLoadView, rewardConfig: SpinRequest?) {
        this.activity = activity
        this.webLoadView = webLoadView
        this.rewardConfig = rewardConfig
    }

    private fun showAd() {
        val activity = activity ?: return
        val webLoadView = webLoadView ?: return

        if (adHelper == null) {
            adHelper = DoubleRewardHelper()
        }

        // The listener is installed again on every showAd so that it always drives this view's
        // current spin.
        adHelper?.setListener(object : DoubleRewardHelper.DoubleRewardListener {
            override fun onSuccess() {
                // The request and the animation start together, so the highlight keeps cycling
                // until the answer arrives.
                fetchReward()
                startSpin()
            }

            // Clears the outcome and re-enables the spin button so the user can try again.
            override fun onFailure() {
                rewardId = StringDecoder.decode("")
                findViewById<ImageView>(R.id.imgv_double_reward_spin)?.isEnabled = true
                rewardMode = -1
            }
        })

        val spinView = findViewById<ImageView>(R.id.imgv_double_reward_spin)
        adHelper?.showRewardAd(activity, webLoadView, spinView, adPosition)
    }

    private fun startSpin() {
        if (spinAnim == null) {
            spinAnim = TimerHelper()
        }

        // One timer is reused; a running one is stopped before the new listener is installed and
        // the timer is started again.
        spinAnim?.takeIf { it.isRunning }?.stop()

        spinAnim?.setListener(object : TimerHelper.TickListener {
            override fun onTick() {
                spinIndex++

                // Once a result (1) or an error (0) is known, count ticks until the spin stops
                if (rewardMode == 1 || rewardMode == 0) {
                    spinTicks++

                    if (spinTicks > spinLimit) {
                        // Clears the listener and stops the timer before the final position is
                        // drawn, so no later tick moves it.
                        restartSpin()
                        spinIndex = 3
                        spinTicks = 0
                        rewardMode = -1
                        // Jumps straight to the result slot, not to where the cycle happened to
                        // be.
                        setSpinAnimViewByIndex(rewardType)

                        if (rewardMode != 0 && currentReward != null) {
                            listener?.onReward(currentReward!!)
                        } else {
                            listener?.onRewardId(rewardId)
                        }
                    } else if (spinTicks >= 14) {
                        // Slow down: move only on every second tick
                        if (spinTicks % 2 == 0) {
                            // Wraps after the fifth slot, e.g. 6 becomes 1.
                            if (spinIndex > 5) spinIndex = 1
                            setSpinAnimViewByIndex(spinIndex)
                        }
                    } else {
                        if (spinIndex > 5) spinIndex = 1
                        setSpinAnimViewByIndex(spinIndex)
                    }
                } else {
                    if (spinIndex > 5) spinIndex = 1
                    setSpinAnimViewByIndex(spinIndex)
                }
            }
        })

        spinAnim?.start(100, 100)
    }

    private fun restartSpin() {
        spinAnim?.clearListener()
        spinAnim?.stop()
    }

    private fun setSpinAnimViewByIndex(index: Int) {
        if (index < 1 || index > 5) return

        // The cast requires the rectangle's parent to be a RelativeLayout; otherwise it throws.
        val params = findViewById<View>(R.id.view_reward_spin_rec)?.layoutParams as RelativeLayout.LayoutParams
        params.width = spinWidth
        // Offset is 18dp plus whole slot widths, e.g. index 3 with a 162 px slot gives 18dp plus
        // 324 px.
        params.marginStart =
            ScreenUtils.INSTANCE.dpToPixels(context, 18f) + (index - 1) * spinWidth
        findViewById<View>(R.id.view_reward_spin_rec)?.layoutParams = params
    }

    /**
     * Puts the spin state back to its start values before a new spin, then bumps the stored spin
     * count.
     */
    private fun reset() {
        spinIndex = 3
        rewardType = 1
        spinTicks = 0
        spinTicks = 0
        rewardMode = -1

        currentReward = null

        // Without an ad the request and animation start at once; with an ad they wait for its
        // success callback.
        if (isAdEnabled()) {
            showAd()
        } else {
            fetchReward()
            startSpin()
        }
        // The count is raised after the spin starts, so this spin's ad decision uses the old
        // count.
        setSpinRewardTimes(getSpinRewardTimes() + 1)
    }

    private fun isAdEnabled(): Boolean {
        // Compares the stored preference value with decoded strings; two of the branches also
        // require at least 2 or 3 earlier spins.
        return (StringDecoder.decode("") == PrefStore.INSTANCE.getStoredValue() ||
                (StringDecoder.decode("") == PrefStore.INSTANCE.getStoredValue()
                        && getSpinRewardTimes() >= 2)) ||
                (StringDecoder.decode("") == PrefStore.INSTANCE.getStoredValue()
                        && getSpinRewardTimes() >= 3)
    }

    /**
     * Spin count is persisted under SPIN_TIMES_KEY and defaults to 0.
     */
    private fun getSpinRewardTimes(): Int =
        BaseStore.createDefault()
            .getInt(SPIN_TIMES_KEY, 0)

    private fun setSpinRewardTimes(times: Int) {
        BaseStore.createDefault()
            .putInt(SPIN_TIMES_KEY, times)
    }

    private fun addDisposable(disposable: Disposable?) {
        if (disposable == null) return

        // The composite is created lazily; once disposed, new disposables are no longer tracked.
        if (disposables == null) disposables = CompositeDisposable()
        disposables?.takeIf { !it.isDisposed }?.add(disposable)
    }

    private fun removeDisposable(disposable: Disposable?) {
        if (disposable == null) return
        disposables?.takeIf { !it.isDisposed }?.remove(disposable)
    }

    private fun fetchReward() {
        val config = rewardConfig ?: return
        var disposable: Disposable? = null
        LogUtil.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + Gson().toJson(config))

        // The request runs on a new thread and its result is handled on the main thread, so the
        // callbacks can touch views safely.
        disposable = BonusApi.INSTANCE.spinDouble(config)
            .subscribeOn(Schedulers.newThread())
            .observeOn(MainThread2.mainThread())
            .subscribe(
                {
                    // The finished request is removed so the composite holds only pending ones.
                    removeDisposable(disposable)
                    currentReward = it
                    LogUtil.logDebug(
                        StringDecoder.decode(""),
                        StringDecoder.decode("") + Gson().toJson(it)
                    )
                    // Sets the target slot before rewardMode is set, so the next tick that sees
                    // the outcome already has the right slot.
                    setRewardRate(it.rate)
                    rewardMode = 1
                },
                {
                    it.printStackTrace()
                    // The error message is kept and is later reported through onRewardId.
                    rewardId = it.message
                    LogUtil.logDebug(
                        StringDecoder.decode(""),
                        StringDecoder.decode("") + rewardId
                    )
                    removeDisposable(disposable)
                    rewardMode = 0
                }
            )

        addDisposable(disposable)
    }

    private fun setRewardRate(rate: Float) {
        // Exact float comparison against the enum rates: the DOUBLE_REWARD_1 rate maps to slot 1,
        // DOUBLE_REWARD_1_HALF to 2, DOUBLE_REWARD_10 to 4 and DOUBLE_REWARD_2 to 5.
        if (rate == CPDoubleRewardType.DOUBLE_REWARD_1.rate) {
            rewardType = 1
        } else if (rate == CPDoubleRewardType.DOUBLE_REWARD_1_HALF.rate) {
            rewardType = 2
        } else if (rate == CPDoubleRewardType.DOUBLE_REWARD_2.rate) {
            rewardType = 5
        } else if (rate == CPDoubleRewardType.DOUBLE_REWARD_10.rate) {
            rewardType = 4
        } else {
            // Any other rate lands on slot three, whose label is rewritten to show that rate.
            rewardType = 3
            findViewById<CBebasRegularTextView>(R.id.tv_reward_spec_three)?.text =
                bbase.ffc()
                    .getString(R.string.double_reward_spin_num, rate.toString())
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        release()
    }

    /**
     * Drops the listener, cancels pending requests, releases the ad for its position and stops the
     * timer, so nothing calls back into a detached view.
     */
    private fun release() {
        listener = null
        disposables?.dispose()
        adHelper?.release(adPosition)
        spinAnim?.clearListener()
        spinAnim?.stop()
    }
}
