/*
 * Shows one reward or info popup per launch, picked by an integer type code that each companion
 * launcher puts into its explicit Intent. onCreate sets a full-screen layout, and
 * readIntentAndShow copies the shared extras into fields and does the per-type view setup and
 * timing. onAttachedToWindow then builds the matching pop and wires its listener to setResult,
 * analytics reports and finish. The finish override may first show an ad popup for requestId
 * before posting a turn-finish event, back presses go to the open pop, and onDestroy dismisses the
 * pop. The same type code drives every when block, so a new code must be added to
 * readIntentAndShow, whose else branch finishes unknown codes, as well as to the others.
 */
package app.components

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.daltedex.business.base.BBaseActivity
import feka.game.coins.R
import feka.game.coins.box.TreasureBoxBonusPop
import feka.game.coins.fight.view.widget.FightSuccessPop
import feka.game.coins.home.model.bean.DiceEvent
import feka.game.coins.home.newuser.NewbieRewardsPop
import feka.game.coins.home.newuser.RollMoreDicePop
import feka.game.coins.house.model.bean.BoxInfo
import feka.game.coins.house.widget.HouseRewardPop
import feka.game.coins.house.widget.HouseRulePop
import feka.game.coins.house.widget.HouseUpdatePop
import feka.game.coins.lottery.view.widget.DiamondRewardsPop
import feka.game.coins.lottery.view.widget.DiceRewardsPop
import feka.game.coins.redeem.RedeemPop
import feka.game.coins.signday.view.widget.CoinRewardsPop
import feka.game.coins.web.view.CPWebLoadView
import feka.game.coins.web.view.CpDropPicView
import to.jp.df.download.MaterialPreloader
import to.jp.df.download.AdIdConverter
import to.jp.df.download.StringDecoder
import to.jp.df.download.MaterialSpec
import to.jp.df.download.AdPosterLoader
import to.jp.df.download.RewardManager
import to.jp.df.download.EventLogger
import to.jp.df.download.SafeHandler
import to.jp.df.download.EventBus
import to.jp.df.download.AppLogger
import to.jp.df.download.Label
import to.jp.df.download.StringUtil2
import to.jp.df.download.LogUtil
import java.io.Serializable

/**
 * 弹窗具体的实现
 */
@Label(value = "CPFullScreenActivity")
class PopupActivity : BBaseActivity() {
    /**
     * Created on first use in scheduleReport; finish and onDestroy both call removeAll on it.
     */
    private var delayHandler: SafeHandler? = null
    /**
     * When true, the type-0 flow shows the popup for index before it returns its result.
     */
    private var shouldReport = false
    /**
     * Popup index for the type-0 flow; -1 means none was passed, and the value is echoed back in
     * the result Intent built by finishWithResult.
     */
    private var index = -1
    /**
     * Added to both float reports, with an empty value when the extra is missing.
     */
    private var tagName: String? = null
    /**
     * The code every when block branches on. After readIntentAndShow it holds -1 when the extra is
     * missing, and that case falls to the else branch, which finishes.
     */
    private var activityType: Int? = null
    /**
     * Only the pop that matches activityType is ever built, in onAttachedToWindow, and the others
     * stay null. onBackPressed uses that null check to choose between closing the pop and default
     * back handling, and releasePops uses safe calls on the pop for the current type.
     */
    private var rollMoreDicePop: RollMoreDicePop? = null
    private var treasureBoxBonusPop: TreasureBoxBonusPop? = null
    private var redeemPop: RedeemPop? = null
    private var coinRewardsPop: CoinRewardsPop? = null
    private var diamondRewardsPop: DiamondRewardsPop? = null
    private var diceRewardsPop: DiceRewardsPop? = null
    private var houseRulePop: HouseRulePop? = null
    private var houseUpdatePop: HouseUpdatePop? = null
    private var houseRewardPop: HouseRewardPop? = null
    private var fightSuccessPop: FightSuccessPop? = null
    private var newbieRewardsPop: NewbieRewardsPop? = null
    /**
     * Stays false until the 800 ms callback in scheduleReport runs, so back presses are ignored
     * for type 0 while the loading view is up.
     */
    private var canGoBack = false
    /**
     * A value of 0 or more is an ad id that is preloaded in readIntentAndShow and shown from
     * finish. It is reset to -1 once the ad path has been taken.
     */
    private var requestId = -1

