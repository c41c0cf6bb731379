/*
 * Runs the home screen of a board-and-dice game: it wires the buttons, the dice view and the
 * chessboard together, plays sound effects and looping background music, shows coin, dice and
 * house state in views, and opens sub-pages and popups. MonopolyPresenter fetches data and answers
 * through the ViewCallbacks overrides such as showPanel, showBalance and showPopup. A roll runs
 * from the dice button to the CPDiceView animation, then onDiceRolled, chessboard auto-play,
 * onKindSelected and finally presenter.onDiceAction. RewardStore holds the house state: showPanel
 * writes it, refreshHouseViews reads it, and update() redraws when it notifies.
 * returningFromSubPage is set before a page is launched so that the next onPause leaves the
 * background music playing.
 */
package feka.game.coins.home.view

import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.SoundPool
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import com.airbnb.lottie.LottieAnimationView
import com.daltedex.business.bbase
import feka.game.coins.R
import feka.game.coins.box.TreasureBoxView
import feka.game.coins.common.CommonEventMsg
import feka.game.coins.common.base.mvp.CPMvpFragment
import feka.game.coins.fight.bean.FighterInfo
import feka.game.coins.game.model.ClaimChipData
import feka.game.coins.home.model.bean.DiceEvent
import feka.game.coins.home.view.widget.HomeChessBoardView
import feka.game.coins.home.view.widget.HomePopItemView
import feka.game.coins.home.view.widget.NextBonusView
import feka.game.coins.house.model.bean.BoxInfo
import feka.game.coins.house.widget.HouseClockView
import feka.game.coins.monopoly.dice.view.CPDiceBtn
import feka.game.coins.monopoly.dice.view.CPDiceView
import feka.game.coins.monopoly.event.view.widget.CusGuideByHandView
import feka.game.coins.moredice.view.CPMoreDiceAct
import feka.game.coins.signday.model.bean.CPDailySignItem
import app.components.CPHouseActivity
import app.components.CPSettingsActivity
import app.components.CPWebActivity
import app.ui.ChipPopAct
import app.components.DailySignActivity
import app.components.PopupActivity
import app.components.FightReceiveActivity
import to.jp.df.download.AppLogger
import to.jp.df.download.AppSettings
import to.jp.df.download.ApiUrls
import to.jp.df.download.AudioPlayer
import to.jp.df.download.BaseStore
import to.jp.df.download.ClickThrottle
import to.jp.df.download.DeviceInfo2
import to.jp.df.download.DicePrefs
import to.jp.df.download.DiceBalance
import to.jp.df.download.DiceInfo2
import to.jp.df.download.ScreenUtils
import to.jp.df.download.EnabledMessage
import to.jp.df.download.ActiveMessage
import to.jp.df.download.EventBus
import to.jp.df.download.FlagHolder
import to.jp.df.download.FirstFlagEvent
import to.jp.df.download.SecondFlagEvent
import to.jp.df.download.FlagPrefs
import to.jp.df.download.FeatureFlags
import to.jp.df.download.FragmentConfigHolder
import to.jp.df.download.LogUtil
import to.jp.df.download.CoinsViewCallbacks
import to.jp.df.download.MonopolyPresenter
import to.jp.df.download.NumberFormatter
import to.jp.df.download.MainThread2
import to.jp.df.download.PrefStore
import to.jp.df.download.PrizeInfo2
import to.jp.df.download.PrizeDetail
import to.jp.df.download.ReviewPrompt
import to.jp.df.download.PrizeModel
import to.jp.df.download.RewardStore
import to.jp.df.download.SignRemindPrefs
import to.jp.df.download.StateSaver
import to.jp.df.download.StringDecoder
import to.jp.df.download.StatusInfo
import to.jp.df.download.ToggleInfo
import to.jp.df.download.ToastHelper
import to.jp.df.download.TimeFormatter
import to.jp.df.download.RewardManager
import to.jp.df.download.UserSession
import to.jp.df.download.ShakeAnimator
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import java.util.Observable
import java.util.Observer
import io.reactivex.functions.Consumer
import to.jp.df.download.ClickAspect
import to.jp.df.download.CPHomeFragmentTask
import to.jp.df.download.CPHomeButtonTask
import to.jp.df.download.FragmentCache
import to.jp.df.download.JoinPoint
import to.jp.df.download.JoinPointFactory

/**
 * As View.OnClickListener it handles the settings icon, the bottom items and the coins area; as
 * Observer it receives RewardStore notifications in update(); as ViewCallbacks it receives the
 * presenter's replies.
 */
class CPHomeFragment : CPMvpFragment<MonopolyPresenter>(), View.OnClickListener, Observer, CoinsViewCallbacks.ViewCallbacks {

    companion object {
        /**
         * Each instance gets an empty arguments Bundle; this class reads no argument from it.
         */
        fun newInstance() = CPHomeFragment().apply {
            setArguments(Bundle())
        }
    }

    /**
     * One instance is shared by ActionClickListener and RedPointClickListener; their actions run
     * only when canRoll() returns true, so the house entrance and the chip entry go through the
     * same throttle.
     */
    private val clickThrottle = ClickThrottle(2000L)

    /**
     * These hold the sample ids returned by SoundPool.load in initViews, or 0 when the pool was
     * null; the chess-move id is given to the chessboard, which plays that sample itself.
     */
    private var chessMoveSoundId = 0
    private var rollDiceSoundId = 0
    /**
     * Created in initViews and shared with the chessboard; onDestroyView releases it and sets it
     * to null, so later soundPool?. calls do nothing.
     */
    private var soundPool: SoundPool? = null
    /**
     * Wraps the looping MediaPlayer; createBgMusic builds it on the first call and afterwards only
     * swaps in a new MediaPlayer, so the resumeCondition set on creation stays in place.
     */
    private var bgMusicPlayer: AudioPlayer? = null
    /**
     * True only after this fragment paused playing music or resumeCondition refused to start it;
     * resumeBgMusic restarts music only while it is true, and releasing the music through
     * FirstFlagEvent clears it.
     */
    private var bgMusicPaused = false

    /**
     * Stream id of the looping roll-dice sound returned by SoundPool.play, or 0 if nothing was
     * started; stopRollSound acts only on a non-zero id.
     */
    private var playingSoundStreamId = 0

    /**
     * Shakes iv_chip from initViews until onDestroyView; it stays null if the fragment had no
     * context when initViews ran.
     */
    private var chipAnimator: ShakeAnimator? = null

    /**
     * Set just before another page is opened. The next onPause reads it, resets it to false and
     * skips pausing the music, so leaving for that page keeps the track playing once.
     */
    private var returningFromSubPage = false
    /**
     * Source tag sent with the analytics reports in loadData and onClick; applySourceFromIntent
     * replaces it and also passes it to the treasure box.
     */
    private var homeSource =  StringDecoder.decode("")
    /**
     * Translate animation running on imgv_house_start. It is non-null while one was started, and
     * updateHouseStart clears it before deciding whether to start a new one.
     */
    private var houseStartAnimation: Animation? = null

    // 大于 0 时 onResume 减 1 并重新加载骰子数据
    private var pendingRefreshCount = 0
    /**
     * Builds the presenter that the base class exposes as presenter; it is nullable, so the calls
     * in this class go through ?.
     */
    override fun createPresenter(): MonopolyPresenter {
        return MonopolyPresenter()
    }

