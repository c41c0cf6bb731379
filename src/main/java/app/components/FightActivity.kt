/*
 * Runs the on-screen fight. FightActivity reads a FighterInfo and a mode string from its launch
 * Intent, passes them to FightPresenter, and then serves as the view that the presenter calls back
 * into: round banner, heart and charge bars, slap animations, guide, and the victory and lose
 * screens. Several animation end-callbacks call the presenter again (advanceRound, begin,
 * fastForward), so presenter calls and view methods take turns to move the fight forward. The mode
 * string and the shared ResultRepository.result are read again in onDestroy, which posts the
 * turn-finish event and a stats record.
 */
package app.components

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.gyf.immersionbar.ImmersionBar
import feka.game.coins.R
import feka.game.coins.common.base.mvp.CPMvpActivity
import feka.game.coins.fight.bean.FighterInfo
import feka.game.coins.fight.view.widget.ChargeBar
import feka.game.coins.fight.view.widget.FightButton
import feka.game.coins.fight.view.widget.FightGuideView
import feka.game.coins.fight.view.widget.FightStartView
import feka.game.coins.fight.view.widget.HeartBar
import feka.game.coins.fight.view.widget.SlapView
import feka.game.coins.home.model.bean.DiceEvent
import java.io.Serializable
import java.util.Locale
import kotlin.math.min
import to.jp.df.download.AdIdConverter
import to.jp.df.download.AdPosterLoader
import to.jp.df.download.EventBus
import to.jp.df.download.AppLogger
import to.jp.df.download.BasePresenter
import to.jp.df.download.ClickThrottle
import to.jp.df.download.DeviceInfo2
import to.jp.df.download.GameEvents
import to.jp.df.download.FightPresenter
import to.jp.df.download.StatsHelper
import to.jp.df.download.Label
import to.jp.df.download.MaterialPreloader
import to.jp.df.download.NetworkUtil
import to.jp.df.download.MaterialSpec
import to.jp.df.download.PrizeInfo2
import to.jp.df.download.ResultRepository
import to.jp.df.download.StringDecoder
import to.jp.df.download.ToastHelper
import to.jp.df.download.forEachView
import to.jp.df.download.isEqual
import to.jp.df.download.updateConstraintParams

/**
 * The activity is both the MVP view for FightPresenter and a GameEvents listener, and every view
 * lookup goes through getView's cache. State that must outlive single callbacks lives in the
 * fields below: the mode string, the turn flag and the click gate.
 */
@Label(value = "CPFightAct")
class FightActivity : CPMvpActivity<FightPresenter>(), GameEvents.GameEventsListener {

    /**
     * Built with 2000L and checked through canRoll in VictoryCloseClick. When canRoll returns
     * false, the prize event is not posted and turnFinished stays false.
     */
    private val clickGate = ClickThrottle(2000L)

    /**
     * Holds the mode extra from the Intent. initData finishes the activity if it is missing.
     * onDestroy compares it again to decide whether to post the turn-finish event and stats.
     */
    private var result: String? = null
    /**
     * Set only after VictoryCloseClick has posted a prize. onDestroy checks it so that
     * DiceEvent.TURN_FINISH is not posted a second time for the same turn.
     */
    private var turnFinished: Boolean = false

    /**
     * Maps a view id to the view found for it. getView stores every lookup here, but a null entry
     * is looked up again on the next call.
     */
    private val viewCache = HashMap<Int, View?>()

    /**
     * Provides the Intent keys and the launcher. start wraps the FighterInfo as Serializable so it
     * can travel in the Intent extras next to the mode string.
     */
    companion object Starter {
        @JvmField
        val EXTRA_FIGHTER_INFO = StringDecoder.decode("")
        @JvmField
        val EXTRA_MODE = StringDecoder.decode("")

        fun start(activity: Activity, fighterInfo: FighterInfo, mode: String) {
            activity.startActivity(Intent(activity, FightActivity::class.java).apply {
                putExtra(StringDecoder.decode(""), fighterInfo as Serializable)
                putExtra(StringDecoder.decode(""), mode)
            })
        }
    }

    /**
     * Returns a new FightPresenter. The base class uses it, and every later presenter?.x call in
     * this activity goes to this instance.
     */
    override fun createPresenter(): BasePresenter<*>? {
        return FightPresenter()
    }