    /**
     * The keys are computed once, when the companion is initialised, and readIntentAndShow and
     * onAttachedToWindow read extras with them. Every launcher wraps its work in a null-safe run
     * on the context, so a null context makes the call do nothing.
     */
    companion object Launcher {
        private val extraType = StringDecoder.decode("")
        private val extraValue = StringDecoder.decode("")
        private val extraKind = StringDecoder.decode("")
        private val extraIndex = StringDecoder.decode("")
        private val extraFlag = StringDecoder.decode("")
        private val extraName = StringDecoder.decode("")
        private val extraTurnFinish = StringDecoder.decode("")
        private val extraList = StringDecoder.decode("")
        private val extraAutoReward = StringDecoder.decode("")
        private val extraRedeemFlag = StringDecoder.decode("")
        private val extraRedeemA = StringDecoder.decode("")
        private val extraRedeemB = StringDecoder.decode("")
        private val extraCount = StringDecoder.decode("")
        private val extraRollCount = StringDecoder.decode("")
        private val extraRequestId = StringDecoder.decode("")
        private val extraAutoRequest = StringDecoder.decode("")

        /** 启动弹窗的Intent */
        fun startBoxList(activity: Activity?, boxList: ArrayList<BoxInfo>, autoReward: Boolean) {
            activity?.run {
                val intent = Intent(this, PopupActivity::class.java)
                intent.putExtra(StringDecoder.decode(""), 9)
                intent.putExtra(StringDecoder.decode(""), boxList)
                intent.putExtra(StringDecoder.decode(""), autoReward)
                startActivity(intent)
            }
        }
        /**
         * Builds the Intent from the context but starts it through the fragment. autoReward
         * defaults to true, which matches the default the activity uses when it reads the flag
         * back.
         */
        fun startBoxListFromFragment(
            f: Fragment,
            context: Context?,
            boxList: ArrayList<BoxInfo>,
            autoReward: Boolean = true
        ) {
            context?.run {
                val intent = Intent(context, PopupActivity::class.java)
                intent.putExtra(StringDecoder.decode(""), 9)
                intent.putExtra(StringDecoder.decode(""), boxList)
                intent.putExtra(StringDecoder.decode(""), autoReward)
                f.startActivity(intent)
            }
        }

        /**
         * Started for a result with request code 1004. A kind equal to the compared string selects
         * code 5 (CoinRewardsPop), and any other kind selects 4 (DiamondRewardsPop). A value of 0f
         * makes either branch show nothing.
         */
        fun startForResultWithValue(activity: Activity, context: Context?, value: Float, kind: String) {
            context?.run {
                val intent = Intent(context, PopupActivity::class.java)
                if (TextUtils.equals(kind, StringDecoder.decode(""))) {
                    intent.putExtra(StringDecoder.decode(""), 5)
                } else {
                    intent.putExtra(StringDecoder.decode(""), 4)
                }
                intent.putExtra(StringDecoder.decode(""), value)
                activity.startActivityForResult(intent, 1004)
            }
        }

        /**
         * Uses the same 5-or-4 choice as startForResultWithValue, but starts through the fragment
         * without a result. It also attaches the id AdIdConverter returns for 1 and two boolean
         * flags.
         */
        fun startFragmentWithValue(f: Fragment, context: Context?, value: Float, kind: String) {
            context?.run {
                val intent = Intent(this, PopupActivity::class.java)
                if (TextUtils.equals(kind, StringDecoder.decode(""))) {
                    intent.putExtra(StringDecoder.decode(""), 5)
                } else {
                    intent.putExtra(StringDecoder.decode(""), 4)
                }
                intent.putExtra(StringDecoder.decode(""), value)
                intent.putExtra(StringDecoder.decode(""), AdIdConverter.INSTANCE.getAdId(1) as Serializable?)
                intent.putExtra(StringDecoder.decode(""), false)
                intent.putExtra(StringDecoder.decode(""), true)
                f.startActivity(intent)
            }
        }

        /**
         * The log call runs on every call, before the check. The activity is launched, with
         * request code 1003 and code 0, only when MaterialPreloader reports popIndex as loaded and
         * context is non-null. The method returns true only in that case, so callers see false
         * both for material that is not loaded and for a null context.
         */
        fun startForResultIfAllowed(activity: Activity, context: Context?, popIndex: Int, shouldReport: Boolean): Boolean {
            var result = false
            EventLogger.INSTANCE.logCodeWithMessage(popIndex, AdPosterLoader.buildPlacementKey(StringDecoder.decode("")))
            if (MaterialPreloader.INSTANCE.isLoaded(popIndex)) {
                context?.run {
                    val intent = Intent(this, PopupActivity::class.java)
                    intent.putExtra(StringDecoder.decode(""), 0)
                    intent.putExtra(StringDecoder.decode(""), popIndex)
                    intent.putExtra(StringDecoder.decode(""), shouldReport)
                    activity.startActivityForResult(intent, 1003)
                    result = true
                }
            }
            return result
        }

        /**
         * Code 11 opens RollMoreDicePop with the given count. When f is null the Intent is still
         * built, but nothing is started.
         */
        fun startCountFromFragment(context: Context?, f: Fragment?, count: Int) {
            context?.run {
                val intent = Intent(this, PopupActivity::class.java)
                intent.putExtra(StringDecoder.decode(""), 11)
                intent.putExtra(StringDecoder.decode(""), true)
                intent.putExtra(StringDecoder.decode(""), count)
                f?.startActivity(intent)
            }
        }

        /**
         * Code 10 opens NewbieRewardsPop. Only reward types 1 and 2 produce analytics in that
         * branch, and an amount of 0f shows nothing.
         */
        fun startRewardFromFragment(context: Context?, f: Fragment?, rewardType: Int, rewardValue: Float) {
            context?.run {
                val intent = Intent(this, PopupActivity::class.java)
                intent.putExtra(StringDecoder.decode(""), 10)
                intent.putExtra(StringDecoder.decode(""), rewardType)
                intent.putExtra(StringDecoder.decode(""), rewardValue)
                intent.putExtra(StringDecoder.decode(""), true)
                intent.putExtra(StringDecoder.decode(""), AdIdConverter.INSTANCE.getAdId(1) as Serializable?)
                intent.putExtra(StringDecoder.decode(""), true)
                f?.startActivity(intent)
            }
        }

        /** 启动弹窗的Intent */
        fun startPopupWithValue(context: Context?, value: Float, kind: String, index: String) {
            context?.run {
                val intent = Intent(this, PopupActivity::class.java)
                intent.putExtra(StringDecoder.decode(""), 1)
                intent.putExtra(StringDecoder.decode(""), value)
                intent.putExtra(StringDecoder.decode(""), kind)
                intent.putExtra(StringDecoder.decode(""), index)
                startActivity(intent)
            }
        }

        /**
         * Code 2 opens RedeemPop. The values a and b reach showCoinEntrance only when
         * showCoinEntrance is true, and isForH5 is only forwarded as an extra.
         */
        fun startRedeem(
            context: Context?,
            isForH5: Boolean = false,
            showCoinEntrance: Boolean = false,
            a: Int = 0,
            b: Int = 0
        ) {
            context?.run {
                val intent = Intent(this, PopupActivity::class.java)
                intent.putExtra(StringDecoder.decode(""), 2)
                intent.putExtra(StringDecoder.decode(""), isForH5)
                intent.putExtra(StringDecoder.decode(""), showCoinEntrance)
                intent.putExtra(StringDecoder.decode(""), a)
                intent.putExtra(StringDecoder.decode(""), b)
                startActivity(intent)
            }
        }

        /** 启动弹窗的Intent */
        fun startWithId(context: Context?, index: Int) {
            context?.run {
                val intent = Intent(this, PopupActivity::class.java)
                intent.putExtra(StringDecoder.decode(""), 7)
                intent.putExtra(StringDecoder.decode(""), index)
                startActivity(intent)
            }
        }

        /** 启动弹窗的Intent */
        fun startWithTag(context: Context?, tag: String) {
            context?.run {
                val intent = Intent(this, PopupActivity::class.java)
                intent.putExtra(StringDecoder.decode(""), 6)
                intent.putExtra(StringDecoder.decode(""), tag)
                startActivity(intent)
            }
        }

        /** 启动定时弹窗的Intent */
        fun startTimed(context: Context?, value: Int) {
            context?.run {
                val intent = Intent(this, PopupActivity::class.java)
                intent.putExtra(StringDecoder.decode(""), 8)
                intent.putExtra(StringDecoder.decode(""), value)
                startActivity(intent)
            }
        }

        @JvmField
        val extraMode = StringDecoder.decode("")
        @JvmField
        val extraLevel = StringDecoder.decode("")
        @JvmField
        val extraAction = StringDecoder.decode("")
        @JvmField
        val extraCode = StringDecoder.decode("")
        @JvmField
        val extraEvent = StringDecoder.decode("")
    }

