/*
 * Sends timed game reminder notifications, driven entirely by repeated onShow calls on this
 * StateListener singleton. After a 60-second startup delay it runs minute and ten-minute checks,
 * measuring intervals with elapsedRealtime, and only while the app is not in the foreground. Each
 * check first gates on the local clock. When the remind preference is on, it uses narrow
 * hour:minute windows; otherwise it uses wider hour ranges. It then usually consults a
 * once-per-day marker written by isSameDay, and sometimes a repository or database lookup, before
 * calling PushNotifier. All timer state lives in this object's fields, so it persists for the life
 * of the process.
 */
package to.jp.df.download

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.disposables.Disposable

import android.content.Context
import android.os.SystemClock
import android.text.TextUtils
import com.daltedex.business.bbase
import feka.game.coins.app.CPApplication
import feka.game.coins.fight.bean.FighterInfo
import java.util.Calendar

object SignReminder : StateListener {
    private val signKey = StringDecoder.decode("")
    private val dayKey = StringDecoder.decode("")
    /**
     * These three timestamps hold elapsedRealtime milliseconds, and 0 means the interval has never
     * fired.
     */
    private var lastTenMinuteCheck: Long = 0
    private var lastHourCheck: Long = 0
    private var lastMinuteCheck: Long = 0
    private var firstTick: Long = 0
    /**
     * onShow calls within this many milliseconds of the first recorded tick run no interval
     * checks.
     */
    private val startupDelayMillis = 60_000L

    override fun onShow() {
        bbase.fff(StringDecoder.decode(""), StringDecoder.decode(""))
        // The countdown runs on every onShow, even during the startup delay. Each call takes 3 off
        // the stored value, and reaching zero sets a flag and deletes the countdown.
        if (BaseStore.createDefault().contains(StringDecoder.decode(""))) {
            if (consumeCountdown(StringDecoder.decode(""))) {
                BaseStore.create(StringDecoder.decode("")).putBoolean(StringDecoder.decode(""), true)
                BaseStore.createDefault().remove(StringDecoder.decode(""))
            }
        }
        val now = SystemClock.elapsedRealtime()

        // The first call only records the start time, so checks can begin at the earliest on a
        // call at least 60 s later.
        if (firstTick == 0L) {
            firstTick = SystemClock.elapsedRealtime()
            return
        }
        if (SystemClock.elapsedRealtime() - firstTick < startupDelayMillis) {
            return
        }

        // The test is strict: a tick exactly 60 000 ms after the last one does not fire. The real
        // cadence also depends on how often onShow is called, since there is no timer of its own.
        if (lastMinuteCheck == 0L || Math.abs(now - lastMinuteCheck) > 60_000) {
            lastMinuteCheck = now
            runMinuteChecks()
        }

        if (lastTenMinuteCheck == 0L || Math.abs(now - lastTenMinuteCheck) > 600_000) {
            lastTenMinuteCheck = now
            runTenMinuteChecks()
        }
        // The hourly slot only logs and triggers no notification.
        if (lastHourCheck == 0L || Math.abs(now - lastHourCheck) > 3_600_000) {
            lastHourCheck = now
            runHourChecks()
        }
    }

    private fun runMinuteChecks() {
        bbase.fff(StringDecoder.decode(""), StringDecoder.decode(""))
        // This check and the ten-minute checks are skipped entirely while the app is in the
        // foreground.
        if (CPApplication.isInForeground()) {
            return
        }
        checkMonopolyTiming()
    }

    private fun runTenMinuteChecks() {
        bbase.fff(StringDecoder.decode(""), StringDecoder.decode(""))
        if (CPApplication.isInForeground()) {
            return
        }
        // Every check runs independently, and one that returns early does not stop the ones after
        // it.
        checkDailySign()
        checkTreasureBox()
        checkLuckyWheel()
        checkKnifeHit()
        checkMonopolyBoard()
        checkFightReminder()
        checkHouseReminder()
    }

    private fun runHourChecks() {
        bbase.fff(StringDecoder.decode(""), StringDecoder.decode(""))
    }

    override fun onStateChanged(state: Boolean) {
        bbase.fff(StringDecoder.decode(""), StringDecoder.decode(""))
    }

