/*
 * Runs a tarot poker popup. The presenter supplies prize data to the play view. The play view's
 * callbacks control the header image, the rotating light and the double-reward panel, and that
 * panel's result credits the extra amount and is passed back to the play view. The reward type,
 * base value and multiplier gathered along the way are kept in fields so the exit report can use
 * them. Leaving by back or by the claim button runs recordBackState first; finish then animates
 * the popup out and either shows an ad or posts the turn-finished event directly.
 */
package app.components

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import feka.game.coins.R
import feka.game.coins.bonus.view.CPDoubleRewardView
import feka.game.coins.common.base.mvp.CPMvpActivity
import feka.game.coins.home.model.bean.DiceEvent
import feka.game.coins.monopoly.tarot.view.widget.TarotPokerPlayView
import feka.game.coins.web.view.CPWebLoadView
import feka.game.coins.web.view.CpDropPicView
import to.jp.df.download.AdIdConverter
import to.jp.df.download.AdPosterLoader
import to.jp.df.download.AnimationUtil
import to.jp.df.download.DebugConfig
import to.jp.df.download.EventBus
import to.jp.df.download.EventReporter
import to.jp.df.download.GamePrefs
import to.jp.df.download.Label
import to.jp.df.download.MaterialPreloader
import to.jp.df.download.PrefStore
import to.jp.df.download.MaterialSpec
import to.jp.df.download.PresenterContract
import to.jp.df.download.PrizeModel
import to.jp.df.download.PrizeRate
import to.jp.df.download.SpinRequest
import to.jp.df.download.DateUtil
import to.jp.df.download.RewardManager
import to.jp.df.download.StatsHelper
import to.jp.df.download.StringDecoder
import to.jp.df.download.StringUtil2
import to.jp.df.download.ToastHelper
import to.jp.df.download.VideoRewardPresenter

@Label(value = "CPTarotPokerActivity")
class TarotPokerActivity : CPMvpActivity<VideoRewardPresenter?>(), PresenterContract.View2 {
    /**
     * Set in onRewardClaimed, then compared in reportExitEvent and recordBackState to choose a
     * branch.
     */
    private var rewardType: String? = null

    /**
     * The play view's value at claim time; onReward subtracts it from the new value to get the
     * bonus.
     */
    private var baseReward = 0f
    /**
     * Stays 0 until onReward supplies a rate; scaledReward treats any value not above 0 as no
     * multiplier.
     */
    private var rewardScale = 0f
    /**
     * Created in initViews; every report goes through a safe call, so nothing is sent while this
     * is null.
     */
    private var eventTracker: EventReporter? = null
    /**
     * Written by recordBackState, then read and cleared inside finish's hide-animation callback.
     */
    private var doubleRewardPending = false

    override fun createPresenter(): VideoRewardPresenter? {
        return VideoRewardPresenter()
    }

    /**
     * Example: base 10 with rate 3 gives 30; with rate still 0 the result is the plain base of 10.
     */
    private val scaledReward: Float
        get() {
            val scale = rewardScale
            if (scale > 0f) {
                return baseReward * scale
            }
            return baseReward
        }

    override fun getLayoutId(): Int {
        return R.layout.activity_cp_tarot_poker
    }

    override fun initData(intent: Bundle?) {
    }