    /**
     * The layout must be set before readIntentAndShow, because its branches look views up by id.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cp_base_fullscreen)
        readIntentAndShow()
    }

    /**
     * 读取Intent内容，加载对应弹窗
     */
    private fun readIntentAndShow() {
        // All shared extras are read whatever the type. The int defaults of -1 mark an absent
        // value, which is what the requestId >= 0 checks and the index check rely on.
        activityType = intent.getIntExtra(extraType, -1)
        index = intent.getIntExtra(extraIndex, -1)
        shouldReport = intent.getBooleanExtra(extraFlag, false)
        tagName = intent.getStringExtra(extraName)
        requestId = intent.getIntExtra(extraRequestId, -1)
        // Preloads only when an ad id is present and the auto flag is set, so the material can be
        // ready by the time finish shows it.
        if (requestId >= 0 && intent.getBooleanExtra(extraAutoRequest, false)) {
            MaterialPreloader.INSTANCE.preload(arrayOf(MaterialSpec.forAdId(requestId)))
        }
        // This block only handles view setup and timing, and the pops themselves are built later
        // in onAttachedToWindow. Codes 4, 6, 7, 9 and 11 need nothing here, and any unlisted code,
        // including -1, finishes at once.
        when (activityType) {
            0 -> {
                scheduleReport()
            }
            // For codes 1 and 2, the drop picture view is shown only when kind equals the compared
            // string.
            2, 1 -> {
                val kind = intent.getStringExtra(extraKind)
                if (kind == StringDecoder.decode("")) {
                    val adContainer = findViewById<CpDropPicView>(R.id.drop_pic_view)
                    adContainer?.visibility = View.VISIBLE
                }
            }
            8 -> {
                // Posted on the root view. The isFinishing/isDestroyed guard skips the call when
                // the pop's dismiss listener has already finished the activity within the 3 s.
                findViewById<FrameLayout>(R.id.root).postDelayed({
                    if (!isFinishing && !isDestroyed) {
                        finish()
                    }
                }, 3000)
            }
            6, 7, 4 -> {
            }
            // Codes 5 and 10 always show the drop picture view, whatever value they carry.
            5, 10 -> {
                val adContainer = findViewById<CpDropPicView>(R.id.drop_pic_view)
                adContainer?.visibility = View.VISIBLE
            }
            9, 11 -> {
            }
            else -> finish()
        }

    }