    private fun checkFightReminder() {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        // The fight reminder is allowed from 18:00 through 21:59 local time.
        if (hour < 18 || hour >= 22) {
            return
        }
        // isSameDay stamps today before the disabled check, so a day on which PrefStore reports
        // disabled still uses up that day's reminder.
        if (isSameDay(StringDecoder.decode(""))) {
            return
        }
        if (PrefStore.INSTANCE.isDisabled()) {
            return
        }
        var disposable: Disposable? = null
        val observable =
            FightRepository.fetchFighterInfo(TimeTrigger(StringDecoder.decode(""), "", 2, null))
        // The subscription disposes itself on error, or after a non-null result. A null
        // FighterInfo sends nothing and leaves the subscription undisposed.
        disposable = observable.subscribeOn(Schedulers.ffe())
            .observeOn(gcp.fff())
            .subscribe(
                { info: FighterInfo? ->
                    if (info != null) {
                        PushNotifier.INSTANCE.notifyFight(bbase.ffc() as Context, info)
                        val element = disposable
                        if (element != null && !element.isDisposed) {
                            element.dispose()
                        }
                    }
                },
                { throwable: Throwable? ->
                    throwable!!.printStackTrace()
                    val element = disposable
                    if (element != null && !element.isDisposed) {
                        element.dispose()
                    }
                }
            )
    }

    private fun checkHouseReminder() {
        if (isSessionEnabled()) {
            // With reminders enabled the window is 21:35–22:35 inclusive; otherwise it is
            // 20:00–20:59.
            if (!isInTimeWindow(21, 35, 22, 35)) {
                return
            }
        } else {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = System.currentTimeMillis()
            val hour = calendar.get(Calendar.HOUR_OF_DAY)
            if (hour < 20 || hour >= 21) {
                return
            }
        }
        val count = RewardStore.count
        if (count >= 3) {
            return
        }
        // The notification requires fewer than 3 recorded rewards, a positive lastTime, and a
        // pcoinBalance of at least lastTime.
        if (RewardStore.lastTime <= 0 || RewardManager.INSTANCE.pcoinBalance < RewardStore.lastTime) {
            return
        }
        // The day marker is checked last, so failing an earlier gate does not use up today's
        // notification.
        if (isSameDay(StringDecoder.decode(""))) {
            return
        }
        PushNotifier.INSTANCE.notifyHouse(
            bbase.ffc() as Context,
            count,
            isSessionEnabled(),
        )
    }

    private fun checkDailySign() {
        if (isSessionEnabled()) {
            if (!isInTimeWindow(7, 10, 8, 10)) {
                return
            }
        } else {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = System.currentTimeMillis()
            val hour = calendar.get(Calendar.HOUR_OF_DAY)
            if (hour < 11 || hour >= 13) {
                return
            }
        }
        var disposable: Disposable? = null
        // The emitted value is true when a reminder is due, which means there is no row for today
        // or today's row is unsigned. It is false only when today is already signed.
        val observable = Observable.create<Boolean> { emitter: ObservableEmitter<Boolean> ->
            val item = SignDayDbHelper.findItemByDate(TimeFormatter.formatNow())
            if (null == item) {
                emitter.onNext(true)
            } else if (item.isSigned) {
                emitter.onNext(false)
            } else {
                emitter.onNext(true)
            }
        }
        // There is no observeOn, so the callback runs on whatever thread emits, as chosen by
        // subscribeOn.
        disposable = observable.subscribeOn(Schedulers.ffe())
            .subscribe { signed: Boolean ->
                if (signed) {
                    // The day marker is consulted and stamped only when a reminder is due.
                    if (isSameDay(StringDecoder.decode(""))) {
                        val element = disposable
                        if (element != null && !element.isDisposed) {
                            element.dispose()
                        }
                        return@subscribe
                    } else {
                        PushNotifier.INSTANCE.notifyDailySign(
                            bbase.ffc() as Context,
                            isSessionEnabled()
                        )
                    }
                }
                val element = disposable
                if (element != null && !element.isDisposed) {
                    element.dispose()
                }
            }
    }

    private fun checkTreasureBox() {
        // openType stays 0 outside the session branch, the same value used for the first session
        // window.
        var openType = 0
        if (isSessionEnabled()) {
            if (isInTimeWindow(8, 35, 9, 35)) {
                openType = 0
            } else if (isInTimeWindow(11, 45, 12, 45)) {
                openType = 1
            } else if (isInTimeWindow(15, 35, 16, 35)) {
                openType = 2
            } else if (isInTimeWindow(18, 24, 19, 24)) {
                openType = 3
            } else {
                return
            }
        } else {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = System.currentTimeMillis()
            val hour = calendar.get(Calendar.HOUR_OF_DAY)
            if (hour < 10 || hour >= 23) {
                return
            }
        }
        LogUtil.logVerbose(
            StringDecoder.decode(""),
            BaseStore.create(StringDecoder.decode(""))
                .getBoolean(StringDecoder.decode(""), true)
                .toString())
        // A missing flag counts as true. Because of &&, isSameDay runs, and stamps the day, only
        // when the flag is true.
        if (BaseStore.create(StringDecoder.decode(""))
                .getBoolean(StringDecoder.decode(""), true) && !isSameDay(StringDecoder.decode(""))) {
            PushNotifier.INSTANCE.notifyTreasureBox(
                bbase.ffc() as Context,
                isSessionEnabled(),
                openType
            )
        }
    }

