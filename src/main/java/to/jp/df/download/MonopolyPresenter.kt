package to.jp.df.download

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

class MonopolyPresenter : BasePresenter<LoadingView>() {

    private var eventHelper: DailySignPresenter? = DailySignPresenter(this)

    fun getView3(): ViewCallbacks? {
        return view as? ViewCallbacks
    }

    override fun attachView(view: LoadingView, context: Context) {
        super.attachView(view, context)
        EventBus.toObservable()
            .ofType(DiceEvent::class.java)
            .observeOn(MainThread2.get())
            .subscribe(object : ResultConsumer<DiceEvent?>{
                override fun accept(t: DiceEvent?) {
                    onDiceEvent(t)
                }

                private fun onDiceEvent(event: DiceEvent?) {
                    when (event) {
                        DiceEvent.TURN_FINISH -> advanceTurn()
                        else -> {}
                    }
                }
            }).saveState(this)

        MaterialPreloader.preload(PreloadRequest.create(0))
        MaterialPreloader.preload(PreloadRequest.create(1))
    }

    override fun detachView(keepState: Boolean) {
        super.detachView(keepState)
        EventBus.unregister(this)
    }

    fun refreshData(callback: (Boolean) -> Unit) {
        getView3()?.showLoading("")
        var disposable: Disposable? = null
        disposable = UpdateService.checkUpdate()
                .subscribeOn(RxSchedulers.background())
                .observeOn(MainThread2.get())
                .subscribe(object : ResultConsumer<UpdateResult?> {
                    override fun accept(result: UpdateResult?) {
                        getView3()?.hideLoading()
                        callback.invoke(true)
                        removeDisposable(disposable)
                    }

                }, object : ResultConsumer<Throwable?> {
                    override fun accept(throwable: Throwable?) {
                        getView3()?.hideLoading()
                        callback.invoke(false)
                        throwable!!.printStackTrace()
                        removeDisposable(disposable)
                    }
                })
        addDisposable(disposable)
    }

    fun loadDiceEvents() {
        var disposable: Disposable? = null
        disposable = UpdateService.checkUpdate()
                .subscribeOn(RxSchedulers.background())
                .observeOn(MainThread2.get())
                .subscribe(object : ResultConsumer<UpdateResult?> {
                    override fun accept(result: UpdateResult?) {
                        refreshView()
                        removeDisposable(disposable)
                    }

                }, object : ResultConsumer<Throwable?> {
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
            view.onShowStart()
        }
    }

    fun clearCache() {
        Session2.load()
    }

    fun handleEvent(event: String?) {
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

    fun onResume() {
        eventHelper?.claimSignReward()
        val isEnable: Boolean = if (PrefStore.isAlwaysEnabled()) {
            if(DicePrefs.getPlayCount() != 0 && (DicePrefs.getPlayCount() < 4 || !FeatureFlags.isFlagB())) {
                false
            }else true
        } else {
            if(DicePrefs.getPlayCount() != 0 && (DicePrefs.getPlayCount() < 4 || !FeatureFlags.isFlagB() || FeatureFlags.isFlagC())) {
                false
            }else true
        }
        if(isEnable) {
            MaterialPreloader.preload(PreloadRequest.create(1))
        }
    }

    fun showPopup(balance: DiceBalance) {
        val view = view
        if (view is ViewCallbacks) {
            view.showBalance(balance)
        }
    }

    fun onDiceAction(activity2: Fragment?, s: String, btn: CPDiceBtn?) {
        GamePrefs.setPlayerName(s)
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
                EventLogger.logEvent(StringDecoder.decode(""), StringDecoder.decode("") to StringDecoder.decode(""),
                        StringDecoder.decode("") to StringDecoder.decode(""))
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
                        ToastHelper.showNewToast(getContext(), bbase.ffc().getString(R.string.monopoly_empty_event_toast))
                        getView3()?.showTimedReward(1000, {
                            EventBus.post(DiceEvent.TURN_FINISH)
                        })
                        StatsReporter.report(StringDecoder.decode(""), StringDecoder.decode(""), 0f, StringDecoder.decode(""))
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
                if(!AppSettings.getInstance().isFlagFirst) {
                    ToastHelper.showNewToast(getContext(), bbase.ffc().getString(R.string.monopoly_block_event_toast))
                    btn?.postDelayed({
                        ToastHelper.cancelToast()
                        activity2?.let {
                            getView3()?.onShowEnd()
                            AppSettings.getInstance().startForResult(it, getContext())
                        }
                    }, 1000)
                    StatsReporter.report(StringDecoder.decode(""), StringDecoder.decode(""), 0f, StringDecoder.decode(""))
                } else {
                    activity2?.let {
                        getView3()?.onShowEnd()
                        AppSettings.getInstance().startForResult(it, getContext())
                    }
                }
            }
            StringDecoder.decode("") -> {
                activity2?.let {
                    getView3()?.onShowEnd()
                    AppSettings.getInstance().startSettingsActivity(it, getContext())
                    AppSettings.getInstance().isFlagFifth = true

                }
            }
            else -> {}
        }
    }