    /* ===== 1. MvpFragment初始化 ===== */
    override fun initViews(v: View) {
        // 显示排行榜和碎片入口，并按标记显示红点
        view?.findViewById<HomePopItemView>(R.id.bottom_item_rank)?.isVisible = true
        view?.findViewById<FrameLayout>(R.id.fl_chip)?.isVisible = true
        // The same isFlagEighth flag is set again in showPopup and cleared by
        // RedPointClickListener, and both places also update this red point.
        view?.findViewById<View>(R.id.item_chip_red_point)?.isVisible = AppSettings.getInstance().isFlagEighth
        // The animator is created only while a context is attached; without one chipAnimator stays
        // null, and the stop call in onDestroyView is skipped.
        context?.let {
            val imgvChip = view?.findViewById<ImageView>(R.id.iv_chip)
            chipAnimator = ShakeAnimator(it, imgvChip)
            chipAnimator?.start()
        }

        // 根据棋盘底部间距调整房子入口的位置
        view?.findViewById<HomeChessBoardView>(R.id.view_home_chessboard)?.sizeChangedCb =
            {
                val marginBottom = view?.findViewById<HomeChessBoardView>(R.id.view_home_chessboard)!!.getChessBoardMarginBottom() - ScreenUtils.INSTANCE.dpToPixels(context, 30f)
                val bottomMargin = marginBottom.coerceAtLeast(0)
                val cl = view?.findViewById<ConstraintLayout>(R.id.view_house_enter)?.layoutParams as? ViewGroup.MarginLayoutParams
                cl?.let {
                    // Worked example: a board bottom margin of 100 px minus 30 dp (90 px at
                    // density 3) gives a 10 px bottom margin; any board margin below 90 px is
                    // coerced to 0, so the entrance never gets a negative margin.
                    it.bottomMargin = bottomMargin
                }
                view?.findViewById<ConstraintLayout>(R.id.view_house_enter)?.layoutParams = cl
            }

        // When the board finishes its setup, the dice button is disabled until a later callback
        // turns it back on (showPopup, resetDiceState, showBalance with null data, or
        // onKindSelected with a null kind), and dice info is requested.
        view?.findViewById<HomeChessBoardView>(R.id.view_home_chessboard)?.chessBoardInitCb =
            {
                view?.findViewById<CPDiceBtn>(R.id.btn_dice)?.isEnabled = false
                presenter?.loadDiceInfo()
            }

        // 音效初始化
        soundPool = SoundPool(10, AudioManager.STREAM_MUSIC, 0)
        // The pool allows up to 10 simultaneous streams on the music stream. Each load returns a
        // sample id, and 0 is kept if the pool is null.
        rollDiceSoundId = soundPool?.load(bbase.ffc(), R.raw.roll_dice,  1) ?: 0
        chessMoveSoundId = soundPool?.load(bbase.ffc(), R.raw.chess_move,  1) ?: 0
        // The board receives this same pool and the chess-move sample id instead of loading its
        // own copy.
        view?.findViewById<HomeChessBoardView>(R.id.view_home_chessboard)?.soundPool =
            soundPool
        view?.findViewById<HomeChessBoardView>(R.id.view_home_chessboard)
            ?.soundIdChessMove = chessMoveSoundId
        createBgMusic()
        // firstFlag works as the music switch here, as in the FirstFlagEvent handler: true plays
        // the looping track just created, and false releases that player right away.
        if (FlagPrefs.INSTANCE.firstFlag ) playGameBgMusic() else releaseBgMusic()

        // Sets the initial NextBonusView number; showBalance and resetDiceState set it again
        // later.
        refreshNextBonus()
    }

    /* ===== 2. 拉取服务端数据 ===== */
    override fun loadData() {
        // This must run before the report at the end of loadData, because that report carries
        // homeSource.
        applySourceFromIntent()
        refreshCoinsView()
        // These presenter requests are sent in this order; their results come back through the
        // ViewCallbacks overrides below.
        presenter?.loadDiceEvents()
        presenter?.resumeEvents()
        presenter?.clearCache()
        presenter?.playBgm()
        presenter?.stopBgm()
        // Chooses between the offline and online event paths and then runs the daily sign-in date
        // check.
        loadHomeData()

        // 打点
        val map: MutableMap<String, Any> = HashMap()
        // The report includes homeSource, so its value depends on applySourceFromIntent having run
        // first.
        map[ StringDecoder.decode("")] = StringDecoder.decode("")
        map[ StringDecoder.decode("")] = homeSource
        AppLogger.instance.report( StringDecoder.decode(""), map)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with deleteObserver in onDestroyView; in between, RewardStore notifications reach
        // update(), which redraws the house views.
        RewardStore.addObserver(this)
    }

    override fun onResume() {
        super.onResume()
        // Coin and diamond texts are read again from RewardManager on every resume.
        refreshCoinsView()
        // Example: NORMAL_WEB_DESTROY sets the count to 2, so the next resume reloads the dice
        // events and leaves 1, the one after reloads and leaves 0, and later resumes skip the
        // reload.
        if (pendingRefreshCount > 0) {
            pendingRefreshCount--
            presenter?.loadDiceEvents()
            presenter?.resumeEvents()
        } else {
            pendingRefreshCount = 0
        }
        // Resumes the SoundPool streams that autoPause paused in onPause.
        soundPool?.autoResume()
        // Restarts background music only if this fragment paused it, that is, while bgMusicPaused
        // is true.
        resumeBgMusic()
        
        // The report on the next lines sends the current RewardStore.count.
        presenter?.refreshView()
        val map = HashMap<String, Any>()
        map[StringDecoder.decode("")] = RewardStore.count
        AppLogger.instance.report(StringDecoder.decode(""), map)
    }

    override fun onPause() {
        super.onPause()
        // Sound effects are always paused; background music is paused only when no page launch set
        // returningFromSubPage.
        soundPool?.autoPause()
        // The flag is consumed here, so only the first pause after a page launch keeps the music
        // playing and the next pause behaves normally.
        if (returningFromSubPage) {
            returningFromSubPage = false
        } else {
            pauseBgMusic()
        }
    }

    private fun resumeBgMusic() {
        // Music that was released or never paused by this fragment is not restarted here, because
        // bgMusicPaused is false in those cases.
        if (bgMusicPaused) {
            bgMusicPlayer?.requestFocusAndPlay {  }
            bgMusicPaused = false
        }
    }

    private fun pauseBgMusic() {
        // The paused mark is set only if the track was actually playing, so resumeBgMusic never
        // starts a player that was already stopped.
        if (bgMusicPlayer?.mediaPlayer?.isPlaying == true) {
            bgMusicPlayer?.pause()
            bgMusicPaused = true
        }
    }

