/*
 * Runs the dice-board screen: it listens for turn-finish events, fetches balances, chip claims,
 * house boxes, config and prize results, and pushes each result to a view cast to ViewCallbacks.
 * Every request has the same shape: it runs on an io scheduler, its results arrive on
 * MainThread2's scheduler, it is registered with addDisposable and it is removed inside whichever
 * consumer fires. Sign-in work goes to a DailySignPresenter built with this presenter. Persisted
 * flags in FeatureFlags, DicePrefs, GamePrefs and AppSettings decide which popup a finished turn
 * opens. A turn that ends with a timed reward posts TURN_FINISH, which re-enters advanceTurn only
 * through the subscription that attachView sets up.
 */
package to.jp.df.download

import io.reactivex.functions.Consumer

import io.reactivex.disposables.Disposable

import android.content.Context
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.daltedex.business.bbase
import feka.game.coins.R
import feka.game.coins.cnetwork.CHttpException
import feka.game.coins.common.CommonEventMsg
import feka.game.coins.game.model.ClaimChipData
import feka.game.coins.home.model.bean.DiceEvent
import feka.game.coins.house.model.bean.BoxInfo
import feka.game.coins.monopoly.dice.view.CPDiceBtn
import feka.game.coins.signday.model.bean.CPDailySignDatas
import feka.game.coins.signday.model.bean.CPDailySignItem
import to.jp.df.download.CoinsViewCallbacks.ViewCallbacks

class MonopolyPresenter : BasePresenter<LoadingView>() {

    /**
     * Nullable so every use goes through ?.; the helper receives this presenter at construction.
     */
    private var eventHelper: DailySignPresenter? = DailySignPresenter(this)

    /**
     * Returns null when no view is attached or the view does not implement ViewCallbacks, so every
     * getView3()?. call below does nothing in those cases.
     */
    fun getView3(): ViewCallbacks? {
        return view as? ViewCallbacks
    }

    /**
     * Subscribes to DiceEvent on the main thread and warms material slots 0 and 1 before any turn
     * is played.
     */
    override fun attachView(view: LoadingView, context: Context) {
        super.attachView(view, context)
        // The subscription is handed to StateSaver.saveState rather than addDisposable, so this
        // presenter's removeDisposable bookkeeping does not track it.
        EventBus.events()
            .ofType(DiceEvent::class.java)
            .observeOn(MainThread2.get())
            .subscribe(object : Consumer<DiceEvent?>{
                override fun accept(t: DiceEvent?) {
                    onDiceEvent(t)
                }

                private fun onDiceEvent(event: DiceEvent?) {
                    when (event) {
                        // TURN_FINISH is the only event handled; each one runs advanceTurn once,
                        // on the main thread because of the observeOn above.
                        DiceEvent.TURN_FINISH -> advanceTurn()
                        else -> {}
                    }
                }
            }).let { StateSaver.saveState(it, this) }

        MaterialPreloader.INSTANCE.preload(MaterialSpec.forSlot(0))
        MaterialPreloader.INSTANCE.preload(MaterialSpec.forSlot(1))
    }

    override fun detachView(keepState: Boolean) {
        super.detachView(keepState)
        EventBus.unregister(this)
    }

    /**
     * Reports true to the callback when the balance fetch succeeds and false when it fails, and
     * hides the loading indicator on both paths.
     */
    fun refreshData(callback: (Boolean) -> Unit) {
        getView3()?.showLoading("")
        // Declared before the assignment so the consumers can capture it and remove the finished
        // subscription from the tracked set.
        var disposable: Disposable? = null
        disposable = RewardManager.INSTANCE.fetchBalance()
                .subscribeOn(Schedulers.io())
                .observeOn(MainThread2.get())
                .subscribe(object : Consumer<UpdateResult?> {
                    override fun accept(result: UpdateResult?) {
                        getView3()?.hideLoading()
                        callback.invoke(true)
                        removeDisposable(disposable)
                    }

                }, object : Consumer<Throwable?> {
                    override fun accept(throwable: Throwable?) {
                        getView3()?.hideLoading()
                        callback.invoke(false)
                        throwable!!.printStackTrace()
                        removeDisposable(disposable)
                    }
                })
        addDisposable(disposable)
    }