    private fun claimChips() {
        if(AppSettings.getInstance().isFlagSixth) {
            getView3()?.showChipClaim(null)
            return
        }
        getView3()?.showLoading("")
        var disposable: Disposable? = null
        disposable = GameRepository.claimChip2(VersionInfo(0))
                .subscribeOn(RxSchedulers.background())
                .observeOn(MainThread2.get())
                .subscribe(object : ResultConsumer<ClaimChipData?> {
                    override fun accept(data: ClaimChipData?) {
                        getView3()?.hideLoading()
                        getView3()?.showChipClaim(data)
                        logChipChange(data)
                        removeDisposable(disposable)
                    }

                }, object : ResultConsumer<Throwable?> {
                    override fun accept(throwable: Throwable?) {
                        getView3()?.hideLoading()
                        getView3()?.showChipClaim(null)
                        throwable?.printStackTrace()
                        removeDisposable(disposable)
                    }
                })
        addDisposable(disposable)
        AppSettings.getInstance().isFlagSixth = true

    }

    private fun logChipChange(data: ClaimChipData?) {
        val changes = data?.changes
        val size = changes?.size ?: 0
        if (size > 0) {
            changes?.get(0)?.run {
                AppLogger.report(StringDecoder.decode(""),
                        mutableMapOf(
                                StringDecoder.decode("") to
                                        when (type) {
                                            1 -> StringDecoder.decode("")
                                            2 -> StringDecoder.decode("")
                                            else -> StringDecoder.decode("")
                                        }, StringDecoder.decode("") to delta,
                                StringDecoder.decode("") to FragmentCache.getOtherCount().also {
                                    FragmentCache.setOtherCount(
                                            it + 1)
                                }))
            }
        }
    }

    fun showAction(anim: String, acj: PrizeModel) {
        getView3()?.showDialogWithCallback(anim, acj)
    }