    /* ===== 3. UI绑定 ===== */
    override fun bindListeners() {
        // 设置
        view?.findViewById<ImageView>(R.id.imgv_main_home_setting)?.setOnClickListener(this)
        // 转盘
        view?.findViewById<HomePopItemView>(R.id.bottom_item_lucky_wheel)?.setOnClickListener(
            this
        )
        // 飞刀
        view?.findViewById<HomePopItemView>(R.id.bottom_item_knife_hit)?.setOnClickListener(
            this
        )
        // 签到
        view?.findViewById<HomePopItemView>(R.id.bottom_item_check_in)?.setOnClickListener(
            this
        )
        // 排行榜
        view?.findViewById<HomePopItemView>(R.id.bottom_item_rank)?.setOnClickListener(this)
        // 点券点击
        view?.findViewById<RelativeLayout>(R.id.rl_coins)?.setOnClickListener(this)
        // 碎片入口
        view?.findViewById<FrameLayout>(R.id.fl_chip)
            ?.setOnClickListener(RedPointClickListener(this))
        // The loading indicator covers the box claim: it is shown on onClaimStart and hidden on
        // onClaimEnd.
        view?.findViewById<TreasureBoxView>(R.id.treasure_box)?.setListener(
            object : TreasureBoxView.Listener {
                override fun onClaimStart() {
                    showLoading("")
                }
                override fun onClaimEnd() {
                    hideLoading()
                }
            })
        // 骰子动画结束回调：触发棋盘移动
        view?.findViewById<CPDiceView>(R.id.cp_dice)?.setCallback(
            object : CPDiceView.OnDiceRolledListener {
                // The points from the finished dice animation start the board's auto-play; the
                // board reports where the piece landed through onKindSelected.
                override fun onDiceRolled(points: Int) {
                    view?.findViewById<HomeChessBoardView>(R.id.view_home_chessboard)?.startAutoPlay(points)
                }
            })
        // 骰子按钮
        view?.findViewById<CPDiceBtn>(R.id.btn_dice)?.setListener(object :
            CPDiceBtn.DiceListener {
            // A click while the dice is still rolling is ignored, which prevents a second roll
            // from starting over a running one.
            override fun onRollClicked() {
                // 如果正在rolling 直接返回
                if (view?.findViewById<CPDiceView>(R.id.cp_dice)?.isRolling() == true) return

                // 移除手型引导
                view?.findViewById<CusGuideByHandView>(R.id.hand_guide)?.stopGuide()
                // The hand guide from showPanel is stopped and hidden once the player rolls.
                view?.findViewById<CusGuideByHandView>(R.id.hand_guide)?.setVisibility(View.GONE)
                // 停止事件toast
                ToastHelper.INSTANCE.cancelToast()

                // With an active roadblock there is no roll: a result screen is opened, the dice
                // button comes back after 500 ms through enableDiceButton, and the house entrance
                // stays clickable.
                if (view?.findViewById<HomeChessBoardView>(R.id.view_home_chessboard)?.hasActiveRoadblock() == true) {
                    // 有路障
                    returningFromSubPage = true
                    AppSettings.getInstance().startForResult(
                        this@CPHomeFragment,
                        safeContext,
                    )
                    enableDiceButton()

                    view?.findViewById<ConstraintLayout>(R.id.view_house_enter)?.isEnabled = true
                } else {
                    // 无路障，走正常流程
                    view?.findViewById<ConstraintLayout>(R.id.view_house_enter)?.isEnabled = false
                    // The house entrance is disabled during the roll. The dice starts spinning and
                    // the looping roll sound starts before the presenter answers; showBalance
                    // later finishes the roll and stops the sound.
                    view?.findViewById<CPDiceView>(R.id.cp_dice)?.startRolling()
                    // The roll sound plays only if FlagPrefs.secondFlag is true.
                    playRollSound()
                    presenter?.onResume()
                }

            }

            override fun onWaitClicked() {
                // The dice button decides what the reward flow is, using the host activity and
                // this fragment.
                view?.findViewById<CPDiceBtn>(R.id.btn_dice)?.tryToReward(
                    activity,
                    this@CPHomeFragment
                )
            }

            override fun onRewardClicked() {
                // Opens the extra-dice page started from this fragment.
                CPMoreDiceAct.startFromFragment(context, this@CPHomeFragment)
            }
        })

        // 房子
        view?.findViewById<ConstraintLayout>(R.id.view_house_enter)
            ?.setOnClickListener(ActionClickListener(this))

        // 通用事件
        EventBus.instance.events.ofType(CommonEventMsg::class.java)
            .observeOn(MainThread2.scheduler())
            .subscribe(HomeEventConsumer(this)).let {
                // Each subscription's Disposable is passed to StateSaver together with this
                // fragment; no dispose() call is made in this class.
                StateSaver.saveState(it, this)
            }

        // 监听奖励弹窗事件
        EventBus.instance.events.ofType(PrizeInfo2::class.java).subscribe { event ->
            if (event != null && event.prizeType != null) {
                // This stream has no observeOn, so the popup is started on the thread that posts
                // the event; events with a null prizeType are ignored.
                PopupActivity.startFragmentWithValue(
                    this,
                    context,
                    event.prizeValue,
                    event.prizeType
                )
            }
        }.let {
            StateSaver.saveState(it, this)
        }

        // 标记为 false 时停止掷骰音效
        EventBus.instance.events.ofType(SecondFlagEvent::class.java).subscribe { event ->
            if (event != null && !event.value) {
                // Only a false value acts here; the next roll reads secondFlag again in
                // playRollSound.
                stopRollSound()
            }
        }.let {
            StateSaver.saveState(it, this)
        }

        // 为 true 时重新创建并播放背景音乐，否则释放背景音乐
        EventBus.instance.events.ofType(FirstFlagEvent::class.java).subscribe { event ->
            if (event != null) {
                // True builds a new player (createBgMusic first releases the old one) and plays
                // it; false releases the player and clears bgMusicPaused, so onResume does not try
                // to restart released music.
                if (event.value) {
                    createBgMusic()
                    playGameBgMusic()
                } else {
                    releaseBgMusic()
                    bgMusicPaused = false
                }
            }
        }.let {
            StateSaver.saveState(it, this)
        }

        // 为 true 时恢复背景音乐，否则暂停
        EventBus.instance.events.ofType(FlagHolder::class.java).subscribe { event ->
            if (event != null) {
                // True restarts music only if this fragment paused it; false pauses it only if it
                // is playing.
                if (event.value) {
                    resumeBgMusic()
                } else {
                    pauseBgMusic()
                }
            }
        }.let {
            StateSaver.saveState(it, this)
        }

        // 棋盘落点回调：恢复房子可点状态，无落点时恢复骰子按钮
        view?.findViewById<HomeChessBoardView>(R.id.view_home_chessboard)
            ?.setListener(object : HomeChessBoardView.KindListener {
                // Every landing re-enables the house entrance. A null kind means nothing to do, so
                // the dice button comes back right away; any other kind goes to the presenter, and
                // the dice button stays disabled until a later callback turns it on.
                override fun onKindSelected(kind: String?) {
                    view?.findViewById<ConstraintLayout>(R.id.view_house_enter)?.isEnabled = true
                    if (kind == null)
                        view?.findViewById<CPDiceBtn>(R.id.btn_dice)?.isEnabled = true
                    kind?.let {
                        presenter?.onDiceAction(this@CPHomeFragment, it, view?.findViewById<CPDiceBtn>(R.id.btn_dice))
                    }
                }
            })
    }

    /**
     * Sets returningFromSubPage first, then takes one of three paths: the first click shows only
     * the notice popup, even when boxes are available, and marks it shown; later clicks load the
     * box list if PrefStore supports it and RewardStore.coins is above 0; otherwise the house page
     * opens. The click is reported on every path.
     */
    private fun onHouseEntranceClick() {
        returningFromSubPage = true
        if (!DicePrefs.INSTANCE.isNoticeShown) {
            PopupActivity.startWithTag(safeContext,  StringDecoder.decode(""))
            DicePrefs.INSTANCE.isNoticeShown = true
        }else if ( PrefStore.INSTANCE.isSupported() && RewardStore.coins > 0) {
            showLoading("")
            // The loading indicator stays visible until this callback runs; if the fragment is
            // already detached, nothing is done, and the indicator is not hidden.
            presenter?.loadBoxes(object : Function2<Boolean, ArrayList<BoxInfo>?, Unit> {
                override fun invoke(success: Boolean, boxes: ArrayList<BoxInfo>?) {
                    // fragment 已 detach 时不处理
                    if (isDetached) return
                    hideLoading()
                    // The house views are redrawn from RewardStore once the load returns, before
                    // either page is opened.
                    refreshHouseViews()
                    // A successful load with a non-null list opens the box list popup; a failure
                    // or a null list falls back to the house page.
                    if (success && boxes != null) {
                        PopupActivity.startBoxListFromFragment(this@CPHomeFragment, context, boxes)
                    } else {
                        CPHouseActivity.start(safeContext, StringDecoder.decode(""))
                    }
                }
            })
            // This report in the box path sends RewardStore.coins; the click report after the
            // branches is also sent.
            val map = mutableMapOf<String, Any>()
            map[ StringDecoder.decode("")] = StringDecoder.decode("")
            map[ StringDecoder.decode("") ] = RewardStore.coins
            // 上报
            AppLogger.instance.report( StringDecoder.decode(""), map)

        } else {
            CPHouseActivity.start(safeContext, StringDecoder.decode(""))
        }

        // 上报点击房子事件
        val map = HashMap<String, Any>()
        // This report is sent whichever branch ran above.
        map[ StringDecoder.decode("")] = RewardStore.count
        AppLogger.instance.report( StringDecoder.decode(""), map)
    }

    /**
     * The extra is used only as a presence check: homeSource becomes a fixed StringDecoder value
     * rather than the extra's content, and it is then passed to the treasure box. If there is no
     * activity, intent or extra, homeSource is left unchanged.
     */
    private fun applySourceFromIntent() {
        activity?.let { act ->
            act.intent?.let {
                if (it.hasExtra( StringDecoder.decode(""))) {
                    homeSource =  StringDecoder.decode("")
                    view?.findViewById<TreasureBoxView>(R.id.treasure_box)?.setSource(homeSource)
                }
            }
        }
    }

