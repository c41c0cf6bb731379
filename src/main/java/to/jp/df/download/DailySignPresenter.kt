/*
 * Drives a sign-in and reward screen. Each public method starts one RxJava request on the io
 * scheduler, delivers the result on MainThread2's scheduler, and passes it to a private success or
 * error handler that updates the optional view. Every request registers its Disposable with the
 * view through addDisposable, and both of its handlers remove it again with removeDisposable. The
 * count, mode and isEnabled settings have no backing fields: each access reads or writes
 * BaseStore.createDefault() directly. The loaded fighter is kept in a field, so loadFighter can
 * skip a repeat request for one particular id.
 */
package to.jp.df.download

import io.reactivex.disposables.Disposable
import io.reactivex.Observable

import android.text.TextUtils

import feka.game.coins.fight.bean.FighterInfo
import feka.game.coins.signday.model.bean.CPDailySignDatas
import feka.game.coins.signday.model.bean.CPDailySignItem

/**
 * view may be null; every call on it is null-safe, so requests still run and stores are still
 * updated when no view is attached.
 */
class DailySignPresenter(private val view: MonopolyPresenter?) {

    /**
     * Keys for the default BaseStore entries behind the properties below, exposed to Java callers
     * as static fields.
     */
    companion object {

        @JvmField
        val countKey: String = StringDecoder.decode("")
        @JvmField
        val indexKey: String = StringDecoder.decode("")
        @JvmField
        val modeKey: String = StringDecoder.decode("")
        @JvmField
        val flagKey: String = StringDecoder.decode("")
    }

    /**
     * Holds the last successful loadFighter result, which may be null; it is set before the
     * caller's callback runs.
     */
    var fighter: FighterInfo? = null

    /**
     * Stored under indexKey in the default store; reads 0 when nothing has been stored yet.
     */
    var count: Int
        get() = BaseStore.createDefault().getInt(indexKey, 0)
        set(value) = BaseStore.createDefault().putInt(indexKey, value)

    /**
     * Reads 2 when unset; onFighterLoaded may overwrite it with a fighter's emptyTimes.
     */
    var mode: Int
        get() = BaseStore.createDefault().getInt(modeKey, 2)
        set(value) = BaseStore.createDefault().putInt(modeKey, value)

    /**
     * Defaults to false; while it is false, loaded fighters never change mode.
     */
    var isEnabled: Boolean
        get() = BaseStore.createDefault().getBoolean(flagKey, false)
        set(value) = BaseStore.createDefault().putBoolean(flagKey, value)

    fun loadFighter(fighterId: String, callback: (FighterInfo?) -> Unit) {
        // The request is skipped only when the id matches the decoded constant and a fighter is
        // already cached; the callback is not invoked then, so the caller must read fighter
        // itself.
        if (StringDecoder.decode("") == fighterId && fighter != null) {
            return
        }
        // Declared before the chain so that both handlers can pass this same Disposable back to
        // removeDisposable when the request ends.
        var disposable: Disposable? = null

        // The request carries the id together with the current time-zone date from DateUtil.
        disposable = (FightRepository
            .fetchFighterInfo(TimeTrigger(fighterId, DateUtil.INSTANCE.dateWithTimeZone)))
            .subscribeOn(Schedulers.io())
            .observeOn(MainThread2.scheduler())
            .subscribe({ it ->
                onFighterLoaded(it, fighterId, callback, disposable)
            }, {
                onFighterError(it, callback, disposable)
            })
        view?.addDisposable(disposable)
    }

    private fun onFighterLoaded(
        info: FighterInfo?,
        fighterId: String,
        callback: (FighterInfo?) -> Unit,
        disposable: Disposable?
    ) {
        fighter = info

        // Mode changes only for the special id, a non-null result and isEnabled true; for example,
        // emptyTimes 5 makes mode read 5 from then on.
        if (null != info && fighterId == StringDecoder.decode("")) {
            if (isEnabled) {
                mode = info.emptyTimes
            }
        }

        callback.invoke(info)

        // Logs the cached fighter, which equals info at this point.
        val detectMessage = StringDecoder.decode("") + fighter

        LogUtil.logDebug(
            StringDecoder.decode(""),
            detectMessage
        )
        view?.removeDisposable(disposable)
    }

    private fun onFighterError(e: Throwable, callback: (FighterInfo?) -> Unit, disposable: Disposable?) {

        // A failed load reaches the caller as null, the same value a successful but empty result
        // gives; fighter keeps its earlier value.
        callback.invoke(null)

        e.printStackTrace()
        view?.removeDisposable(disposable)
    }