    /**
     * Fetches the balance like refreshData but shows no loading indicator; a success only
     * refreshes the coin display, and a failure is just printed.
     */
    fun loadDiceEvents() {
        var disposable: Disposable? = null
        disposable = RewardManager.INSTANCE.fetchBalance()
                .subscribeOn(Schedulers.io())
                .observeOn(MainThread2.get())
                .subscribe(object : Consumer<UpdateResult?> {
                    override fun accept(result: UpdateResult?) {
                        refreshView()
                        removeDisposable(disposable)
                    }

                }, object : Consumer<Throwable?> {
                    override fun accept(throwable: Throwable?) {
                        throwable!!.printStackTrace()
                        removeDisposable(disposable)
                    }
                })
        addDisposable(disposable)
    }

    fun refreshView() {
        val view = view
        if (view is ViewCallbacks) {
            view.onCoinsChanged()
        }
    }

    fun clearCache() {
        Session2.load()
    }

    fun handleEvent(event: String) {
        eventHelper?.signIn(event)
    }

    fun showSignItem(item: CPDailySignItem?) {
        val view = view
        if (view is ViewCallbacks) {
            view.showDailySign(item)
        }
    }

    fun pauseEvents() {
        eventHelper?.loadSignDatas()
    }

    /**
     * Selects the first item in the current period whose dateName equals
     * TimeFormatter.formatNowAlt(); a missing period or no match sends null to showDailySign.
     */
    fun showSignDatas(datas: CPDailySignDatas) {
        var item: CPDailySignItem? = null
        val currentPeriod = datas.getCurrentPeriod()
        if (currentPeriod != null) {
            for (i in currentPeriod) {
                if (TextUtils.equals(i.dateName, TimeFormatter.formatNowAlt())) {
                    item = i
                    break
                }
            }
        }
        val view = view
        if (view is ViewCallbacks) {
            view.showDailySign(item)
        }
    }

    fun showMessage(msg: String?) {
        val view = view
        if (view is ViewCallbacks) {
            view.showErrorMessage(msg)
        }
    }

    fun resumeEvents() {
        eventHelper?.loadDailyRewards()
    }

    fun showReward(panel: DiceInfo2) {
        val view = view
        if (view is ViewCallbacks) {
            view.showPanel(panel)
        }
    }

    fun playBgm() {
        RewardStore.loadBalance()
    }

    fun stopBgm() {
        RewardStore.loadRewards()
    }

    /**
     * Asks the helper to claim the sign reward, then decides whether to preload slot 1.
     */
    fun onResume() {
        eventHelper?.claimSignReward()
        // When always-enabled is set, the slot is skipped if the play count is nonzero and either
        // below 4 or flag B is off. With a count of 0 it preloads, with a count of 2 it does not,
        // and with a count of 5 and flag B on it does. When always-enabled is not set, flag C
        // being on also blocks the preload.
        val isEnable: Boolean = if (PrefStore.INSTANCE.isAlwaysEnabled()) {
            if(DicePrefs.INSTANCE.getPlayCount() != 0 && (DicePrefs.INSTANCE.getPlayCount() < 4 || !FeatureFlags.INSTANCE.isFlagB())) {
                false
            }else true
        } else {
            if(DicePrefs.INSTANCE.getPlayCount() != 0 && (DicePrefs.INSTANCE.getPlayCount() < 4 || !FeatureFlags.INSTANCE.isFlagB() || FeatureFlags.INSTANCE.isFlagC())) {
                false
            }else true
        }
        if(isEnable) {
            MaterialPreloader.INSTANCE.preload(MaterialSpec.forSlot(1))
        }
    }