    /**
     * Plays the popup entrance animation on the root layout, builds the tracker from a one-entry
     * parameter map and sends one report.
     */
    override fun initViews() {
        AnimationUtil.showPopup(this, findViewById<ConstraintLayout>(R.id.root))
        val params = HashMap<String, Any>()
        params[StringDecoder.decode("")] = StringDecoder.decode("")
        eventTracker =
            DebugConfig.INSTANCE.createRequest(params)
        eventTracker?.report(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
    }

    override fun bindListeners() {
        val tarotView = findViewById<TarotPokerPlayView>(R.id.view_tarot_poker_play)
        if (tarotView != null) {
            tarotView.setTarotPokerPlayCallBack(object : TarotPokerPlayView.TarotPokerPlayCallBack {
                // Shows the header with the congratulation image and starts the infinite rotation
                // on the light background; the animation is both set on the view and started.
                override fun onRewardShown() {
                    findViewById<ImageView?>(R.id.iv_tarot_poker_head)?.visibility =
                        View.VISIBLE
                    findViewById<ImageView?>(R.id.iv_tarot_poker_head)?.setImageResource(R.drawable.ic_reward_congratulation)
                    findViewById<ImageView?>(R.id.iv_light_bg)?.visibility = View.VISIBLE
                    val rotateAnim = AnimationUtils.loadAnimation(
                        this@TarotPokerActivity,
                        R.anim.anim_rotate_infinite
                    )
                    findViewById<ImageView?>(R.id.iv_light_bg)?.setAnimation(rotateAnim)
                    findViewById<ImageView?>(R.id.iv_light_bg)?.startAnimation(rotateAnim)
                }

                override fun onSelectionChanged() {
                    // INVISIBLE rather than GONE, so the header keeps its space in the layout.
                    findViewById<ImageView?>(R.id.iv_tarot_poker_head)?.visibility =
                        View.INVISIBLE
                }

                override fun onRewardClaimed(type: String?, baseVal: Float) {
                    // The panel receives the loading view and a request built from the claimed
                    // type, the base value and the current date with time zone.
                    findViewById<CPDoubleRewardView?>(R.id.view_double_reward)?.attach(
                        this@TarotPokerActivity,
                        this@TarotPokerActivity.findViewById<CPWebLoadView>(R.id.view_loading),
                        SpinRequest(type, baseVal, DateUtil.INSTANCE.dateWithTimeZone)
                    )
                    // Stored before the panel is shown, so onReward can already use baseReward
                    // when the spin result arrives.
                    rewardType = type
                    baseReward = baseVal
                    findViewById<CPDoubleRewardView?>(R.id.view_double_reward)?.visibility =
                        View.VISIBLE
                    if (TextUtils.equals(type, StringDecoder.decode(""))) {
                        // Declared non-null, so this branch expects drop_pic_view to be in the
                        // layout.
                        val dropView: CpDropPicView =
                            this@TarotPokerActivity.findViewById(R.id.drop_pic_view)
                        dropView.visibility = View.VISIBLE
                    }
                }

                override fun onPokerPicked() {
                    // getPresenter may return null, and then no message is sent.
                    getPresenter()?.sendMessage(StringDecoder.decode(""))
                }
            })
        }
        val doubleRewardView = findViewById<CPDoubleRewardView?>(R.id.view_double_reward)
        if (doubleRewardView != null) {
            doubleRewardView.setListener(object : CPDoubleRewardView.Listener {
                // A spin only sends a report; any credit is given in onReward.
                override fun onSpin() {
                    val params = HashMap<String, Any>()
                    params[StringDecoder.decode("")] = StringDecoder.decode("")
                    params[StringDecoder.decode("")] = StringDecoder.decode("")
                    eventTracker?.report(
                        StringDecoder.decode(""),
                        params
                    )
                }

                override fun onReward(prizeRate: PrizeRate?) {
                    // The panel is hidden and the claim button shown even when prizeRate is null;
                    // in that case nothing is credited and the play view is not updated.
                    findViewById<CPDoubleRewardView?>(R.id.view_double_reward)?.visibility =
                        View.GONE
                    findViewById<TextView?>(R.id.tv_poker_reward_claim)?.visibility = View.VISIBLE
                    if (prizeRate != null) {
                        rewardScale = prizeRate.rate
                        // Only the difference is credited. Example: base 10 and new value 30 add a
                        // bonus of 20.
                        val bonus = prizeRate.newValue - baseReward
                        if (TextUtils.equals(
                                prizeRate.prizeType,
                                StringDecoder.decode("")
                            )
                        ) {
                            // Each of the two matched prize types is credited under its own label;
                            // a prize type matching neither gets no credit here, but still reaches
                            // setRewardResult.
                            RewardManager.INSTANCE.addReward(bonus, StringDecoder.decode(""), false)
                        } else if (TextUtils.equals(
                                prizeRate.prizeType,
                                StringDecoder.decode("")
                            )
                        ) {
                            RewardManager.INSTANCE.addReward(bonus, StringDecoder.decode(""), false)
                        }
                        // The boolean tells the play view whether the prize type matched a given
                        // type; the new value and rate are passed with it.
                        this@TarotPokerActivity.findViewById<TarotPokerPlayView?>(R.id.view_tarot_poker_play)
                            ?.setRewardResult(
                                TextUtils.equals(
                                    prizeRate.prizeType,
                                    StringDecoder.decode("")
                                ), prizeRate.newValue, prizeRate.rate
                            )
                    }
                }

                // Same visibility change as onReward, but nothing is credited and a close report
                // is sent instead.
                override fun onClose() {
                    findViewById<CPDoubleRewardView?>(R.id.view_double_reward)?.visibility =
                        View.GONE
                    findViewById<TextView?>(R.id.tv_poker_reward_claim)?.visibility = View.VISIBLE
                    val params = HashMap<String, Any>()
                    params[StringDecoder.decode("")] = StringDecoder.decode("")
                    params[StringDecoder.decode("")] = StringDecoder.decode("")
                    eventTracker?.report(
                        StringDecoder.decode(""),
                        params
                    )
                }

                override fun onRewardId(rewardId: String?) {
                    // The rewardId argument is ignored; the only result is a network-error toast.
                    ToastHelper.INSTANCE.showToast(
                        this@TarotPokerActivity, this@TarotPokerActivity.getString(
                            R.string.network_error
                        )
                    )
                }
            })
        }
        // The claim button appears only after onReward or onClose makes it visible.
        findViewById<TextView?>(R.id.tv_poker_reward_claim)?.setOnClickListener(
            ClaimClickListener(
                this
            )
        )
    }

    override fun onBackPressed() {
        // Runs before super, so the flag is settled before the activity finishes.
        recordBackState()
        super.onBackPressed()
    }

    override fun finish() {
        // Sent before the exit animation, while the reward fields still hold this round's values.
        reportExitEvent()
        AnimationUtil.hidePopup(this, findViewById<ConstraintLayout>(R.id.root)) {
            super@TarotPokerActivity.finish()
            // With the flag set, an ad for the converted id of slot 1 is requested. The turn ends
            // when the ad fails to show or when it is closed. The flag is cleared right after the
            // request, before those callbacks run.
            if (doubleRewardPending) {
                AdPosterLoader.showPopup(
                    AdIdConverter.INSTANCE.getAdId(1),
                    onMatResult = { showSuccess: Boolean ->
                        if (!showSuccess) {
                            onTurnFinished()
                        }
                    }, onAdClose = { onTurnFinished() }
                )
                doubleRewardPending = false
            } else {
                // Without an ad the event is posted directly, without the material preload that
                // onTurnFinished adds.
                EventBus.instance.post(DiceEvent.TURN_FINISH)
            }
        }
    }

    /**
     * Maps the reward type to one of three names, with a default name for any other type, and
     * tracks it with the raw multiplier and the scaled reward as a string.
     */
    private fun reportExitEvent() {
        val rewardName: String?
        if (StringUtil2.isEqual(rewardType, StringDecoder.decode(""))) {
            rewardName = StringDecoder.decode("")
        } else if (StringUtil2.isEqual(rewardType, StringDecoder.decode(""))) {
            rewardName = StringDecoder.decode("")
        } else {
            rewardName = StringDecoder.decode("")
        }
        StatsHelper.instance.track(
            StringDecoder.decode(""),
            rewardName,
            rewardScale,
            scaledReward.toString()
        )
    }

    override fun showPrize(prizeModel: PrizeModel?) {
        // Presenter callback; the play view is looked up as non-null and receives the model as it
        // is.
        findViewById<TarotPokerPlayView>(R.id.view_tarot_poker_play).setPlayData(prizeModel)
    }

    ///////////////////////////////////////////////////////////////////////////
    // callback
    ///////////////////////////////////////////////////////////////////////////
    override fun showMessage(msg: String?) {
        // The msg argument is ignored; the toast always shows the fixed check-in-failed string.
        ToastHelper.INSTANCE.showToast(this, this.getString(R.string.sign_day_check_in_failed))
    }

    /**
     * Posts the same event as the no-ad branch in finish, then preloads material for slot 1, the
     * same slot number used for the ad id.
     */
    private fun onTurnFinished() {
        EventBus.instance.post(DiceEvent.TURN_FINISH)
        MaterialPreloader.INSTANCE.preload(arrayOf(MaterialSpec.forSlot(1)))
    }

    /**
     * Changes nothing unless the stored flag is true. One reward type always marks the ad as
     * pending. The other alternates by ticket parity and then increments the ticket. Example:
     * ticket 0 gives false and becomes 1, and the next time ticket 1 gives true and becomes 2.
     * Other types leave the flag as it is.
     */
    private fun recordBackState() {
        if (PrefStore.INSTANCE.storedFlag) {
            if (StringUtil2.isEqual(rewardType, StringDecoder.decode(""))) {
                doubleRewardPending = true
            } else if (StringUtil2.isEqual(rewardType, StringDecoder.decode(""))) {
                // Every second time the ad is shown on finish
                doubleRewardPending =
                    GamePrefs.INSTANCE.ticket % 2 == 1
                GamePrefs.INSTANCE.ticket = GamePrefs.INSTANCE.ticket + 1
            }
        }
    }

    /**
     * Holds the activity so it can reach its private tracker and recordBackState. It sends a
     * report, settles the flag and then closes the activity, in that order.
     */
    private class ClaimClickListener(private val activity: TarotPokerActivity) : View.OnClickListener {
        override fun onClick(view: View?) {
            val params = HashMap<String, Any>()
            params[StringDecoder.decode("")] = StringDecoder.decode("")
            params[StringDecoder.decode("")] = StringDecoder.decode("")
            activity.eventTracker?.report(
                StringDecoder.decode(""),
                params
            )
            activity.recordBackState()
            activity.closeActivity()
        }
    }
}