    fun signIn(date: String) {

        // Filled inside the create block on the io scheduler, then handed to onSigned by the
        // main-thread subscriber.
        var item: CPDailySignItem? = null

        var disposable: Disposable? = null

        // looks up the item off the main thread and stores it for the subscriber
        disposable = Observable.create<Boolean> { emitter ->
            item = SignDayDbHelper.findItemByDate(date)
            // Emits a single true to signal that item is set; onSigned ignores the value itself.
            emitter.onNext(true)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(MainThread2.scheduler())
            .subscribe({ it ->
                onSigned(it, item, disposable)
            })
        view?.addDisposable(disposable)

    }

    private fun onSigned(b: Boolean?, item: CPDailySignItem?, disposable: Disposable?) {

        // The item is passed on exactly as it was found, including null.
        view?.showSignItem(item)

        view?.removeDisposable(disposable)
    }

    fun loadSignDatas() {
        var disposable: Disposable? = null

        disposable = SignDayRepository.INSTANCE.queryDailySign()
            .subscribeOn(Schedulers.io())
            .observeOn(MainThread2.scheduler())
            .subscribe({ it ->
                onDatas(it, disposable)
            }, {
                onSignDatasError(it, disposable)
            })
        view?.addDisposable(disposable)
    }

    private fun onDatas(it: CPDailySignDatas, disposable: Disposable?) {

        view?.showSignDatas(it)

        // The data is shown first and then persisted through cacheSignDatas.
        cacheSignDatas(it)

        view?.removeDisposable(disposable)
    }

    private fun onSignDatasError(e: Throwable?, disposable: Disposable?) {
        // An error without a message shows an empty string.
        view?.showMessage(e?.message ?: "")
        view?.removeDisposable(disposable)

    }

    /**
     * A null argument removes the stored copy instead of storing null, so later readers find no
     * entry rather than old data.
     */
    fun cacheSignDatas(datas: CPDailySignDatas?) {
        if (null == datas) {
            BaseStore.create(StringDecoder.decode("")).remove(StringDecoder.decode(""))
            return
        }

        BaseStore.create(StringDecoder.decode("")).putParcelable(StringDecoder.decode(""), datas)
    }

    fun loadDailyRewards() {
        // The loading indicator is hidden again on both the success path and the error path.
        view?.getView3()?.showLoading("")
        var disposable: Disposable? = null

        disposable = DiceRepository.INSTANCE.getDiceInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(MainThread2.scheduler())
            .subscribe({ it ->
                onInfo(it, disposable)
            }, {
                onRewardsError(it, disposable)
            })
        view?.addDisposable(disposable)
    }

    private fun onInfo(it: DiceInfo2, disposable: Disposable?) {

        view?.showReward(it)

        view?.getView3()?.hideLoading()
        view?.removeDisposable(disposable)
    }

    private fun onRewardsError(e: Throwable, disposable: Disposable?) {

        LogUtil.logError(e.message)

        view?.getView3()?.hideLoading()
        view?.removeDisposable(disposable)
    }


    fun claimSignReward() {

        var disposable: Disposable? = null

        disposable = DiceRepository.INSTANCE.consumeDice()
            .subscribeOn(Schedulers.io())
            .observeOn(MainThread2.scheduler())
            .subscribe({ it ->
                onClaimed(it, disposable)
            }, {
                onClaimError(it, disposable)
            })
        view?.addDisposable(disposable)
    }

    private fun onClaimed(it: DiceBalance, disposable: Disposable?) {

        // Each successful claim raises the play count and the player level by exactly one; for
        // example, level 3 becomes 4.
        val playTimes = DicePrefs.INSTANCE.getPlayCount() + 1
        DicePrefs.INSTANCE.setPlayCount(playTimes)

        val levelPlayer = GamePrefs.INSTANCE.getLevel() + 1
        GamePrefs.INSTANCE.setLevel(levelPlayer)

        // The counter drops only while isAlwaysEnabled is true and the counter is above zero, so
        // this path never takes it below zero: 1 becomes 0, and 0 stays 0.
        if (PrefStore.INSTANCE.isAlwaysEnabled() && FeatureFlags.INSTANCE.getCounter() > 0) {
            FeatureFlags.INSTANCE.setCounter(FeatureFlags.INSTANCE.getCounter() - 1)
        }

        view?.showPopup(it)

        view?.removeDisposable(disposable)
    }

    private fun onClaimError(e: Throwable, disposable: Disposable?) {
        LogUtil.logError(e.message)

        // A failed claim still shows the popup, passing null, so showPopup has to accept null.
        view?.showPopup(null)
        view?.removeDisposable(disposable)
    }

    fun loadPlayer(playerName: String) {
        view?.getView3()?.showLoading("")

        var disposable: Disposable? = null

        // Sends an event-reward claim for playerName, stamped with the current time-zone date.
        disposable = BonusApi.INSTANCE.claimEventReward(EventRewardRequest(playerName, DateUtil.INSTANCE.dateWithTimeZone))
            .subscribeOn(Schedulers.io())
            .observeOn(MainThread2.scheduler())
            .subscribe({ it ->
                onTurn(it, playerName, disposable)
            }, {
                onPlayerError(it, playerName, disposable)
            })
        view?.addDisposable(disposable)
    }

    private fun onTurn(result: PrizeModel, playerName: String, disposable: Disposable?) {

        // prizeType chooses which of two decoded keys the reward is recorded under; a null
        // prizeValue is recorded as 0.0f, and both branches pass true.
        if (TextUtils.equals(result.prizeType, StringDecoder.decode(""))) {
            RewardManager.INSTANCE.addReward(result.prizeValue ?: 0.0f, StringDecoder.decode(""), true)
        } else {
            RewardManager.INSTANCE.addReward(result.prizeValue ?: 0.0f, StringDecoder.decode(""), true)
        }

        view?.showAction(playerName, result)

        view?.getView3()?.hideLoading()

        view?.removeDisposable(disposable)
    }

    private fun onPlayerError(e: Throwable, playerName: String, disposable: Disposable?) {
        LogUtil.logError(e.message)

        // On failure the view still receives the player name, together with a null result.
        view?.showAction(playerName, null)

        view?.getView3()?.hideLoading()

        view?.removeDisposable(disposable)
    }
}