    fun showPopup(balance: DiceBalance?) {
        val view = view
        if (view is ViewCallbacks) {
            view.showBalance(balance)
        }
    }

    /**
     * Stores s as the player name before dispatching, so advanceTurn later compares against this
     * value.
     */
    fun onDiceAction(activity2: Fragment?, s: String, btn: CPDiceBtn?) {
        GamePrefs.INSTANCE.setPlayerName(s)
        // The branch values are computed at run time, so Kotlin checks them from top to bottom and
        // runs only the first one equal to s; an unmatched s does nothing beyond the stored name.
        when (s) {
            StringDecoder.decode("") -> {
                eventHelper?.let {
                    it.loadPlayer(s)
                }
            }
            StringDecoder.decode("") -> {
                eventHelper?.let {
                    getView3()?.showLoading("")
                    it.loadFighter(StringDecoder.decode("")) {
                        getView3()?.hideLoading()
                        getView3()?.showFighterInfo(it, StringDecoder.decode(""))
                    }
                }
            }
            StringDecoder.decode("") -> {
                EventLogger.INSTANCE.logEvent(StringDecoder.decode(""), StringDecoder.decode("") to StringDecoder.decode(""),
                        StringDecoder.decode("") to StringDecoder.decode(""))
                // Counts repeated hits of this branch. Once the count reaches the helper's mode
                // and a fighter is already loaded, that fighter is shown and the count, fighter
                // and isEnabled state are reset.
                eventHelper?.let {
                    it.count = it.count + 1
                    val fighter = it.fighter
                    if (it.count >= it.mode && fighter != null) {
                        getView3()?.showFighterInfo(fighter, StringDecoder.decode(""))
                        it.fighter = null
                        it.count = 0
                        it.isEnabled = true
                    } else {
                        it.loadFighter(StringDecoder.decode("")) {

                        }
                        ToastHelper.INSTANCE.showNewToast(getContext(), bbase.ffc().getString(R.string.monopoly_empty_event_toast))
                        getView3()?.showTimedReward(1000, {
                            EventBus.post(DiceEvent.TURN_FINISH)
                        })
                        StatsHelper.instance.track(StringDecoder.decode(""), StringDecoder.decode(""), 0f, StringDecoder.decode(""))
                    }
                }
            }
            StringDecoder.decode("") -> claimChips()
            StringDecoder.decode("") -> {
                eventHelper?.let {
                    eventHelper?.loadPlayer(s)
                }
            }
            StringDecoder.decode("") -> {
                eventHelper?.let {
                    eventHelper?.loadPlayer(s)
                }
            }
            StringDecoder.decode("") -> {
                // When flag First is off, a blocking toast is shown and the page opens one second
                // later. The delay is posted on btn, so a null btn means the toast is never
                // cancelled and the page never opens. When flag First is on, the page opens at
                // once.
                if(!AppSettings.getInstance().isFlagFirst) {
                    ToastHelper.INSTANCE.showNewToast(getContext(), bbase.ffc().getString(R.string.monopoly_block_event_toast))
                    btn?.postDelayed({
                        ToastHelper.INSTANCE.cancelToast()
                        activity2?.let {
                            getView3()?.onSubPageOpened()
                            AppSettings.getInstance().startForResult(it, getContext())
                        }
                    }, 1000)
                    StatsHelper.instance.track(StringDecoder.decode(""), StringDecoder.decode(""), 0f, StringDecoder.decode(""))
                } else {
                    activity2?.let {
                        getView3()?.onSubPageOpened()
                        AppSettings.getInstance().startForResult(it, getContext())
                    }
                }
            }
            StringDecoder.decode("") -> {
                // Flag Fifth is set only after startTarotPoker is called and only when activity2
                // is non-null.
                activity2?.let {
                    getView3()?.onSubPageOpened()
                    AppSettings.getInstance().startTarotPoker(it, getContext())
                    AppSettings.getInstance().isFlagFifth = true

                }
            }
            else -> {}
        }
    }