    /* ===== 4. 资源释放和解绑 ===== */
    override fun onDestroyView() {
        super.onDestroyView()
        // The treasure box countdown is stored as an Int through toInt() before the view goes
        // away, so the stored value loses any range beyond Int.
        BaseStore.createDefault().putInt(StringDecoder.decode(""), view?.findViewById<TreasureBoxView>(R.id.treasure_box)!!.currentCountDown.toInt())
        EventBus.instance.unregister(this)
        // The pool is set to null after release, so any later sound call in this fragment does
        // nothing.
        soundPool?.release()
        soundPool = null
        releaseBgMusic()
        // Ends the RewardStore observation started in onViewCreated.
        RewardStore.deleteObserver(this)
        chipAnimator?.stop()
    }

    /**
     * Presenter callback for a coin change; it redraws the same views as onResume.
     */
    override fun onCoinsChanged() {
        refreshCoins()
    }

    private fun refreshCoinsView() {
        refreshCoins()
    }

    /**
     * The coin text shows RewardManager.pcoinBalance, the diamond text shows coinsBalance, and
     * both the redeem icon and the coins area's clickability follow SignRemindPrefs.isSupported().
     */
    private fun refreshCoins() {
        LogUtil.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + RewardManager.INSTANCE.pcoinBalance + StringDecoder.decode("") + RewardManager.INSTANCE.coinsBalance)