    override fun getLayoutId(): Int = R.layout.act_fight

    // Looks a view up by id once and keeps it for later calls
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> getView(id: Int): T {
        // A cached non-null view is returned without calling findViewById. Only a miss or an
        // earlier null result triggers a new lookup.
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            viewCache[id] = view
        }
        return view as T
    }

    override fun initViews() {
        // Makes the status bar transparent with dark text, and lets the layout draw beneath it
        // because fitsSystemWindows is false.
        ImmersionBar.with(this).apply {
            transparentStatusBar()
            fitsSystemWindows(false)
            statusBarDarkFont(true)
        }.init()

        val leftHeartBar = getView<HeartBar>(R.id.heart_bar_me)
        // The two heart bars fill in opposite directions, my bar with false and the opponent's
        // with true, so they mirror each other across the screen.
        leftHeartBar.setLeftToRight(false)
        val rightHeartBar = getView<HeartBar>(R.id.heart_bar_opponent)
        rightHeartBar.setLeftToRight(true)
        // Clears the shared result at startup. Without this, VictoryCloseClick and onDestroy could
        // read a result left over from an earlier fight.
        ResultRepository.result = null
        getView<TextView>(R.id.tv_history).setOnClickListener(NetworkRetryClick())
        // A clickable mask takes the taps itself, so while it is visible, touches do not reach the
        // fight button or other views beneath it.
        getView<View>(R.id.v_mask_fight).setOnClickListener(NoOpClick)
        // Each press of the fight button is forwarded to the presenter's tick. What a press counts
        // for is decided there, not here.
        getView<FightButton>(R.id.fight_button).setOnPress {
            presenter?.tick()
        }
        getView<TextView>(R.id.tv_history).paint.flags = Paint.UNDERLINE_TEXT_FLAG
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Reads both extras. If the FighterInfo is missing or has the wrong type, or the mode is
        // null, the activity finishes before any fight starts or any event is reported.
        val fighterInfo = intent.getSerializableExtra(EXTRA_FIGHTER_INFO) as? FighterInfo
        result = intent.getStringExtra(EXTRA_MODE)
        if (fighterInfo == null || result == null) {
            finish()
            return
        }
        // The opponent's label is a fixed prefix followed by fighterUid.
        getView<TextView>(R.id.tv_name_opponent).text = "${StringDecoder.decode("")}${fighterInfo.fighterUid}"
        // result!! cannot fail here, because the null case returned above.
        presenter?.startFight(fighterInfo, result!!)

        // 预缓存素材
        MaterialPreloader.INSTANCE.preload(arrayOf(
                MaterialSpec.forSlot(1)
        ))
        // Slot 1 is preloaded before slot 0, as two separate calls with one spec each.
        MaterialPreloader.INSTANCE.preload(arrayOf(
                MaterialSpec.forSlot(0)
        ))

        // 统计埋点
        AppLogger.instance.report(StringDecoder.decode(""), mapOf(
                StringDecoder.decode("") to when (result) {
                    // The mode is reported as 0, 1 or 2 for the three known strings. Any other
                    // value is reported as -1.
                    StringDecoder.decode("") -> 0
                    StringDecoder.decode("") -> 1
                    StringDecoder.decode("") -> 2
                    else -> -1
                },
                StringDecoder.decode("") to if (presenter?.isInteractive() == true) StringDecoder.decode("") else StringDecoder.decode("")
        ))
    }

    /**
     * Restores the state that animFightersEnd and the win/lose screens change. Both heart bars get
     * the presenter's max round count and current HP, with 0 if there is no presenter. The six
     * faded views get alpha 1 again, and my avatar's translation is set back to 0.
     */
    override fun resetFightViews() {
        getView<HeartBar>(R.id.heart_bar_me).setMaxHeart(presenter?.getMaxRounds() ?: 0)
        getView<HeartBar>(R.id.heart_bar_me).setHeart(presenter?.getPlayerHp() ?: 0)
        getView<HeartBar>(R.id.heart_bar_opponent).setMaxHeart(presenter?.getMaxRounds() ?: 0)
        getView<HeartBar>(R.id.heart_bar_opponent).setHeart(presenter?.getEnemyHp() ?: 0)

        forEachView(getView<ImageView>(R.id.iv_versus),
                getView<TextView>(R.id.tv_name_me),
                getView<TextView>(R.id.tv_name_opponent),
                getView<ImageView>(R.id.iv_avatar_opponent),
                getView<HeartBar>(R.id.heart_bar_me),
                getView<HeartBar>(R.id.heart_bar_opponent)) { view, _ ->
            view.visibility = View.VISIBLE
            view.alpha = 1f
        }

        // Hides the end-of-fight images and buttons and shows the fight button again, so a reset
        // fight looks the same as a new one.
        getView<ImageView>(R.id.iv_win).visibility = View.GONE
        getView<ImageView>(R.id.iv_lose).visibility = View.GONE
        getView<ImageView>(R.id.iv_avatar_me).translationX = 0f
        getView<ImageView>(R.id.iv_avatar_me).translationY = 0f
        getView<TextView>(R.id.btn_back).visibility = View.GONE
        getView<TextView>(R.id.tv_history).visibility = View.GONE
        getView<TextView>(R.id.btn_retry).visibility = View.GONE
        getView<ImageView>(R.id.iv_btn_retry_ad).visibility = View.GONE
        getView<FightButton>(R.id.fight_button).visibility = View.VISIBLE
        getView<SlapView>(R.id.slap_view)?.resetAnimation()
    }

    /**
     * Shows the mask at full opacity, which blocks taps through NoOpClick until something hides
     * it.
     */
    override fun showMask() {
        getView<View>(R.id.v_mask_fight).visibility = View.VISIBLE
        getView<View>(R.id.v_mask_fight).alpha = 1f
    }

    override fun showFightStart() {
        getView<View>(R.id.v_mask_fight)?.visibility = View.VISIBLE
        getView<View>(R.id.v_mask_fight)?.alpha = 1f
        getView<FightStartView>(R.id.fight_start_view)?.visibility = View.VISIBLE
        getView<FightStartView>(R.id.fight_start_view)?.alpha = 1f

        // When the start animation finishes, the mask and the start view fade out over 300 ms.
        // Each one becomes GONE at its own fade end, so no invisible view is left catching taps.
        getView<FightStartView>(R.id.fight_start_view)?.setCbAnimFinish {
            forEachView(getView<View>(R.id.v_mask_fight), getView<FightStartView>(R.id.fight_start_view)) { view, index ->
                view.animate().alpha(0f).withEndAction {
                    view.visibility = View.GONE
                    // Both fades share this end action, and index 0 is the mask. This makes
                    // advanceRound run once instead of twice.
                    if (index == 0) {
                        presenter?.advanceRound()
                    }
                }.setDuration(300).start()
            }
        }
        // The callback is installed before restart, so it is already in place when the animation
        // ends.
        getView<FightStartView>(R.id.fight_start_view)?.restart()
        AppLogger.instance.report(StringDecoder.decode(""), mapOf(
                StringDecoder.decode("") to when (presenter?.getFighterId()) {
                    // The same 0/1/2/-1 mapping as in initData, applied here to the presenter's
                    // fighter id.
                    StringDecoder.decode("") -> 0
                    StringDecoder.decode("") -> 1
                    StringDecoder.decode("") -> 2
                    else -> -1
                },
                StringDecoder.decode("") to if (presenter?.isInteractive() == true) StringDecoder.decode("") else StringDecoder.decode("")
        ))
    }

    /**
     * Shows the mask and the guide, then reacts to guide states 3, 2 and 4 by moving the guide,
     * changing the charge bar, and raising or lowering the versus area's elevation.
     */
    override fun showGuide() {
        forEachView(getView<View>(R.id.v_mask_fight), getView<FightGuideView>(R.id.fight_guide_view)) { view, _ ->
            view.visibility = View.VISIBLE
            view.alpha = 1f
        }
        getView<FightGuideView>(R.id.fight_guide_view)?.setCbStateChanged { state ->
            when (state) {
                // State 3 pins the guide 8 dp below my charge bar. Values of -1 clear the other
                // ConstraintLayout anchors. The charge bar is set to 0 and shows "0%".
                3 -> {
                    getView<FightGuideView>(R.id.fight_guide_view)?.updateConstraintParams {
                        topToBottom = R.id.charge_bar_me
                        topToTop = -1
                        bottomToTop = -1
                        bottomToBottom = -1
                        topMargin = DeviceInfo2.dpToPx(this@FightActivity, 8f)
                        bottomMargin = 0
                    }
                    setMutedWithVolume(true, 0f)
                    // View elevation exists only from API 21, hence the version check. The versus
                    // area is raised to 10 while the charge bar drops to 0, so the versus area
                    // draws on top.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        getView<TextView>(R.id.tv_charge_me)?.elevation = 0f
                        getView<ChargeBar>(R.id.charge_bar_me)?.elevation = 0f
                        forEachView(getView<ImageView>(R.id.iv_bg_versus),
                                getView<ImageView>(R.id.iv_versus),
                                getView<TextView>(R.id.tv_name_me),
                                getView<TextView>(R.id.tv_name_opponent),
                                getView<ImageView>(R.id.iv_avatar_me),
                                getView<ImageView>(R.id.iv_avatar_opponent),
                                getView<HeartBar>(R.id.heart_bar_me),
                                getView<HeartBar>(R.id.heart_bar_opponent)) { view, _ ->
                            view.elevation = 10f
                        }
                    }
                }
                // State 2 centres the guide in the parent (0 is the parent id for these anchors)
                // and fills my charge bar to 1f, which shows "100%".
                2 -> {
                    getView<FightGuideView>(R.id.fight_guide_view)?.updateConstraintParams {
                        topToBottom = -1
                        topToTop = 0
                        bottomToTop = -1
                        bottomToBottom = 0
                        topMargin = 0
                        bottomMargin = 0
                    }
                    setMutedWithVolume(true, 1f)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // The charge bar and its text are raised to 10 so they draw above the
                        // versus area.
                        getView<TextView>(R.id.tv_charge_me)?.elevation = 10f
                        getView<ChargeBar>(R.id.charge_bar_me)?.elevation = 10f
                    }
                    // The real fight button returns and the press-hint animation stops, so taps
                    // now reach tick.
                    getView<FightButton>(R.id.fight_button)?.visibility = View.VISIBLE
                    getView<LottieAnimationView>(R.id.anim_btn_press_guide)?.visibility = View.GONE
                    getView<LottieAnimationView>(R.id.anim_btn_press_guide)?.cancelAnimation()
                }
                // State 4 first lowers the versus area to elevation 0, undoing state 3. It then
                // anchors the guide 32 dp above the fight button and again shows the press hint in
                // place of the button.
                4 -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        forEachView(getView<ImageView>(R.id.iv_bg_versus),
                                getView<ImageView>(R.id.iv_versus),
                                getView<TextView>(R.id.tv_name_me),
                                getView<TextView>(R.id.tv_name_opponent),
                                getView<ImageView>(R.id.iv_avatar_me),
                                getView<ImageView>(R.id.iv_avatar_opponent),
                                getView<HeartBar>(R.id.heart_bar_me),
                                getView<HeartBar>(R.id.heart_bar_opponent)) { view, _ ->
                            view.elevation = 0f
                        }
                    }
                    getView<FightGuideView>(R.id.fight_guide_view)?.updateConstraintParams {
                        topToBottom = -1
                        topToTop = -1
                        bottomToTop = R.id.fight_button
                        bottomToBottom = -1
                        topMargin = 0
                        bottomMargin = DeviceInfo2.dpToPx(this@FightActivity, 32f)
                    }
                    // INVISIBLE keeps the button's place in the layout, so the guide anchored
                    // above it stays where it is.
                    getView<FightButton>(R.id.fight_button)?.visibility = View.INVISIBLE
                    getView<LottieAnimationView>(R.id.anim_btn_press_guide)?.visibility = View.VISIBLE
                    getView<LottieAnimationView>(R.id.anim_btn_press_guide)?.playAnimation()
                }
            }
        }
        // When the guide completes, the real button comes back, the hint and the guide are hidden,
        // and fastForward is called after 300 ms.
        getView<FightGuideView>(R.id.fight_guide_view)?.setCbGuideComplete {
            getView<FightButton>(R.id.fight_button)?.visibility = View.VISIBLE
            getView<LottieAnimationView>(R.id.anim_btn_press_guide)?.visibility = View.GONE
            getView<LottieAnimationView>(R.id.anim_btn_press_guide)?.cancelAnimation()
            getView<FightGuideView>(R.id.fight_guide_view)?.visibility = View.GONE
            getView<FightStartView>(R.id.fight_start_view)?.run {
                postDelayed({
                    // The posted runnable can fire after the activity has started finishing, so
                    // the presenter is called only while the activity is still live.
                    if (!isFinishingOrDestroyed()) {
                        presenter?.fastForward()
                    }
                }, 300L)
            }
        }
        // The guide is reset first, then placed in the same starting position that state 4 uses,
        // 32 dp above the button with the button INVISIBLE.
        getView<FightGuideView>(R.id.fight_guide_view)?.resetGuide()

        getView<FightGuideView>(R.id.fight_guide_view)?.updateConstraintParams {
            topToBottom = -1
            topToTop = -1
            bottomToTop = R.id.fight_button
            bottomToBottom = -1
            topMargin = 0
            bottomMargin = DeviceInfo2.dpToPx(this@FightActivity, 32f)
        }
        getView<FightButton>(R.id.fight_button)?.visibility = View.INVISIBLE
        getView<LottieAnimationView>(R.id.anim_btn_press_guide)?.visibility = View.VISIBLE
        getView<LottieAnimationView>(R.id.anim_btn_press_guide)?.playAnimation()
    }

    override fun setLevel(round: Int) {
        // Formats the round number with the device locale.
        getView<TextView>(R.id.tv_round).text = String.format(Locale.getDefault(), getString(R.string.fight_round_x), round)
        getView<TextView>(R.id.tv_round).visibility = View.VISIBLE
        // The banner starts invisible at half scale and grows to 1.2 while fading in over 500 ms.
        // It stays on screen for 300 ms more and is then hidden before presenter.begin. From call
        // to begin takes about 800 ms.
        getView<TextView>(R.id.tv_round).alpha = 0f
        // Scale and alpha are set back before every animation because the previous round left the
        // banner at 1.2.
        getView<TextView>(R.id.tv_round).scaleX = 0.5f
        getView<TextView>(R.id.tv_round).scaleY = 0.5f
        getView<TextView>(R.id.tv_round).animate().alpha(1f).scaleX(1.2f).scaleY(1.2f)
                .setDuration(500).withEndAction {
                    getView<TextView>(R.id.tv_round).postDelayed({
                        if (!isFinishingOrDestroyed()) {
                            getView<TextView>(R.id.tv_round).visibility = View.GONE
                            presenter?.begin()
                        }
                    }, 300)
                }.start()
    }

    @SuppressLint("")
    override fun setMutedWithVolume(isMine: Boolean, volume: Float) {
        if (isMine) {
            // The percentage is truncated and capped but not floored. For example, 0.456 becomes
            // 45.6, then 45, giving "45%". A value of 1.3 becomes 130, capped to "100%". A value
            // of -0.2 gives "-20%".
            getView<ChargeBar>(R.id.charge_bar_me).progress = volume
            getView<TextView>(R.id.tv_charge_me).text =
                    "${min((volume * 100F).toInt(), 100)}%"
        } else {
            getView<ChargeBar>(R.id.charge_bar_opponent).progress = volume
            getView<TextView>(R.id.tv_charge_opponent).text =
                    "${min((volume * 100F).toInt(), 100)}%"
        }
    }

    override fun setMuted(enable: Boolean) {
        // Turns the fight button on or off through setBtnEnable. This is separate from its
        // visibility.
        getView<FightButton>(R.id.fight_button)?.setBtnEnable(enable)
    }

    override fun setMutedWithMode(isMine: Boolean, remainHp: Int) {
        // isMine picks which side was hit: my heart bar with the fly animation, or the opponent's
        // bar with the hit animation. remainHp <= 0 marks the final blow, and both animations call
        // advanceRound when they end.
        if (isMine) {
            getView<HeartBar>(R.id.heart_bar_me).setHeart(remainHp)
            getView<SlapView>(R.id.slap_view).playFlyAnimation(remainHp <= 0, {
                presenter?.advanceRound()
            })
        } else {
            getView<HeartBar>(R.id.heart_bar_opponent).setHeart(remainHp)
            getView<SlapView>(R.id.slap_view).playHitAnimation(remainHp <= 0, {
                presenter?.advanceRound()
            })
        }
    }

    /**
     * Fades the fighters out, fades in the win image after a 200 ms delay over 500 ms, and starts
     * PopupActivity with 0. The back button, relabelled as the reward button, and the history link
     * appear only 2500 ms later.
     */
    override fun showVictory() {
        val interpolator = AccelerateDecelerateInterpolator()
        animFightersEnd(500L, interpolator)

        // The listener is attached right away, but the button stays GONE, as resetFightViews left
        // it, until the delayed runnable below shows it.
        getView<TextView>(R.id.btn_back).setOnClickListener(VictoryCloseClick())

        getView<ImageView>(R.id.iv_win).run {
            visibility = View.VISIBLE
            alpha = 0f
            animate().alpha(1f).setDuration(500)
                    .setInterpolator(interpolator).setStartDelay(200)
                    .start()
        }

        PopupActivity.startTimed(this, 0)
        getView<SlapView>(R.id.slap_view).playWinSound()

        getView<ImageView>(R.id.iv_win).postDelayed({
            // Skipped if the activity is already finishing, so no views change on a closing
            // screen.
            if (!isFinishingOrDestroyed()) {
                getView<TextView>(R.id.btn_back).visibility = View.VISIBLE
                getView<TextView>(R.id.btn_back).setText(R.string.fight_get_reward)
                getView<TextView>(R.id.tv_history).visibility = View.VISIBLE
                getView<FightButton>(R.id.fight_button).visibility = View.GONE
            }
        }, 2500L)
    }

    /**
     * Unlike victory, the lose controls appear at once with no delay. Both retry buttons open
     * showConfirmDialog, and back simply finishes.
     */
    override fun showLose() {
        val interpolator = AccelerateDecelerateInterpolator()
        animFightersEnd(500L, interpolator)
        getView<TextView>(R.id.btn_retry).setOnClickListener(LoseExitClick())
        getView<ImageView>(R.id.iv_btn_retry_ad).setOnClickListener(LoseBackClick())
        getView<TextView>(R.id.btn_back).setOnClickListener(LoseFinishClick())
        getView<ImageView>(R.id.iv_lose).run {
            visibility = View.VISIBLE
            alpha = 0f
            animate().alpha(1f).setDuration(500)
                    .setInterpolator(interpolator).setStartDelay(200)
                    .start()
        }
        getView<TextView>(R.id.btn_back).visibility = View.VISIBLE
        getView<TextView>(R.id.btn_back).setText(R.string.fight_btn_back)
        getView<TextView>(R.id.tv_history).visibility = View.VISIBLE
        getView<TextView>(R.id.btn_retry).visibility = View.VISIBLE
        getView<ImageView>(R.id.iv_btn_retry_ad).visibility = View.VISIBLE
        getView<FightButton>(R.id.fight_button).visibility = View.GONE
    }

    override fun stop() {
        // Shows the finger animation and starts it. reset below stops it and hides it again.
        getView<LottieAnimationView>(R.id.anim_view_press_finger)?.visibility = View.VISIBLE
        getView<LottieAnimationView>(R.id.anim_view_press_finger)?.playAnimation()
    }

    override fun reset() {
        getView<LottieAnimationView>(R.id.anim_view_press_finger)?.cancelAnimation()
        getView<LottieAnimationView>(R.id.anim_view_press_finger)?.visibility = View.GONE
    }

    /**
     * Fades the same six views that resetFightViews later restores to alpha 1. My avatar moves 9
     * dp left and 29 dp down, which resetFightViews sets back to 0.
     */
    private fun animFightersEnd(duration: Long, interpolator: AccelerateDecelerateInterpolator) {
        forEachView(getView<ImageView>(R.id.iv_versus),
                getView<TextView>(R.id.tv_name_me),
                getView<TextView>(R.id.tv_name_opponent),
                getView<ImageView>(R.id.iv_avatar_opponent),
                getView<HeartBar>(R.id.heart_bar_me),
                getView<HeartBar>(R.id.heart_bar_opponent)) { view, _ ->
            view.animate().alpha(0f).setDuration(duration).setInterpolator(interpolator).start()
        }
        getView<ImageView>(R.id.iv_avatar_me).animate()
                .translationX(-DeviceInfo2.dpToPx(this@FightActivity, 9f).toFloat()).translationY(DeviceInfo2.dpToPx(this@FightActivity, 29f).toFloat()).setDuration(duration)
                .setInterpolator(interpolator).start()
    }

    override fun closeActivity() {

    }

    /**
     * Shows an incentive ad for ad id 0 with four callbacks. The first shows loading, the second
     * hides it only when its flag is false, and the third hides it. The fourth calls
     * presenter.reset, which is the only path from this dialog back into the fight.
     */
    private fun showConfirmDialog() {
        AdPosterLoader.showIncentive(this, AdIdConverter.INSTANCE.getAdId(0), {
            showLoading("")
        }, {
            if (!it) {
                hideLoading()
            }
        }, {
            hideLoading()
        }, {
            presenter?.reset()
        })
        AppLogger.instance.log(StringDecoder.decode(""))
    }

    override fun bindListeners() {
    }

    inner class NetworkRetryClick : View.OnClickListener {
        override fun onClick(view: View) {
            // Without a network the toast is shown and the history screen is not opened.
            if (!NetworkUtil.isNetworkAvailable(this@FightActivity)) {
                ToastHelper.INSTANCE.showToast(applicationContext, getString(R.string.network_error))
                return
            }
            // Opens the history screen with null as its second argument, then logs the click.
            FightHistoryActivity.start(this@FightActivity, null)
            AppLogger.instance.log(StringDecoder.decode(""))
        }
    }

    /**
     * Used only to consume taps on the mask.
     */
    object NoOpClick : View.OnClickListener {
        override fun onClick(v: View?) {
        }
    }

    inner class VictoryCloseClick : View.OnClickListener {
        /**
         * The activity finishes first. The prize is posted only if a result exists and the gate
         * allows it, and only then is turnFinished set, which stops onDestroy from posting
         * TURN_FINISH.
         */
        override fun onClick(view: View) {
            finish()
            ResultRepository.result?.let {
                if (!clickGate.canRoll()) return@let
                EventBus.post(PrizeInfo2(it.prizeType, it.prizeValue))
                turnFinished = true
            }
        }
    }

    inner class LoseExitClick : View.OnClickListener {
        override fun onClick(view: View) {
            showConfirmDialog()
        }
    }

    inner class LoseBackClick : View.OnClickListener {
        override fun onClick(view: View) {
            showConfirmDialog()
        }
    }

    inner class LoseFinishClick : View.OnClickListener {
        override fun onClick(view: View) {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // The presenter is paused and resumed together with the activity's foreground state.
        presenter?.resume()
    }

    override fun onPause() {
        super.onPause()
        presenter?.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the presenter and every running animation so that no callback reaches the
        // presenter or the views after destroy.
        presenter?.cancel()
        getView<SlapView>(R.id.slap_view)?.release()
        getView<LottieAnimationView>(R.id.anim_btn_press_guide)?.cancelAnimation()
        getView<LottieAnimationView>(R.id.anim_view_press_finger)?.cancelAnimation()
        getView<FightButton>(R.id.fight_button)?.cancelAnim()

        // Only the two modes checked here post the turn-finish event and the stats record. Any
        // other mode does neither.
        if (StringDecoder.decode("") == result || StringDecoder.decode("") == result) {
            if (!turnFinished) {
                EventBus.post(DiceEvent.TURN_FINISH)
            }
            val fightResult = ResultRepository.result
            // Tracks a mode label, a prize-type label chosen by comparing prizeType against three
            // known values, 0f, and the prize value as text. If there is no result, a fixed string
            // takes the place of the value.
            StatsHelper.instance.track(
                    when (result) {
                        StringDecoder.decode("") -> StringDecoder.decode("")
                        else -> StringDecoder.decode("")
                    },
                    when {
                        isEqual(fightResult?.prizeType, StringDecoder.decode("")) -> StringDecoder.decode("")
                        isEqual(fightResult?.prizeType, StringDecoder.decode("")) -> StringDecoder.decode("")
                        isEqual(fightResult?.prizeType, StringDecoder.decode("")) -> StringDecoder.decode("")
                        else -> StringDecoder.decode("")
                    },
                    0f,
                    if (fightResult != null) fightResult.prizeValue.toString() else StringDecoder.decode("")
            )
        }
    }

}