    /**
     * Claims chips at most once per flag lifetime. After isFlagSixth is set, every call shows the
     * claim view with null data and makes no request.
     */
    private fun claimChips() {
        if(AppSettings.getInstance().isFlagSixth) {
            getView3()?.showChipClaim(null)
            return
        }
        getView3()?.showLoading("")
        var disposable: Disposable? = null
        disposable = GameRepository.claimChip2(VersionInfo())
                .subscribeOn(Schedulers.io())
                .observeOn(MainThread2.get())
                .subscribe(object : Consumer<ClaimChipData?> {
                    override fun accept(data: ClaimChipData?) {
                        getView3()?.hideLoading()
                        getView3()?.showChipClaim(data)
                        logChipChange(data)
                        removeDisposable(disposable)
                    }

                }, object : Consumer<Throwable?> {
                    override fun accept(throwable: Throwable?) {
                        getView3()?.hideLoading()
                        getView3()?.showChipClaim(null)
                        throwable?.printStackTrace()
                        removeDisposable(disposable)
                    }
                })
        addDisposable(disposable)
        // Set right after subscribing, before any result arrives, so a failed request also moves
        // later calls onto the early-return path.
        AppSettings.getInstance().isFlagSixth = true

    }

    /**
     * Reports only the first change entry and does nothing for a null or empty list. Type 1 and
     * type 2 map to their own labels, and any other type maps to a shared third label.
     */
    private fun logChipChange(data: ClaimChipData?) {
        val changes = data?.changes
        val size = changes?.size ?: 0
        if (size > 0) {
            changes?.get(0)?.run {
                AppLogger.instance.report(StringDecoder.decode(""),
                        mutableMapOf<String, Any>(
                                StringDecoder.decode("") to
                                        when (type) {
                                            1 -> StringDecoder.decode("")
                                            2 -> StringDecoder.decode("")
                                            else -> StringDecoder.decode("")
                                        }, StringDecoder.decode("") to delta,
                                StringDecoder.decode("") to FragmentCache.INSTANCE.getOtherCount().also {
                                    FragmentCache.INSTANCE.setOtherCount(
                                            it + 1)
                                }))
            }
        }
    }

    fun showAction(anim: String, acj: PrizeModel?) {
        getView3()?.showInfo(anim, acj)
    }

    /**
     * A success always calls back with true, even when reward is null, and in that case the list
     * is null. A failure calls back with (false, null).
     */
    fun loadBoxes(callback: (Boolean, ArrayList<BoxInfo>?) -> Unit) {
        var disposable: Disposable? = null

        disposable = HouseRepository.INSTANCE.claimHouseBox()
                .subscribeOn(Schedulers.io())
                .observeOn(MainThread2.get())
                .subscribe(object : Consumer<BoxReward?> {
                    override fun accept(reward: BoxReward?) {
                        if(reward != null) {
                            reward?.let {
                                // Overwrites the stored coin total with the box balance before
                                // adding prizes. Only prizes with a positive value and a type that
                                // isRewardSource accepts are added, each with false as the third
                                // argument. COIN_INFO_UPDATE is then posted once.
                                RewardStore.coins = it.boxBalance
                                it.prizeList!!.forEach {
                                    if (it.prizeValue > 0 && RewardManager.INSTANCE.isRewardSource(it.prizeType)) {
                                        RewardManager.INSTANCE.addReward(it.prizeValue.toFloat(), it.prizeType, false)
                                    }
                                }
                                EventBus.post(CommonEventMsg.COIN_INFO_UPDATE)
                            }
                        }
                        callback.invoke(true, reward?.prizeList)
                        removeDisposable(disposable)
                    }
                }, object : Consumer<Throwable?> {
                    override fun accept(t: Throwable?) {
                        t?.let {
                            it.message
                        }
                        callback.invoke(false, null)
                        removeDisposable(disposable)
                    }
                })
        addDisposable(disposable)
    }