    /**
     * Shows the loading view, then after 800 ms allows back, hides the loading view, shows the
     * popup for index when shouldReport is set, and hands the result back to the launcher through
     * finishWithResult.
     */
    private fun scheduleReport() {
        if (index == -1) {
            finishWithResult()
        }
        pageDropView.show()
        // Created only once, so repeated calls reuse the same handler, which finish and onDestroy
        // later clear.
        if (delayHandler == null) delayHandler = SafeHandler()
        LogUtil.logDebug(StringDecoder.decode("") + index)
        delayHandler?.postDelayed({
            canGoBack = true
            LogUtil.logDebug(StringDecoder.decode("") + index)
            // 关闭loading页面
            pageDropView.hide()

            if (shouldReport) {
                // trackFlag is passed as false, and no callbacks are given here, unlike the call
                // in finish.
                AdPosterLoader.showPopup(index, trackFlag = false)
            }
            finishWithResult()
        }, 800)
    }

    /**
     * Looked up with findViewById on every access; nothing is cached.
     */
    private val pageDropView: CPWebLoadView
        get() {
            return findViewById(R.id.drop_view)
        }

    /**
     * runOnUiThread runs the block at once on the main thread and posts it otherwise. Only type 0
     * sets a result: RESULT_OK with an Intent that carries index and a true flag, which the 1003
     * caller of startForResultIfAllowed receives.
     */
    private fun finishWithResult() {
        runOnUiThread {
            if (activityType == 0) {
                val intent = Intent(this, CPWebActivity::class.java)
                intent.putExtra(StringDecoder.decode(""), index)
                intent.putExtra(StringDecoder.decode(""), true)
                setResult(Activity.RESULT_OK, intent)
            }
            finish()
        }
    }