    private fun checkLuckyWheel() {
        if (isSessionEnabled()) {
            if (!isInTimeWindow(17, 12, 18, 12)) {
                return
            }
        } else {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = System.currentTimeMillis()
            val hour = calendar.get(Calendar.HOUR_OF_DAY)
            if (hour < 10 || hour >= 23) {
                return
            }
        }
        // Because of &&, the day marker is stamped only when saveIfChanged returns true.
        if (SharedPrefHelper.INSTANCE.saveIfChanged(StringDecoder.decode("")) && !isSameDay(StringDecoder.decode(""))) {
            PushNotifier.INSTANCE.notifyLuckyWheel(
                bbase.ffc() as Context,
                isSessionEnabled()
            )
        }
    }

    private fun checkKnifeHit() {
        if (isSessionEnabled()) {
            if (!isInTimeWindow(14, 25, 15, 25)) {
                return
            }
        } else {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = System.currentTimeMillis()
            val hour = calendar.get(Calendar.HOUR_OF_DAY)
            if (hour < 14 || hour >= 16) {
                return
            }
        }
        if (!isSameDay(StringDecoder.decode(""))) {
            PushNotifier.INSTANCE.notifyKnifeHit(
                bbase.ffc() as Context,
                isSessionEnabled()
            )
        }
    }

    private fun checkMonopolyBoard() {
        if (isSessionEnabled()) {
            if (!isInTimeWindow(10, 23, 11, 23)) {
                return
            }
        } else {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = System.currentTimeMillis()
            val hour = calendar.get(Calendar.HOUR_OF_DAY)
            // Without session reminders, the board reminder is allowed from 20:00 through 21:59.
            if (hour < 20 || hour >= 22) {
                return
            }
        }
        if (!isSameDay(StringDecoder.decode(""))) {
            PushNotifier.INSTANCE.notifyMonopolyBoard(
                bbase.ffc() as Context,
                isSessionEnabled()
            )
        }
    }

    private fun checkMonopolyTiming() {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)
        // The reminder fires only when a minute check happens to land at minute 0 of 8, 12, 16 or
        // 20 o'clock and the dice balance is zero. There is no day marker, and minute checks are
        // more than 60 s apart, so each listed hour sends at most one notification and may send
        // none.
        if (hour == 8 || hour == 12 || hour == 16 || hour == 20) {
            if (minute == 0) {
                if (DicePrefs.INSTANCE.diceBalance == 0) {
                    PushNotifier.INSTANCE.notifyMonopolyTiming(
                        bbase.ffc() as Context,
                        hour
                    )
                }
            }
        }
    }

    private fun isSessionEnabled(): Boolean {
        return SignRemindPrefs.INSTANCE.isRemindEnabled
    }

    // Stores today's date under the key; true if today was already stored.
    private fun isSameDay(key: String): Boolean {
        // An empty stored value counts as first use. A different stored date is replaced with
        // today and reports false. For example, a stored yesterday makes this call return false
        // and the next call today return true.
        var result = false
        val today = TimeFormatter.formatNow()
        val store = BaseStore.createDefault().getString(key, "")
        if (TextUtils.isEmpty(store)) {
            BaseStore.createDefault().putString(key, today)
        } else if (TextUtils.equals(today, store)) {
            result = true
        } else {
            BaseStore.createDefault().remove(key)
            BaseStore.createDefault().putString(key, today)
        }
        return result
    }

    // Lowers the stored countdown by 3; true once it reaches zero.
    private fun consumeCountdown(key: String): Boolean {
        // The value -1 means the key is absent, and the method then returns false without writing.
        // For example, 5 becomes 2, is stored and returns false; the next call gives -1, removes
        // the key and returns true.
        var result = false
        var count = BaseStore.createDefault().getLong(key, -1L)
        if (count != -1L) {
            count -= 3
            if (count <= 0) {
                result = true
                BaseStore.createDefault().remove(key)
            } else {
                BaseStore.createDefault().putLong(key, count)
            }
        }
        return result
    }

    /**
     * Both bounds are inclusive to the minute. For (7, 10, 8, 10), 7:09 is false, 7:10 and 8:10
     * are true, and 8:11 is false. A window that crosses midnight can never match.
     */
    private fun isInTimeWindow(
        startHour: Int,
        startMinute: Int,
        endHour: Int,
        endMinute: Int
    ): Boolean {
        val calendar = Calendar.getInstance()
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)
        if (hour < startHour || (hour == startHour && minute < startMinute)) {
            return false
        }
        if (hour > endHour || (hour == endHour && minute > endMinute)) {
            return false
        }
        return true
    }
}