    /**
     * Shows the config popup with the fetched holder, or with null after a failure, so the view
     * must accept a null argument.
     */
    fun loadDiceInfo() {
        getView3()?.showLoading("")
        var disposable: Disposable? = null
        disposable = GameRepository.fetchConfig()
            .subscribeOn(Schedulers.io())
            .observeOn(MainThread2.get())
            .subscribe(object : Consumer<FragmentConfigHolder?> {
                override fun accept(info: FragmentConfigHolder?) {
                    getView3()?.hideLoading()

                    getView3()?.showPopup(info)
                    removeDisposable(disposable)
                }

            }, object : Consumer<Throwable?> {
                override fun accept(t: Throwable?) {
                    getView3()?.hideLoading()
                    t?.printStackTrace()
                    getView3()?.showPopup(null)
                    removeDisposable(disposable)
                }
            })
        addDisposable(disposable)
    }

    /**
     * Picks at most one follow-up when a turn ends. settingShown records that a popup or request
     * was started, and only when nothing was started is the dice state reset.
     */
    fun advanceTurn() {
        var settingShown = false
        // Runs only when the stored player name matches one decoded value. The sign-remind popup
        // takes priority over the review prompt. The remind flag is enabled and the player name is
        // overwritten, so this popup does not repeat.
        if (StringUtil2.isEqual(GamePrefs.INSTANCE.getPlayerName(), StringDecoder.decode(""))) {
            if (SignRemindPrefs.INSTANCE.isSupported() && !SignRemindPrefs.INSTANCE.isRemindEnabled()) {
                getView3()?.showRedeemPop()
                SignRemindPrefs.INSTANCE.setRemindEnabled(true)
                GamePrefs.INSTANCE.setPlayerName(StringDecoder.decode(""))
                settingShown = true
            } else if(ReviewPrompt.isEnabled()) {
                settingShown = true
                getView3()?.showMarkPop()
            }
        }
        if (!settingShown) {
            // With stage 1, a play count of exactly 3 and flag A off, the gift request of
            // fetchTurnState runs; flag A is set inside that request, so this branch fires once.
            if(GamePrefs.INSTANCE.getStage() == 1 && DicePrefs.INSTANCE.getPlayCount() == 3 && !FeatureFlags.INSTANCE.isFlagA()) {
                fetchTurnState()
                settingShown = true
            } else if(PrefStore.INSTANCE.isAlwaysEnabled()) {
                if(DicePrefs.INSTANCE.getPlayCount() >= 3) {
                    if(!FeatureFlags.INSTANCE.isFlagB()) {
                        val roll = (3..7).random()
                        FeatureFlags.INSTANCE.setCounter(roll)
                        getView3()?.showErrorCode(roll)
                        FeatureFlags.INSTANCE.setFlagB(true)
                        settingShown = true
                    } else if(FeatureFlags.INSTANCE.isFlagB() && FeatureFlags.INSTANCE.getCounter() <= 0) {
                        fetchTurnResult(StringDecoder.decode(""))
                        FeatureFlags.INSTANCE.setFlagB(false)
                        settingShown = true
                    }
                }

            } else if(GamePrefs.INSTANCE.getStage() == 1 && DicePrefs.INSTANCE.getPlayCount() == 3 && !FeatureFlags.INSTANCE.isFlagB()) {
                getView3()?.showErrorCode(10)
                FeatureFlags.INSTANCE.setFlagB(true)
                settingShown = true
            } else if(DicePrefs.INSTANCE.getPlayCount() >= 13 && FeatureFlags.INSTANCE.isFlagB() && !FeatureFlags.INSTANCE.isFlagC()) {
                fetchTurnResult(StringDecoder.decode(""))
                settingShown = true

            }
        }
        if(!settingShown) {
            getView3()?.resetDiceState()
        }
    }