    /**
     * Runs after onCreate, once the window is attached, and builds the pop for activityType. In
     * most branches the dismiss listener compares the result with one string: that result keeps
     * the activity open, and any other result finishes it.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        when (activityType) {
            6 -> {
                // The tag is read with the value key and given to showRule; a missing extra passes
                // null.
                val tag = intent.getStringExtra(extraValue)
                houseRulePop = HouseRulePop(this, null)
                houseRulePop?.setListener(object : HouseRulePop.Listener {
                    override fun onDismiss(result: String) {
                        // One result opens CPHouseActivity with that result. Finish is skipped
                        // only for the result compared on the next check.
                        if (TextUtils.equals(StringDecoder.decode(""), result)) {
                            CPHouseActivity.start(this@PopupActivity, result)
                        }
                        if (!TextUtils.equals(result, StringDecoder.decode(""))) {
                            finish()
                        }
                    }

                })
                houseRulePop?.showRule(tag)
            }
            7 -> {
                // Defaults to step 0 when the extra is missing.
                val step = intent.getIntExtra(extraValue, 0)
                houseUpdatePop = (HouseUpdatePop(this, null))
                houseUpdatePop?.setListener(object : HouseUpdatePop.DismissListener {
                    override fun onDismiss(result: String) {
                        if (!TextUtils.equals(result, StringDecoder.decode(""))) {
                            finish()
                        }
                    }
                })
                houseUpdatePop?.updateStep(step)
            }
            5 -> {
                // A value of exactly 0f creates no pop. The activity then stays open until back is
                // pressed, which falls to default handling because coinRewardsPop is null.
                val value = intent.getFloatExtra(extraValue, 0f)
                if (value != 0f) {
                    coinRewardsPop = CoinRewardsPop(this, null)

                    coinRewardsPop?.setListener(object : CoinRewardsPop.Listener {
                        override fun onDismiss(result: String) {
                            if (TextUtils.equals(result, StringDecoder.decode(""))) {
                                reportEvent(StringDecoder.decode(""))
                            }
                            // RESULT_OK is set on every dismiss before any finish, so a caller
                            // using request code 1004 sees OK whichever result closed the pop.
                            setResult(Activity.RESULT_OK)
                            if (!TextUtils.equals(result, StringDecoder.decode(""))) {
                                finish()
                            }
                        }

                        override fun onClaim() {
                            reportEvent(StringDecoder.decode(""))
                        }
                    })
                    // Reports the impression once, just before the coins are shown.
                    AppLogger.instance.report(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
                    coinRewardsPop?.showCoins(value)
                }
            }
            4 -> {
                val value = intent.getFloatExtra(extraValue, 0f)
                if (value != 0f) {
                    diamondRewardsPop = DiamondRewardsPop(this, null)

                    diamondRewardsPop?.setListener(object : DiamondRewardsPop.Listener {
                        override fun onDismiss(result: String) {
                            if (TextUtils.equals(result, StringDecoder.decode(""))) {
                                reportEvent(StringDecoder.decode(""))
                            }
                            // Same result handling as the coin branch: OK on every dismiss, and
                            // finish for every result except the compared one.
                            setResult(Activity.RESULT_OK)
                            if (!TextUtils.equals(result, StringDecoder.decode(""))) {
                                finish()
                            }
                        }

                        override fun onClaim() {
                            reportEvent(StringDecoder.decode(""))
                        }
                    })
                    AppLogger.instance.report(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
                    diamondRewardsPop?.showWinAmount(value)
                }
            }
            9 -> {
                // The cast is unchecked. Any ArrayList passes, and its elements are not checked to
                // be BoxInfo. A missing extra or a non-list value gives null, and then no pop is
                // shown.
                val boxListT = intent.getSerializableExtra(extraList)
                val boxList = if (boxListT is ArrayList<*>) {
                    boxListT as? ArrayList<BoxInfo>
                } else {
                    null
                }
                // Defaults to true when absent, which matches the fragment launcher's default.
                val autoReward = intent.getBooleanExtra(extraAutoReward, true)
                if (boxList != null) {
                    houseRewardPop = HouseRewardPop(this, null)
                    houseRewardPop?.setListener(object : HouseRewardPop.Listener {
                        override fun onDismiss(result: String) {
                            // Only the two listed results finish the activity, and only those open
                            // CPHouseActivity when autoReward is set. Any other result leaves the
                            // activity open.
                            if (listOf(StringDecoder.decode(""), StringDecoder.decode("")).contains(result)) {
                                if (autoReward) {
                                    CPHouseActivity.start(this@PopupActivity, StringDecoder.decode(""))
                                }
                                finish()
                            }
                        }
                    })
                    houseRewardPop?.setRewards(boxList)
                }
            }
            10 -> {
                // The type defaults to 1 when absent, and the amount defaults to 0f, which shows
                // nothing.
                val rewardType = intent.getIntExtra(extraCount, 1)
                val rewardAmount = intent.getFloatExtra(extraValue, 0f)
                if (rewardAmount != 0f) {
                    newbieRewardsPop = NewbieRewardsPop(this, null)
                    newbieRewardsPop?.setListener(object : NewbieRewardsPop.NewbieRewardsPopListener {
                        override fun onDismiss(result: String) {
                            setResult(Activity.RESULT_OK)
                            if (!TextUtils.equals(result, StringDecoder.decode(""))) finish()
                        }

                        override fun onClaim() {
                            // Claim reports exist only for types 1 and 2; any other type claims
                            // silently.
                            when (rewardType) {
                                1 -> {
                                    val map = LinkedHashMap<String, Any>()
                                    map.put(StringDecoder.decode(""), StringDecoder.decode(""))
                                    AppLogger.instance.report(StringDecoder.decode(""), map)
                                }
                                2 -> {
                                    val map = LinkedHashMap<String, Any>()
                                    map.put(StringDecoder.decode(""), StringDecoder.decode(""))
                                    map.put(StringDecoder.decode(""), 1)
                                    AppLogger.instance.report(StringDecoder.decode(""), map)
                                }
                            }
                        }
                    })
                    newbieRewardsPop?.showReward(rewardType, rewardAmount)

                    // The same per-type maps are reported once when the pop is shown and again on
                    // each claim.
                    when (rewardType) {
                        1 -> {
                            val map = LinkedHashMap<String, Any>()
                            map.put(StringDecoder.decode(""), StringDecoder.decode(""))
                            AppLogger.instance.report(StringDecoder.decode(""), map)
                        }
                        2 -> {
                            val map = LinkedHashMap<String, Any>()
                            map.put(StringDecoder.decode(""), StringDecoder.decode(""))
                            map.put(StringDecoder.decode(""), 1)
                            AppLogger.instance.report(StringDecoder.decode(""), map)
                        }
                    }
                }
            }
            2 -> {
                val showCoinEntrance = intent.getBooleanExtra(extraRedeemFlag, false)
                val a = intent.getIntExtra(extraRedeemA, 0)
                val b = intent.getIntExtra(extraRedeemB, 0)
                redeemPop = RedeemPop(this, null)
                redeemPop?.setListener(object : RedeemPop.DismissListener {
                    override fun onDismiss(result: String) {
                        if (!TextUtils.equals(result, StringDecoder.decode(""))) finish()
                    }
                })
                // The window is refreshed before the optional coin entrance is added.
                redeemPop?.refreshWindow()
                if (showCoinEntrance) redeemPop?.showCoinEntrance(a, b)
            }
            1 -> {
                val value = intent.getFloatExtra(extraValue, 0f)
                val kind = intent.getStringExtra(extraKind)
                // Each matching kind shows its pop and returns. A null kind, or one that matches
                // none of the three strings, reaches the finish below.
                if (kind != null) {
                    when (kind) {
                        StringDecoder.decode("") -> {
                            coinRewardsPop = CoinRewardsPop(this, null)
                            coinRewardsPop?.setListener(object : CoinRewardsPop.Listener {
                                override fun onDismiss(result: String) {
                                    if (TextUtils.equals(result, StringDecoder.decode(""))) {
                                        // The source-tagged report records the dismiss or claim,
                                        // while reportFloatEvent below records the show.
                                        reportFloatEventWithSource(value, kind, StringDecoder.decode(""))
                                    }
                                    if (!TextUtils.equals(result, StringDecoder.decode(""))) finish()
                                }

                                override fun onClaim() {
                                    reportFloatEventWithSource(value, kind, StringDecoder.decode(""))
                                }
                            })
                            coinRewardsPop?.showCoins(value)
                            reportFloatEvent(value, kind)
                            return
                        }
                        StringDecoder.decode("") -> {
                            diamondRewardsPop = DiamondRewardsPop(this, null)
                            diamondRewardsPop?.setListener(object :
                                DiamondRewardsPop.Listener {
                                override fun onDismiss(result: String) {
                                    if (TextUtils.equals(result, StringDecoder.decode(""))) {
                                        reportFloatEventWithSource(value, kind, StringDecoder.decode(""))
                                    }
                                    if (!TextUtils.equals(result, StringDecoder.decode(""))) finish()
                                }

                                override fun onClaim() {
                                    reportFloatEventWithSource(value, kind, StringDecoder.decode(""))
                                }
                            })
                            diamondRewardsPop?.showWinAmount(value)
                            reportFloatEvent(value, kind)
                            return
                        }
                        StringDecoder.decode("") -> {
                            diceRewardsPop = DiceRewardsPop(this, null)
                            diceRewardsPop?.setListener(object : DiceRewardsPop.Listener {
                                override fun onDismiss(result: String) {
                                    if (TextUtils.equals(result, StringDecoder.decode(""))) {
                                        reportFloatEventWithSource(value, kind, StringDecoder.decode(""))
                                    }
                                    if (!TextUtils.equals(result, StringDecoder.decode(""))) finish()
                                }

                                override fun onClaim() {
                                    reportFloatEventWithSource(value, kind, StringDecoder.decode(""))
                                }

                            })
                            // The value is truncated toward zero for the dice pop; for example,
                            // 3.9f shows 3.
                            diceRewardsPop?.showResult(value.toInt())
                            reportFloatEvent(value, kind)
                            return
                        }
                    }
                }
                finish()
            }
            8 -> {
                // The integer extra defaults to 0 and is given to show.
                val hashrate = intent.getIntExtra(extraValue, 0)
                fightSuccessPop = FightSuccessPop(this, null)
                fightSuccessPop?.setListener(object : FightSuccessPop.DismissListener {
                    // Every dismiss finishes here, with no result filtering; the 3 s timer from
                    // readIntentAndShow may also finish the activity.
                    override fun onDismiss() {
                        finish()
                    }
                })
                fightSuccessPop?.show(hashrate)
            }
            11 -> {
                // The count defaults to 0 when absent.
                val rollCount = intent.getIntExtra(extraRollCount, 0)
                rollMoreDicePop = RollMoreDicePop(this, null)
                rollMoreDicePop?.setListener(object : RollMoreDicePop.RollMoreDicePopListener {
                    override fun onDismiss(result: String) {
                        // RESULT_OK is set on every dismiss. Finish and the second report run only
                        // for results other than the first compared string, and the report also
                        // requires a result other than the second one.
                        setResult(Activity.RESULT_OK)
                        if (!StringUtil2.isEqual(result, StringDecoder.decode(""))) {
                            finish()
                            if (!StringUtil2.isEqual(
                                    result,
                                    StringDecoder.decode("")
                                )
                            ) {
                                val map = LinkedHashMap<String, Any>()
                                map.put(StringDecoder.decode(""), StringDecoder.decode(""))
                                map.put(StringDecoder.decode(""), 0)
                                AppLogger.instance.report(StringDecoder.decode(""), map)
                            }
                        }
                    }
                })
                rollMoreDicePop?.updateRollCount(rollCount)

                // Reports the show once, after the count has been applied.
                val map = LinkedHashMap<String, Any>()
                map.put(StringDecoder.decode(""), StringDecoder.decode(""))
                map.put(StringDecoder.decode(""), 0)
                AppLogger.instance.report(StringDecoder.decode(""), map)
            }
        }
    }


    /**
     * Builds a HashMap with one fixed entry and the given action, and sends it as a single report;
     * types 4 and 5 use it for claim and dismiss.
     */
    fun reportEvent(action: String) {
        val map = HashMap<String, Any>()
        map.put(StringDecoder.decode(""), StringDecoder.decode(""))
        map.put(StringDecoder.decode(""), action)
        AppLogger.instance.report(StringDecoder.decode(""), map)
    }