    fun loadBoxes(callback: (Boolean, ArrayList<BoxInfo>?) -> Unit) {
        var disposable: Disposable? = null

        disposable = HouseRepository.claimHouseBox()
                .subscribeOn(RxSchedulers.background())
                .observeOn(MainThread2.get())
                .subscribe(object : ResultConsumer<BoxReward?> {
                    override fun accept(reward: BoxReward?) {
                        if(reward != null) {
                            reward?.let {
                                RewardStore.setCoins(it.boxBalance)
                                it.prizeList!!.forEach {
                                    if (it.prizeValue > 0 && UpdateService.isRewardType(it.prizeType)) {
                                        UpdateService.addReward(it.prizeValue, it.prizeType)
                                    }
                                }
                                EventBus.post(CommonEventMsg.COIN_INFO_UPDATE)
                            }
                        }
                        callback.invoke(true, reward?.prizeList)
                        removeDisposable(disposable)
                    }
                }, object : ResultConsumer<Throwable?> {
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

    fun loadDiceInfo() {
        getView3()?.showLoading("")
        var disposable: Disposable? = null
        disposable = GameRepository.fetchConfig()
            .subscribeOn(RxSchedulers.background())
            .observeOn(MainThread2.get())
            .subscribe(object : ResultConsumer<GameConfig?> {
                override fun accept(info: GameConfig?) {
                    getView3()?.hideLoading()

                    getView3()?.showPopup(info)
                    removeDisposable(disposable)
                }

            }, object : ResultConsumer<Throwable?> {
                override fun accept(t: Throwable?) {
                    getView3()?.hideLoading()
                    t?.printStackTrace()
                    getView3()?.showPopup(null)
                    removeDisposable(disposable)
                }
            })
        addDisposable(disposable)
    }

    fun advanceTurn() {
        var settingShown = false
        if (StringUtil2.isEqual(GamePrefs.getPlayerName(), StringDecoder.decode(""))) {
            if (SignRemindPrefs.isSupported() && !SignRemindPrefs.isRemindEnabled()) {
                getView3()?.onHideEnd()
                SignRemindPrefs.setRemindEnabled(true)
                GamePrefs.setPlayerName(StringDecoder.decode(""))
                settingShown = true
            } else if(ReviewPrompt.isEnabled()) {
                settingShown = true
                getView3()?.onDestroyView2()
            }
        }
        if (!settingShown) {
            if(GamePrefs.getStage() == 1 && DicePrefs.getPlayCount() == 3 && !FeatureFlags.isFlagA()) {
                fetchTurnState()
                settingShown = true
            } else if(PrefStore.isAlwaysEnabled()) {
                if(DicePrefs.getPlayCount() >= 3) {
                    if(!FeatureFlags.isFlagB()) {
                        val roll = (3..7).random()
                        FeatureFlags.setCounter(roll)
                        getView3()?.showErrorCode(roll)
                        FeatureFlags.setFlagB(true)
                        settingShown = true
                    } else if(FeatureFlags.isFlagB() && FeatureFlags.getCounter() <= 0) {
                        fetchTurnResult(StringDecoder.decode(""))
                        FeatureFlags.setFlagB(false)
                        settingShown = true
                    }
                }

            } else if(GamePrefs.getStage() == 1 && DicePrefs.getPlayCount() == 3 && !FeatureFlags.isFlagB()) {
                getView3()?.showErrorCode(10)
                FeatureFlags.setFlagB(true)
                settingShown = true
            } else if(DicePrefs.getPlayCount() >= 13 && FeatureFlags.isFlagB() && !FeatureFlags.isFlagC()) {
                fetchTurnResult(StringDecoder.decode(""))
                settingShown = true

            }
        }
        if(!settingShown) {
            getView3()?.onHideStart()
        }
    }

    fun syncChipState() {
        var disposable: Disposable? = null
        disposable = GameRepository.fetchChipInfo()
                .subscribeOn(RxSchedulers.background())
                .observeOn(MainThread2.get())
                .subscribe(object : ResultConsumer<FragmentList?> {

                    override fun accept(result: FragmentList?) {
                        FragmentCache.setCachedFragments(result)
                        removeDisposable(disposable)
                    }

                }, object : ResultConsumer<Throwable?> {
                    override fun accept(t: Throwable?) {
                        removeDisposable(disposable)

                    }
                })
        addDisposable(disposable)
    }

    private fun fetchTurnState() {
        getView3()?.showLoading("")
        var disposable: Disposable? = null
        disposable = PrizeApi.requestPrize(TimeZoneInfo(mode = StringDecoder.decode("")))
            .subscribeOn(RxSchedulers.background())
            .observeOn(MainThread2.get())
            .subscribe(object : ResultConsumer<PrizeResponse?> {
                override fun accept(response: PrizeResponse?) {
                    getView3()?.hideLoading()
                    if (response != null) {
                        val detail = response.detail
                        if (detail != null) {
                            UpdateService.addReward(detail.prizeValue, detail.prizeType, true)
                            getView3()?.showInfo(detail)?.run {
                                FeatureFlags.setFlagA(true)
                                removeDisposable(disposable)
                                return
                            }
                        }
                    }
                    getView3()?.onHideStart()
                    FeatureFlags.setFlagA(true)
                    removeDisposable(disposable)
                }

            }, object : ResultConsumer<Throwable?> {

                override fun accept(t: Throwable?) {
                    if(t is CHttpException && t.errorCode == 21109) {
                        FeatureFlags.setFlagA(true)
                    }
                    getView3()?.hideLoading()
                    getView3()?.onHideStart()
                    removeDisposable(disposable)
                }
            })
        addDisposable(disposable)
    }

    private fun fetchTurnResult(mode: String) {
        getView3()?.showLoading("")
        var disposable: Disposable? = null
        disposable = PrizeApi.requestPrize(TimeZoneInfo(mode = mode))
            .subscribeOn(RxSchedulers.background())
            .observeOn(MainThread2.get())
            .subscribe(object : ResultConsumer<PrizeResponse?> {
                override fun accept(response: PrizeResponse?) {
                    getView3()?.hideLoading()
                    if (response != null) {
                        val detail = response.detail
                        if (detail != null) {
                            UpdateService.addReward(detail.prizeValue, detail.prizeType, true)
                            getView3()?.showErrorInfo(detail)?.run {
                                FeatureFlags.setFlagC(true)
                                removeDisposable(disposable)
                                return
                            }
                        }
                    }
                    getView3()?.onHideStart()
                    FeatureFlags.setFlagC(true)
                    removeDisposable(disposable)
                }

            }, object : ResultConsumer<Throwable?> {

                override fun accept(t: Throwable?) {
                    if(t is CHttpException && t.errorCode == 21109) {
                        FeatureFlags.setFlagC(true)
                    }
                    getView3()?.hideLoading()
                    getView3()?.onHideStart()
                    removeDisposable(disposable)
                }
            })
        addDisposable(disposable)
    }

}