    /**
     * Replaces the cached fragment list with the fetched result; failures leave the cache
     * untouched and show nothing.
     */
    fun syncChipState() {
        var disposable: Disposable? = null
        disposable = GameRepository.fetchChipInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(MainThread2.get())
                .subscribe(object : Consumer<FragmentList?> {

                    override fun accept(result: FragmentList?) {
                        FragmentCache.INSTANCE.setCachedFragments(result)
                        removeDisposable(disposable)
                    }

                }, object : Consumer<Throwable?> {
                    override fun accept(t: Throwable?) {
                        removeDisposable(disposable)

                    }
                })
        addDisposable(disposable)
    }

    /**
     * The prize is added to the reward manager before the view is consulted. If showDiceReward
     * returns non-null, the return leaves accept early, skipping the dice reset. Flag A is set on
     * every success path, but on a failure only for error code 21109.
     */
    private fun fetchTurnState() {
        getView3()?.showLoading("")
        var disposable: Disposable? = null
        disposable = BonusApi.INSTANCE.obtainGift(TimeZoneInfo(DateUtil.INSTANCE.dateWithTimeZone, StringDecoder.decode("")))
            .subscribeOn(Schedulers.io())
            .observeOn(MainThread2.get())
            .subscribe(object : Consumer<PrizeResponse?> {
                override fun accept(response: PrizeResponse?) {
                    getView3()?.hideLoading()
                    if (response != null) {
                        val detail = response.prizeInfo
                        if (detail != null) {
                            RewardManager.INSTANCE.addReward(detail.prizeValue, detail.prizeType, true)
                            getView3()?.showDiceReward(detail)?.run {
                                FeatureFlags.INSTANCE.setFlagA(true)
                                removeDisposable(disposable)
                                return
                            }
                        }
                    }
                    getView3()?.resetDiceState()
                    FeatureFlags.INSTANCE.setFlagA(true)
                    removeDisposable(disposable)
                }

            }, object : Consumer<Throwable?> {

                override fun accept(t: Throwable?) {
                    if(t is CHttpException && t.errorCode == 21109) {
                        FeatureFlags.INSTANCE.setFlagA(true)
                    }
                    getView3()?.hideLoading()
                    getView3()?.resetDiceState()
                    removeDisposable(disposable)
                }
            })
        addDisposable(disposable)
    }

    /**
     * Mirrors fetchTurnState but sends mode in the request, shows the prize through showErrorInfo
     * and sets flag C instead of flag A, under the same success and 21109 rules.
     */
    private fun fetchTurnResult(mode: String) {
        getView3()?.showLoading("")
        var disposable: Disposable? = null
        disposable = BonusApi.INSTANCE.obtainGift(TimeZoneInfo(DateUtil.INSTANCE.dateWithTimeZone, mode))
            .subscribeOn(Schedulers.io())
            .observeOn(MainThread2.get())
            .subscribe(object : Consumer<PrizeResponse?> {
                override fun accept(response: PrizeResponse?) {
                    getView3()?.hideLoading()
                    if (response != null) {
                        val detail = response.prizeInfo
                        if (detail != null) {
                            RewardManager.INSTANCE.addReward(detail.prizeValue, detail.prizeType, true)
                            getView3()?.showErrorInfo(detail)?.run {
                                FeatureFlags.INSTANCE.setFlagC(true)
                                removeDisposable(disposable)
                                return
                            }
                        }
                    }
                    getView3()?.resetDiceState()
                    FeatureFlags.INSTANCE.setFlagC(true)
                    removeDisposable(disposable)
                }

            }, object : Consumer<Throwable?> {

                override fun accept(t: Throwable?) {
                    if(t is CHttpException && t.errorCode == 21109) {
                        FeatureFlags.INSTANCE.setFlagC(true)
                    }
                    getView3()?.hideLoading()
                    getView3()?.resetDiceState()
                    removeDisposable(disposable)
                }
            })
        addDisposable(disposable)
    }

}