    /**
     * Sends a show report with tagName and, for a recognised kind, an amount and a currency label.
     * Coins are truncated, so 12.7f is sent as "12", while the other two kinds keep the float
     * text, "12.7".
     */
    fun reportFloatEvent(value: Float, kind: String) {
        val map = HashMap<String, Any>()
        map.put(StringDecoder.decode(""), StringDecoder.decode(""))
        map.put(StringDecoder.decode(""), tagName ?: "")
        // The source checks run in order and the first match wins. A kind that matches none still
        // sends the map, but without amount entries.
        if (RewardManager.INSTANCE.isCoinsSource(kind)) {
            map.put(StringDecoder.decode(""), value.toInt().toString())
            map.put(StringDecoder.decode(""), StringDecoder.decode(""))
        } else if (RewardManager.INSTANCE.isPcoinSource(kind)) {
            map.put(StringDecoder.decode(""), value.toString())
            map.put(StringDecoder.decode(""), StringDecoder.decode(""))
        } else if (RewardManager.INSTANCE.isDiceSource(kind)) {
            map.put(StringDecoder.decode(""), value.toString())
            map.put(StringDecoder.decode(""), StringDecoder.decode(""))
        }
        AppLogger.instance.report(StringDecoder.decode(""), map)
    }

    /**
     * Same map as reportFloatEvent plus the source entry, so show and dismiss/claim reports can be
     * told apart.
     */
    fun reportFloatEventWithSource(value: Float, kind: String, source: String) {
        val map = HashMap<String, Any>()
        map.put(StringDecoder.decode(""), StringDecoder.decode(""))
        map.put(StringDecoder.decode(""), source)
        map.put(StringDecoder.decode(""), tagName ?: "")
        if (RewardManager.INSTANCE.isCoinsSource(kind)) {
            map.put(StringDecoder.decode(""), value.toInt().toString())
            map.put(StringDecoder.decode(""), StringDecoder.decode(""))
        } else if (RewardManager.INSTANCE.isPcoinSource(kind)) {
            map.put(StringDecoder.decode(""), value.toString())
            map.put(StringDecoder.decode(""), StringDecoder.decode(""))
        } else if (RewardManager.INSTANCE.isDiceSource(kind)) {
            map.put(StringDecoder.decode(""), value.toString())
            map.put(StringDecoder.decode(""), StringDecoder.decode(""))
        }
        AppLogger.instance.report(StringDecoder.decode(""), map)
    }