        // Locale.ENGLISH keeps the formatted number the same whatever the device locale is.
        view?.findViewById<TextView>(R.id.main_home_coins)?.text = String.format(Locale.ENGLISH,  StringDecoder.decode(""), RewardManager.INSTANCE.pcoinBalance)
        // 支持兑换时显示兑换图标
        view?.findViewById<TextView>(R.id.main_home_coins)?.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            if ( SignRemindPrefs.INSTANCE.isSupported()) R.drawable.ic_home_redeem else 0,
            0
        )
        // 不支持兑换时点券禁用点击
        view?.findViewById<RelativeLayout>(R.id.rl_coins)?.isEnabled =
             SignRemindPrefs.INSTANCE.isSupported()

        // coinsBalance goes through toInt() before formatting, so any fraction is dropped.
        view?.findViewById<TextView>(R.id.main_home_diamond)?.text =
            NumberFormatter.formatNumber(RewardManager.INSTANCE.coinsBalance.toInt())
    }

    /* ===== 5. 接口回调 ===== */

    private fun loadHomeData() {
        // Offline, the presenter handles the current date itself through handleEvent; online,
        // pauseEvents is called. The daily date check below runs in both cases.
        val date = TimeFormatter.formatNowAlt()
        if (!DeviceInfo2.isNetworkAvailable(safeContext)) {
            presenter?.handleEvent(date)
        } else {
            presenter?.pauseEvents()
        }

        checkDailyStamp()
    }

    // 日期变化时清除记录并打开签到页
    private fun checkDailyStamp() {
        // Example: on the first run only today's stamp is stored; with a stored stamp from an
        // earlier day, one entry is removed, today's stamp is written and the sign-in page opens;
        // on the same day nothing happens. COIN_INFO_UPDATE also runs this check.
        val gtime = TimeFormatter.formatNow()
        val lastToast =
            BaseStore.createDefault().getString( StringDecoder.decode(""), "")
        if (TextUtils.isEmpty(lastToast)) {
            BaseStore.createDefault().putString( StringDecoder.decode(""), gtime)
        } else {
            if (!TextUtils.equals(gtime, lastToast)) {
                BaseStore.createDefault().remove( StringDecoder.decode(""))
                BaseStore.createDefault().putString( StringDecoder.decode(""), gtime)
                returningFromSubPage = true
                // returningFromSubPage is set on the line above, so opening the sign-in page does
                // not pause the music.
                DailySignActivity.startFromFragment(this, safeContext,  StringDecoder.decode(""))
            }
        }
    }

    private fun checkDiceToast() {
        val gtime = TimeFormatter.formatNow()
        val diceToast =
            BaseStore.createDefault().getString( StringDecoder.decode(""), "")
        // The toast needs all three conditions: the reward-20 flag is claimed, the stored
        // dice-toast stamp equals today's formatNow(), and the dice balance is above 0. Then the
        // daily reset runs and the stamp entry is removed, so the toast shows at most once per
        // matching stamp. It is called from showPanel and MATERIAL_SHOW_CLOSE.
        if (DicePrefs.INSTANCE.isReward20Claimed() &&
            TextUtils.equals(gtime, diceToast) &&
            DicePrefs.INSTANCE.getDiceBalance() > 0
        ) {
            // 当日记录匹配且有骰子余额时重置并提示
            DicePrefs.INSTANCE.checkDailyReset()
            BaseStore.createDefault().remove( StringDecoder.decode(""))
            // The toast shows R.string.monopoly_dice_toast with a duration argument of 3000.
            ToastHelper.INSTANCE.showDiceToast(
                safeContext,
                bbase.ffc().getString(R.string.monopoly_dice_toast),
                3000
            )
        }
    }

    override fun showDailySign(data: CPDailySignItem?) {
        // 数据为空时展示每日签到的红点
        if (data == null) {
            view?.findViewById<HomePopItemView>(R.id.bottom_item_check_in)
                ?.setRedPointVisible(true)
            return
        }
        // 根据最新数据更新红点的展示状态
        view?.findViewById<HomePopItemView>(R.id.bottom_item_check_in)
            ?.setRedPointVisible(!data.isSigned())
    }
    /**
     * The message is not used; the presenter gets the current date through handleEvent, the same
     * call the offline path in loadHomeData makes.
     */
    override fun showErrorMessage(msg: String?) {
         presenter?.handleEvent(TimeFormatter.formatNowAlt())
    }


    /**
     * Non-null data updates the dice preferences and the house fields in RewardStore and then
     * redraws the house. The dice toast check and the hand guide run even when data is null.
     */
    override fun showPanel(data: DiceInfo2?) {
        if (data != null) {
            // A null video-availability value counts as false.
            DicePrefs.INSTANCE.setBonusShown(data.getDiceVideoAvailable() ?: false)
            DicePrefs.INSTANCE.setDiceLimit(data.getDefaultDiceBalance())
            DicePrefs.INSTANCE.setDiceBalance(data.getDiceBalance())
            // 房子数据写回 RewardStore
            RewardStore.count = data.currentHouseLevel
            // lastTime receives nextHousePrize and coins receives the box balance;
            // updateHouseStart compares lastTime with the diamond balance, and
            // onHouseEntranceClick and updateHouseBox read coins.
            RewardStore.lastTime = data.nextHousePrize
            RewardStore.coins = data.getBoxBalance()
            refreshHouseViews()
        }
        checkDiceToast()
        if (!DicePrefs.INSTANCE.isBonusShown()) {
            // The guide appears only when the bonus flag is off and the dice button says it can
            // roll; setReward8Claimed(true) is called once it is shown.
            if (view?.findViewById<CPDiceBtn>(R.id.btn_dice)?.canRoll() == true) {
                // 展示手指指向骰子 标明可以点击
                view?.findViewById<CusGuideByHandView>(R.id.hand_guide)?.setVisibility(View.VISIBLE)
                view?.findViewById<CusGuideByHandView>(R.id.hand_guide)?.startGuide()
                view?.findViewById<CusGuideByHandView>(R.id.hand_guide)?.setGuideByHandCallBack(
                    object : CusGuideByHandView.GuideCallback {
                        // Dismissing the guide sends a click to the dice button by calling
                        // onClick(null), so the player does not have to tap it again.
                        override fun onGuideDismissed() {
                            // 点击一次骰子
                            view?.findViewById<CPDiceBtn>(R.id.btn_dice)?.onClick(null)
                        }
                    })
                DicePrefs.INSTANCE.setReward8Claimed(true)
            }
        }
    }

    /**
     * 按 RewardStore 的房子数据刷新房子等级、宝箱、锤子和时钟。
     */
    private fun refreshHouseViews(
        refreshLevel: Boolean = true,
        refreshBox: Boolean = true,
        refreshStart: Boolean = true,
        refreshClock: Boolean = true
    ) {
        // The store is read once, so all four updates below use the same values; the flags let
        // update() skip the level and start updates for StatusInfo.
        val count = RewardStore.count
        val lastTime = RewardStore.lastTime
        val coins = RewardStore.coins
        val limit = RewardStore.limit
        val position = RewardStore.position
        val reward = RewardStore.currentReward

        // 刷新房子等级
        if (refreshLevel) updateHouseLevel(count)
        // 更新宝箱，coins>0的时候显示
        if (refreshBox) updateHouseBox(coins)
        // 更新锤子
        if (refreshStart) updateHouseStart(lastTime, count)
        // 更新时钟
        if (refreshClock) updateHouseClock(count, limit, coins, position, reward)
    }

    private fun updateHouseClock(count: Int, limit: Int, coins: Int, position: Int, reward: Int) {
        // The clock is shown only when PrefStore supports it and the house level count is above 0.
        if ( PrefStore.INSTANCE.isSupported() && count > 0) {
            view?.findViewById<HouseClockView>(R.id.house_clock_view)
                ?.setVisibility(View.VISIBLE)
            // Example: limit 5 and coins 5 give state 2 even when reward is not 0; limit 0, coins
            // 9 and reward 30 give state 1; limit 0 and reward 0 give state 0.
            var state: Int = when {
                limit != 0 && coins >= limit -> 2
                reward != 0 -> 1
                else -> 0
            }
            view?.findViewById<HouseClockView>(R.id.house_clock_view)?.state = state
            // The clock's maximum is reward and its current value is position, both widened to
            // Long.
            view?.findViewById<HouseClockView>(R.id.house_clock_view)?.maxCountDown = reward.toLong()
            view?.findViewById<HouseClockView>(R.id.house_clock_view)?.curCountDown = position.toLong()
        } else {
            view?.findViewById<HouseClockView>(R.id.house_clock_view)?.setVisibility(View.GONE)
        }
    }

    // 刷新宝箱和数字
    private fun updateHouseBox(coins: Int) {
        // The box image shows whenever coins is above 0; its number is shown only when PrefStore
        // supports it.
        if (coins > 0) {
            view?.findViewById<ImageView>(R.id.imgv_house_box)?.setVisibility(View.VISIBLE)
            if ( PrefStore.INSTANCE.isSupported()) {
                // 显示数量
                view?.findViewById<TextView>(R.id.tv_house_box_num)?.setVisibility(View.VISIBLE)
                view?.findViewById<TextView>(R.id.tv_house_box_num)?.text = coins.toString()
            } else {
                // 将数值隐藏掉
                view?.findViewById<TextView>(R.id.tv_house_box_num)?.setVisibility(View.GONE)
            }
        } else {
            // =0的情况隐藏宝箱和数字
            view?.findViewById<ImageView>(R.id.imgv_house_box)?.setVisibility(View.GONE)
            view?.findViewById<TextView>(R.id.tv_house_box_num)?.setVisibility(View.GONE)
        }
    }

    private fun updateHouseLevel(count: Int) {
        // 根据当前的房子等级显示对应的图片
        when (count) {
            0 -> {
                view?.findViewById<ImageView>(R.id.imgv_house_level)
                    ?.setImageResource(R.drawable.img_house_level_0)
            }
            1 -> {
                view?.findViewById<ImageView>(R.id.imgv_house_level)
                    ?.setImageResource(
                        if ( PrefStore.INSTANCE.isSupported()) R.drawable.img_house_level_1_v2
                        else R.drawable.img_house_level_1
                    )
            }
            2 -> {
                view?.findViewById<ImageView>(R.id.imgv_house_level)
                    ?.setImageResource(
                        if ( PrefStore.INSTANCE.isSupported()) R.drawable.img_house_level_2_v2
                        else R.drawable.img_house_level_2
                    )
            }
            3 -> {
                view?.findViewById<ImageView>(R.id.imgv_house_level)
                    ?.setImageResource(
                        if ( PrefStore.INSTANCE.isSupported()) R.drawable.img_house_level_3_v2
                        else R.drawable.img_house_level_3
                    )
            }
        }
    }

    // 刷新锤子的显示和锤子的位置
    private fun updateHouseStart(lastTime: Long, count: Int) {
        // 1.先隐藏，后面根据不同的状态展示不同的样式
        view?.findViewById<ImageView>(R.id.imgv_house_start)?.setVisibility(View.GONE)

        // 2.取消之前的动画
        if (houseStartAnimation != null) {
            // The earlier translate animation is cleared so that a new one does not start on top
            // of it.
            view?.findViewById<ImageView>(R.id.imgv_house_start)?.clearAnimation()
            houseStartAnimation = null
        }

        // 3.count为0时显示锤子，根据钻石数决定是否播放动画
        if (count == 0 && PrefStore.INSTANCE.isSupported()) {
            // Hammer branch, taken only at level 0 with PrefStore support.
            view?.findViewById<Group>(R.id.hammer_group)?.setVisibility(View.VISIBLE)
            view?.findViewById<LottieAnimationView>(R.id.anim_view_hammer)?.setVisibility(View.VISIBLE)

            // Example: with lastTime 100, a diamond balance of 120 plays the hammer; a balance of
            // 80 with rewardEnabled false stops it and resets it to frame 0. The isAnimating
            // checks keep a running animation from being restarted.
            if ( RewardStore.rewardEnabled || RewardManager.INSTANCE.coinsBalance.toInt() >= lastTime) {
                if (view?.findViewById<LottieAnimationView>(R.id.anim_view_hammer)?.isAnimating() == false) {
                    // 播放锤子动画
                    view?.findViewById<LottieAnimationView>(R.id.anim_view_hammer)?.playAnimation()
                }
            } else {
                // 停止播放动画
                if (view?.findViewById<LottieAnimationView>(R.id.anim_view_hammer)?.isAnimating() == true
                ) {
                    view?.findViewById<LottieAnimationView>(R.id.anim_view_hammer)?.cancelAnimation()
                }
                view?.findViewById<LottieAnimationView>(R.id.anim_view_hammer)?.setFrame(0)
            }
        }
        // 4.钻石足够且等级小于3时，按等级调整位置并播放动画
        else if (RewardManager.INSTANCE.coinsBalance.toInt() >= lastTime && count < 3) {
            // Reached at level 0 without PrefStore support, or at level 1 or 2, with diamonds at
            // least lastTime. The size is square: 42 dp with a 25 dp top margin at level 0, and 21
            // dp with 15 dp or 5 dp at levels 1 and 2. The height value is used as the top margin.
            view?.findViewById<ImageView>(R.id.imgv_house_start)?.let { startView ->
                val params = startView.layoutParams as ConstraintLayout.LayoutParams
                when (count) {
                    0 -> {
                        val width = ScreenUtils.INSTANCE.dpToPixels(context, 42f)
                        val height = ScreenUtils.INSTANCE.dpToPixels(context, 25f)
                        params.width = width
                        params.height = width
                        params.topMargin = height
                    }
                    1 -> {
                        val width = ScreenUtils.INSTANCE.dpToPixels(context, 21f)
                        val height = ScreenUtils.INSTANCE.dpToPixels(context, 15f)
                        params.width = width
                        params.height = width
                        params.topMargin = height
                    }
                    2 -> {
                        val width = ScreenUtils.INSTANCE.dpToPixels(context, 21f)
                        val height = ScreenUtils.INSTANCE.dpToPixels(context, 5f)
                        params.width = width
                        params.height = width
                        params.topMargin = height
                    }
                }
                startView.setLayoutParams(params)
            }

            view?.findViewById<ImageView>(R.id.imgv_house_start)?.setVisibility(View.VISIBLE)
            // The animation is kept in houseStartAnimation so that the next call can clear it.
            houseStartAnimation = AnimationUtils.loadAnimation(safeContext, R.anim.anim_translate_house_update)
            view?.findViewById<ImageView>(R.id.imgv_house_start)?.startAnimation(houseStartAnimation)

            // 隐藏锤子和动画
            view?.findViewById<Group>(R.id.hammer_group)?.setVisibility(View.GONE)
            // Here the start icon is used instead of the hammer, so the hammer group is hidden and
            // its animation is cancelled.
            view?.findViewById<LottieAnimationView>(R.id.anim_view_hammer)?.setVisibility(View.GONE)
            if (view?.findViewById<LottieAnimationView>(R.id.anim_view_hammer)?.isAnimating() ==
                true
            ) {
                view?.findViewById<LottieAnimationView>(R.id.anim_view_hammer)?.cancelAnimation()
            }
        } else {
            // Neither branch applies, so the hammer is hidden, and imgv_house_start stays hidden
            // from step 1.
            view?.findViewById<Group>(R.id.hammer_group)?.setVisibility(View.GONE)
            view?.findViewById<LottieAnimationView>(R.id.anim_view_hammer)?.setVisibility(View.GONE)
            if (view?.findViewById<LottieAnimationView>(R.id.anim_view_hammer)?.isAnimating() ==
                true
            ) {
                view?.findViewById<LottieAnimationView>(R.id.anim_view_hammer)?.cancelAnimation()
            }
        }
    }

    override fun showBalance(data: DiceBalance?) {
        // Without a result both the dice and the house entrance are re-enabled here, and the roll
        // below receives false.
        if (data == null) {
            view?.findViewById<CPDiceBtn>(R.id.btn_dice)?.isEnabled = true
            view?.findViewById<ConstraintLayout>(R.id.view_house_enter)?.isEnabled = true
        }
        // 触发骰子动画，动画结束时停止掷骰音效
        view?.findViewById<CPDiceView>(R.id.cp_dice)?.roll(data != null, view?.findViewById<HomeChessBoardView>(R.id.view_home_chessboard)) {
            // The roll sound started on click is stopped when the dice view runs this end
            // callback.
            stopRollSound()
        }
        // Only a non-null result updates the stored dice balance; the NextBonusView refresh runs
        // in either case.
        data?.let { DicePrefs.INSTANCE.setDiceBalance(data.balance) }
        refreshNextBonus()
    }

    /** 刷新 NextBonusView 的 num：开关开启时显示计数，否则传 -1 */
    private fun refreshNextBonus() {
        // Example: with the switch on and a counter of 3, the view gets 3; with the switch off it
        // gets -1.
        view?.findViewById<NextBonusView>(R.id.next_bonus_view)
            ?.setNum(if ( PrefStore.INSTANCE.isAlwaysEnabled()) FeatureFlags.INSTANCE.getCounter() else -1)
    }

    override fun showInfo(orderId: String, reward: PrizeModel?) {
        // The detail page opens only for a non-null reward; the house entrance is re-enabled in
        // every case.
        if (reward != null) {
            AppSettings.getInstance().startDetail(
                safeContext, orderId, reward
            )
            returningFromSubPage = true
        }
        view?.findViewById<ConstraintLayout>(R.id.view_house_enter)?.isEnabled = true
    }

    override fun showFighterInfo(fighter: FighterInfo?, source: String) {
        // A null fighter does nothing at all, and no button is re-enabled.
        if (fighter != null) {
            returningFromSubPage = true
            FightReceiveActivity.startFromFragment(this, context, fighter, source)
        }
    }

    override fun onSubPageOpened() {
        // Lets a page opened on the presenter's side keep the music playing through the next
        // onPause.
        returningFromSubPage = true
    }

    fun enableDiceButton() {
        // The button comes back after 500 ms; if the view is gone or the fragment is detached,
        // this never happens.
        showTimedReward(500L) {
            view?.findViewById<CPDiceBtn>(R.id.btn_dice)?.isEnabled = true
        }
    }

    override fun resetDiceState() {
        // 解锁骰子交互，刷新 NextBonusView
        view?.findViewById<CPDiceBtn>(R.id.btn_dice)?.isEnabled = true
        refreshNextBonus()
    }

    override fun showPopup(data: FragmentConfigHolder?) {
        // The dice button is re-enabled before the null check, so it comes back even when no
        // config arrives.
        view?.findViewById<CPDiceBtn>(R.id.btn_dice)?.isEnabled = true
        val me = data?.fragmentConfig ?: return
        // These two AppSettings flags come from the config; isFlagEighth also drives the chip red
        // point, which is updated just below.
        AppSettings.getInstance().isFlagSeventh  = me.isCanGet
        AppSettings.getInstance().isFlagEighth = me.isCanGift
        // 根据标记设置红点
        view?.findViewById<View>(R.id.item_chip_red_point)?.isVisible =
            AppSettings.getInstance().isFlagEighth
        view?.findViewById<HomeChessBoardView>(R.id.view_home_chessboard)
            ?.setBoardIndex(me.fragNum)

        // 上报
        val map = mutableMapOf<String, Any>()
        map[ StringDecoder.decode("")] = me.count
        map[ StringDecoder.decode("")] = me.joinDays
        // Example: fragNum 0 or below reports 0, and fragNum 3 reports 1; the raw fragNum is also
        // reported below.
        map[ StringDecoder.decode("")] = if (me.fragNum <= 0) 0 else 1
        map[StringDecoder.decode("")] = me.isCanGet
        map[ StringDecoder.decode("")] = me.fragNum
        AppLogger.instance.report( StringDecoder.decode(""), map)
    }

    override fun showDiceReward(data: PrizeDetail) {
        // A prize value opens the reward popup with type 1 and the value as a Float; with no value
        // the turn is ended by posting TURN_FINISH.
        data.prizeValue?.let {
            PopupActivity.startRewardFromFragment(context, this, 1, it.toFloat())
        }?:run {
            // 无奖励金额时直接结束本回合
            EventBus.post(DiceEvent.TURN_FINISH)
        }
    }

    override fun showErrorInfo(data: PrizeDetail) {
        // Same flow as showDiceReward, but with type 2.
        data.prizeValue?.let {
            PopupActivity.startRewardFromFragment(context, this, 2, it.toFloat())
        }?:run {
            // 无奖励金额时直接结束本回合
            EventBus.post(DiceEvent.TURN_FINISH)
        }
    }

    override fun showErrorCode(type: Int) {
        // The type is passed unchanged to the count popup.
        PopupActivity.startCountFromFragment(context, this, type)
    }

    override fun showChipClaim(data: ClaimChipData?) {
        // Set before launching, so the chip popup keeps the music; data may be null and is passed
        // as it is.
        returningFromSubPage = true
        ChipPopAct.startFromFragment(context, this, data)
    }

    override fun showRedeemPop() {
        // 500ms 后弹出兑换弹窗
        val runnable = runnable@{
            val coinsPos = IntArray(2)
            val rootPos = IntArray(2)
            view?.findViewById<RelativeLayout>(R.id.rl_coins)?.getLocationOnScreen(coinsPos)
            view?.findViewById<ConstraintLayout>(R.id.main_root)?.getLocationOnScreen(rootPos)
            val centerX = coinsPos[0] - rootPos[0]
            val centerY = coinsPos[1] - rootPos[1]
            PopupActivity.startRedeem(context, true, true, centerX, centerY)

            val map = mutableMapOf<String, Any>()
            map[ StringDecoder.decode("") ] = 1
            map[ StringDecoder.decode("")] = StringDecoder.decode("")
            AppLogger.instance.report( StringDecoder.decode(""), map)
        }
        // The popup and its report run 500 ms later, and only if the view still exists and the
        // fragment is not detached.
        showTimedReward(500L, runnable)
    }

    override fun showMarkPop() {
        showTimedReward(500L) {
            val ctx = context
            // Without a context the rating dialog is skipped, and TURN_FINISH is posted instead.
            if (ctx != null) {
                ReviewPrompt.showMarkDialog(ctx)
            } else {
                EventBus.post(DiceEvent.TURN_FINISH)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 30001 is handled. Result 20001 resumes the board's auto-play, and if
        // the board is missing or resumeAutoPlay returns false the dice state is reset; any other
        // result only re-enables the dice button.
        if (requestCode == 30001) {
            if (20001 == resultCode) {
                val board = view?.findViewById<HomeChessBoardView>(R.id.view_home_chessboard)
                if (board == null || !board.resumeAutoPlay(true)) {
                    resetDiceState()
                }
            } else {
                view?.findViewById<CPDiceBtn>(R.id.btn_dice)?.isEnabled = true
            }
        }
    }

    override fun update(
        o: Observable?,
        arg: Any?
    ) {
        // Receives RewardStore notifications. Null and unlisted argument types are ignored, and
        // StatusInfo refreshes only the box and the clock.
        if (arg != null) {
            when (arg) {
                is ToggleInfo -> refreshHouseViews()
                is EnabledMessage -> refreshHouseViews()
                is ActiveMessage -> refreshHouseViews()
                is StatusInfo -> refreshHouseViews(refreshLevel = false, refreshStart = false)
            }
        }
    }

    override fun showTimedReward(
        delay: Long,
        callback: () -> Unit
    ) {
        // The callback is posted on the chessboard view; without that view it is dropped silently.
        val hostView = view?.findViewById<HomeChessBoardView>(R.id.view_home_chessboard) ?: return

        hostView.postDelayed({
            // When the delay ends, a detached fragment skips the callback. The round-finish
            // sequence chains two of these delays.
            if (isDetached) return@postDelayed
            callback()
        }, delay)
    }

    override fun getLayoutId(): Int = R.layout.fragment_main_home

    override fun onClick(v: View?) {
        val me = this
        v?.let {
            // The report map starts with the source tag, each branch adds its target, and the
            // report is sent after the when for any non-null view, even one that matched no
            // branch.
            val map: MutableMap<String, Any> = HashMap()
            map[ StringDecoder.decode("")] = StringDecoder.decode("")
            map[ StringDecoder.decode("")] = homeSource

            // The branches compare the clicked view with views found by id; the first match runs.
            when (it) {
                // 设置页面
                view?.findViewById<ImageView>(R.id.imgv_main_home_setting) -> {
                    map[ StringDecoder.decode("")] = StringDecoder.decode("")
                    me.startActivity(Intent(me.safeContext, CPSettingsActivity::class.java))
                    returningFromSubPage = true
                }
                // 转盘页面
                view?.findViewById<HomePopItemView>(R.id.bottom_item_lucky_wheel) -> {
                    // The wheel and knife pages do not set returningFromSubPage, so leaving for
                    // them pauses the music.
                    map[ StringDecoder.decode("") ] = StringDecoder.decode("")
                    CPWebActivity.start(me.safeContext, ApiUrls.INSTANCE.buildSearchUrl(StringDecoder.decode("")), 2,  StringDecoder.decode(""))
                }
                // 飞刀页面
                view?.findViewById<HomePopItemView>(R.id.bottom_item_knife_hit) -> {
                    map[ StringDecoder.decode("")] = StringDecoder.decode("")
                    CPWebActivity.start(me.safeContext, ApiUrls.INSTANCE.buildItemUrl(StringDecoder.decode("")),  4,  StringDecoder.decode(""))
                }
                // 每日签到
                view?.findViewById<HomePopItemView>(R.id.bottom_item_check_in) -> {
                    map[ StringDecoder.decode("")] = StringDecoder.decode("")
                    returningFromSubPage = true
                    DailySignActivity.startFromFragment(me, me.safeContext, StringDecoder.decode(""))
                }
                // 兑换
                view?.findViewById<RelativeLayout>(R.id.rl_coins) -> {
                    // The coins area does nothing when SignRemindPrefs does not support it; the
                    // click report is still sent.
                    if ( SignRemindPrefs.INSTANCE.isSupported()) {
                        map[StringDecoder.decode("")] = StringDecoder.decode("")
                        // When RewardManager.isFlag is true the redeem web page opens directly and
                        // its own report is sent; otherwise the data is refreshed first and
                        // showRedeemPop opens the popup 500 ms later.
                        if (RewardManager.INSTANCE.isFlag ) {
                            // 直接打开兑换网页
                            CPWebActivity.start(me.safeContext, ApiUrls.INSTANCE.buildIndexUrl(), 6,  StringDecoder.decode(""))
                            val reportMap = mutableMapOf<String, Any>()
                            reportMap[ StringDecoder.decode("") ] = 0
                            reportMap[ StringDecoder.decode("")] = StringDecoder.decode("")
                            AppLogger.instance.report( StringDecoder.decode(""), reportMap)
                        } else {
                            // 刷新后弹出兑换弹窗
                            presenter?.refreshData {
                                showRedeemPop()
                            }
                        }
                    }
                }
                // 游戏排行页面
                view?.findViewById<HomePopItemView>(R.id.bottom_item_rank) -> {
                    map[ StringDecoder.decode("")] = StringDecoder.decode("")
                    CPWebActivity.start(me.safeContext, ApiUrls.INSTANCE.buildBaseUrl(),  5,  StringDecoder.decode(""))
                    // Set after the page launch, but before onPause runs, so the music keeps
                    // playing.
                    returningFromSubPage = true
                }
            }

            // 打点
            AppLogger.instance.report( StringDecoder.decode(""), map)
        }
    }

    private fun playRollSound() {
        // A loop value of -1 makes SoundPool repeat the sample until stopRollSound; the stream id
        // is kept, or 0 if the pool is gone.
        if (FlagPrefs.INSTANCE.secondFlag ) {
            playingSoundStreamId =
                soundPool?.play(rollDiceSoundId, 1f, 1f, 10,  -1, 1f) ?: 0
        }
    }

    private fun stopRollSound() {
        // An id of 0 means no roll sound was started, so nothing is stopped.
        if (playingSoundStreamId != 0) {
            soundPool?.stop(playingSoundStreamId)
        }
    }

    private fun createBgMusic() {

        // Without a context nothing is created, and the existing player is left as it is.
        if (context == null) return
        // The old player is released before a new MediaPlayer is made, so two tracks never play
        // together.
        releaseBgMusic()
        val mp = MediaPlayer.create(context, R.raw.game_bg)
        // MediaPlayer.create can return null, so isLooping is set only on a real player.
        mp?.isLooping = true

        // The first call creates the wrapper and its resumeCondition; later calls only give the
        // existing wrapper the new MediaPlayer.
        if (bgMusicPlayer == null) {
            bgMusicPlayer = AudioPlayer(context, mp)
            // 未处于 resumed 状态时记为暂停，不播放
            bgMusicPlayer?.resumeCondition = {
                if ( !isResumed ) {
                    // If playback is requested while the fragment is not resumed, the refusal is
                    // recorded as a pause, so resumeBgMusic in onResume starts the music later.
                    bgMusicPaused = true
                    false
                } else true
            }
        }else {
            bgMusicPlayer?.let {
                it.mediaPlayer = mp
            }
        }

    }

    private fun playGameBgMusic() {
        // Requests focus and plays with an empty completion callback.
        bgMusicPlayer?.requestFocusAndPlay {  }
    }

    private fun releaseBgMusic() {
        // Releases whatever MediaPlayer the wrapper holds; bgMusicPaused is not changed here.
        bgMusicPlayer?.release()
    }


    private inner class ClickResultLambda : Function1<Boolean, Unit> {
        /**
         * The parameter is not read; UserSession.isLoggedIn decides the path. Logged in, the
         * redeem web page opens and 0 is reported; otherwise the redeem popup opens, the music is
         * paused and 1 is reported.
         */
        override fun invoke(isLoggedIn: Boolean) {
            if (UserSession.INSTANCE.isLoggedIn) {
                val hostContext = safeContext
                CPWebActivity.start(hostContext, ApiUrls.INSTANCE.buildIndexUrl(), 6, StringDecoder.decode(""))
                val eventTag = StringDecoder.decode("")
                val args = mutableMapOf<String, Any>()
                args[StringDecoder.decode("")] = 0
                args[StringDecoder.decode("")] = StringDecoder.decode("")
                AppLogger.instance.report(eventTag, args)
            } else {
                val hostContext = safeContext
                PopupActivity.startRedeem(hostContext)
                pauseBgMusic()
                val eventTag = StringDecoder.decode("")
                val args = mutableMapOf<String, Any>()
                args[StringDecoder.decode("")] = 1
                args[StringDecoder.decode("")] = StringDecoder.decode("")
                AppLogger.instance.report(eventTag, args)
            }
        }
    }

    /**
     * It holds the fragment explicitly rather than as an inner class and reaches views through
     * findCachedView; a null event is ignored.
     */
    private class HomeEventConsumer<T>(private val fragment: CPHomeFragment) : Consumer<T> {
        override fun accept(t: T) {
            val event = t as CommonEventMsg? ?: return
            when (event) {
                // Makes the next two resumes reload the dice events; see onResume.
                CommonEventMsg.NORMAL_WEB_DESTROY -> fragment.pendingRefreshCount = 2
                // Updates only the coin and diamond texts, with the same formatting as
                // refreshCoins, and not the redeem icon or clickability; the daily sign-in date
                // check then runs.
                CommonEventMsg.COIN_INFO_UPDATE -> {
                    fragment.findCachedView(R.id.main_home_coins)?.let { view ->
                        val text = String.format(Locale.ENGLISH, StringDecoder.decode(""), RewardManager.INSTANCE.pcoinBalance)
                        (view as TextView).text = text
                    }
                    fragment.findCachedView(R.id.main_home_diamond)?.let { view ->
                        val diamonds = RewardManager.INSTANCE.coinsBalance.toInt()
                        (view as TextView).text = NumberFormatter.formatNumber(diamonds)
                    }
                    fragment.checkDailyStamp()
                }
                // Hides the check-in red point and redraws the coin views.
                CommonEventMsg.DAILY_SIGN_SUCCESS -> {
                    (fragment.findCachedView(R.id.bottom_item_check_in) as? HomePopItemView)?.setRedPointVisible(false)
                    fragment.refreshCoins()
                }
                // Runs the dice toast check and then plays the background music.
                CommonEventMsg.MATERIAL_SHOW_CLOSE -> {
                    fragment.checkDiceToast()
                    fragment.playGameBgMusic()
                }
                CommonEventMsg.DICE_BALANCE_UPDATE -> {
                    (fragment.findCachedView(R.id.btn_dice) as? CPDiceBtn)?.refreshDiceView()
                }
                // Only the hammer and start icon are redrawn, from the current RewardStore values.
                CommonEventMsg.DIAMOND_BALANCE_UPDATE -> fragment.updateHouseStart(RewardStore.lastTime, RewardStore.count)
                // The dice events are reloaded at once, and the house views are redrawn 1000 ms
                // later unless the fragment has been detached or the entrance view is missing.
                CommonEventMsg.REFRESH_HOUSE_INFO -> {
                    fragment.presenter?.loadDiceEvents()
                    fragment.findCachedView(R.id.view_house_enter)?.postDelayed({
                        if (!fragment.isDetached) {
                            fragment.refreshHouseViews()
                        }
                    }, 1000L)
                }
                CommonEventMsg.RICH_MAN_ROUND_FINISH -> {
                    // inMemoryFlag is a one-shot switch: it is cleared before the overlay shows,
                    // so a repeated event does nothing until the flag is set again.
                    if (AppSettings.getInstance().inMemoryFlag) {
                        AppSettings.getInstance().inMemoryFlag = false
                        val fadeIn = AnimationUtils.loadAnimation(fragment.safeContext, R.anim.anim_alpha_in)
                        val fadeOut = AnimationUtils.loadAnimation(fragment.safeContext, R.anim.anim_alpha_out)
                        (fragment.findCachedView(R.id.rl_round_finish) as? RelativeLayout)?.apply {
                            animation = fadeIn
                            startAnimation(fadeIn)
                            visibility = View.VISIBLE
                        }
                        // Timeline: the overlay fades in, fades out after 1500 ms, and 200 ms
                        // later it is hidden, the board moves to its next stage and TURN_FINISH is
                        // posted. If a delay is dropped because the view is gone or the fragment
                        // is detached, the turn is not finished here.
                        fragment.showTimedReward(1500L) {
                            (fragment.findCachedView(R.id.rl_round_finish) as? RelativeLayout)?.apply {
                                animation = fadeOut
                                startAnimation(fadeOut)
                            }
                            fragment.showTimedReward(200L) {
                                (fragment.findCachedView(R.id.rl_round_finish) as? RelativeLayout)?.visibility = View.GONE
                                (fragment.findCachedView(R.id.view_home_chessboard) as? HomeChessBoardView)?.nextStage()
                                EventBus.post(DiceEvent.TURN_FINISH)
                            }
                        }
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * onClick builds a join point and passes a task to ClickAspect; handleClick holds the
     * throttled action, which runs onHouseEntranceClick when clickThrottle.canRoll() is true.
     */
    class ActionClickListener(private val fragment: CPHomeFragment) : View.OnClickListener {
        companion object {
            // static join point used by the click aspect
            private var joinPoint: JoinPoint.JoinPointSignature? = null
            /**
             * The signature is built once when the companion initializes and reused for every
             * click.
             */
            init { initJoinPoint() }
            private fun initJoinPoint() {
                val factory = JoinPointFactory("CPHomeFragment.kt", ActionClickListener::class.java)
                joinPoint = factory.makeMethodExecution("method-execution", factory.makeSignature(
                    "11", "onClick", "feka.game.coins.home.view.CPHomeFragment\$initListener\$5",
                    "android.view.View", "it", "", "void"
                ), 307)
            }
            fun handleClick(self: ActionClickListener, v: View, jp: JoinPoint) {
                if (self.fragment.clickThrottle.canRoll()) {
                    self.fragment.onHouseEntranceClick()
                }
            }
        }
        @Override
        override fun onClick(v: View) {
            val jp = JoinPointFactory.makeJoinPoint(joinPoint, this, this, v)
            ClickAspect.getInstance().onClick(CPHomeButtonTask(arrayOf<Any?>(this, v, jp)).linkClosureAndJoinPoint(69648))
        }
    }

    /**
     * Same setup as ActionClickListener and the same shared clickThrottle; its action opens the
     * chip web page, sets the FragmentCache flag, clears isFlagEighth and hides the chip red
     * point.
     */
    class RedPointClickListener(private val fragment: CPHomeFragment) : View.OnClickListener {
        companion object {
            // static join point used by the click aspect
            private var joinPoint: JoinPoint.JoinPointSignature? = null
            init { initJoinPoint() }
            private fun initJoinPoint() {
                val factory = JoinPointFactory("CPHomeFragment.kt", RedPointClickListener::class.java)
                joinPoint = factory.makeMethodExecution("method-execution", factory.makeSignature(
                    "11", "onClick", "feka.game.coins.home.view.CPHomeFragment\$initListener\$1",
                    "android.view.View", "it", "", "void"
                ), 251)
            }
            fun handleClick(self: RedPointClickListener, v: View, jp: JoinPoint) {
                if (self.fragment.clickThrottle.canRoll()) {
                    val hostContext = self.fragment.safeContext
                    CPWebActivity.start(hostContext, ApiUrls.INSTANCE.buildOptionalUrl(null), 7, StringDecoder.decode(""))
                    FragmentCache.INSTANCE.setFlag(true)
                    AppSettings.getInstance().isFlagEighth = false
                    self.fragment.findCachedView(R.id.item_chip_red_point)?.isVisible = AppSettings.getInstance().isFlagEighth
                }
            }
        }
        @Override
        override fun onClick(v: View) {
            val jp = JoinPointFactory.makeJoinPoint(joinPoint, this, this, v)
            ClickAspect.getInstance().onClick(CPHomeFragmentTask(arrayOf<Any?>(this, v, jp)).linkClosureAndJoinPoint(69648))
        }
    }

    /**
     * Sets FlagPrefs firstFlag to false.
     */
    private object StopBgMusicLambda : Function0<Unit> {
        override fun invoke() {
            FlagPrefs.INSTANCE.setFirstFlag(false)
        }
    }

    /**
     * Also sets FlagPrefs firstFlag to false.
     */
    private object ResumeBgMusicLambda : Function0<Unit> {
        override fun invoke() {
            FlagPrefs.INSTANCE.setFirstFlag(false)
        }
    }
}