    /**
     * With an ad id pending, the turn-finish event waits for the ad: it is sent when the material
     * result is false or when the ad closes. Otherwise it is sent at once. Closing itself always
     * goes ahead right away.
     */
    override fun finish() {
        if (requestId >= 0) {
            AdPosterLoader.showPopup(requestId, onMatResult = {
                if (!it) notifyTurnFinish()
            }, onAdClose = { notifyTurnFinish() })
            // Cleared so that later finish calls take the direct notifyTurnFinish path instead of
            // showing the ad again.
            requestId = -1
        } else {
            notifyTurnFinish()
        }
        super.finish()
        // Drops the pending 800 ms scheduleReport callback, so it cannot run after the activity
        // has finished.
        delayHandler?.removeAll(null)
        // Called after super.finish so the close uses the popup scale animations.
        overridePendingTransition(R.anim.anim_scale_in_popup, R.anim.anim_scale_out_popup)
    }

    /**
     * For most types, back closes the open pop through its own close or dismiss method, whose
     * listener then decides whether to finish. Type 0 swallows back until canGoBack is set.
     */
    override fun onBackPressed() {
        when (activityType) {
            0 -> if (canGoBack) super.onBackPressed()
            2 -> if (redeemPop != null) redeemPop?.close() else super.onBackPressed()
            7 -> if (houseUpdatePop != null) houseUpdatePop?.hide() else super.onBackPressed()
            6 -> if (houseRulePop != null) houseRulePop?.dismiss() else super.onBackPressed()
            9 -> if (houseRewardPop != null) houseRewardPop?.dismiss() else super.onBackPressed()
            8 -> if (fightSuccessPop != null) fightSuccessPop?.hide() else super.onBackPressed()
            10 -> // newbie rewards
                if (newbieRewardsPop != null) newbieRewardsPop?.close() else super.onBackPressed()
            1 -> if (treasureBoxBonusPop != null) treasureBoxBonusPop?.dismiss() else super.onBackPressed()
            5 -> if (coinRewardsPop != null) coinRewardsPop?.dismiss() else super.onBackPressed()
            4 -> if (diamondRewardsPop != null) diamondRewardsPop?.close() else super.onBackPressed()
            11 -> if (rollMoreDicePop != null) rollMoreDicePop?.close() else super.onBackPressed()
            else -> super.onBackPressed()
        }
    }

    /**
     * releasePops runs after super.onDestroy, and the handler is cleared again here for the case
     * where finish was never called.
     */
    override fun onDestroy() {
        super.onDestroy()
        releasePops()
        delayHandler?.removeAll(null)
    }

    /**
     * The event is posted only when the launch Intent carried the flag as true; a missing flag
     * defaults to false.
     */
    private fun notifyTurnFinish() {
        if (intent.getBooleanExtra(extraTurnFinish, false)) {
            EventBus.post(DiceEvent.TURN_FINISH)
        }
    }

    /**
     * Each pop is dismissed with extraEvent and then its listener is cleared. For type 8, only the
     * listener is cleared. Codes without a branch, such as 0, release nothing.
     */
    private fun releasePops() {
        when (activityType) {
            2 -> {
                // redeem
                redeemPop?.dismiss(extraEvent)
                redeemPop?.clearListener()
            }
            6 -> { // rules
                houseRulePop?.dismissWithResult(extraEvent)
                houseRulePop?.clearListener()
            }
            7 -> { // house update
                houseUpdatePop?.hideWithReason(extraEvent)
                houseUpdatePop?.clearDismissListener()
            }
            10 -> { // newbie rewards
                newbieRewardsPop?.dismiss(extraEvent)
                newbieRewardsPop?.clearListener()
            }
            9 -> { // house rewards
                houseRewardPop?.dismissWithResult(extraEvent)
                houseRewardPop?.clearListener()
            }
            8 -> { // fight result
                fightSuccessPop?.clearListener()
            }
            1 -> { // treasure box
                treasureBoxBonusPop?.dismissWithReason(extraEvent)
                treasureBoxBonusPop?.clearListener()
            }
            5 -> { // cp coin
                coinRewardsPop?.removeView(extraEvent)
                coinRewardsPop?.clearListener()
            }
            11 -> { // roll count
                rollMoreDicePop?.dismiss(extraEvent)
                rollMoreDicePop?.clearListener()
            }
            4 -> { // diamond rewards
                diamondRewardsPop?.dismiss(extraEvent)
                diamondRewardsPop?.clearListener()
            }
        }
    }
}
