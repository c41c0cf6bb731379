/*
 * Drives a fight round by round: startFight wires two chargers to a shared RewardSlot, and reset
 * puts both of its counters at 3. When a charger fills, it takes one from its counter and ends the
 * round through finish. advanceRound then either moves to the next level or calls checkOutcome,
 * which reports a win or a loss to ResultRepository. All UI calls go through getEventsListener, so
 * they do nothing when the view does not implement that listener. tick only moves the bar between
 * begin and finish.
 */
package to.jp.df.download

import android.os.Handler
import android.os.Looper
import feka.game.coins.fight.bean.FighterInfo

class FightPresenter : BasePresenter<LoadingView>() {

    /**
     * Set by begin and cleared by finish; tick does nothing while it is false.
     */
    private var running = false
    private var tickCount = 0
    private val state = RewardSlot(this)
    /**
     * Epoch millis taken by begin; 0 means no round is being timed.
     */
    private var startTime = 0L

    fun getState() = state

    private var interactive: Boolean = false
    fun isInteractive(): Boolean = interactive

    /**
     * This is the counter the secondary charger decrements, and checkOutcome treats 0 here as
     * defeat.
     */
    fun getPlayerHp(): Int = state.getAttemptsLeft()

    /**
     * This is the counter the primary charger decrements, and checkOutcome treats 0 here as
     * victory.
     */
    fun getEnemyHp(): Int = state.getMaxAttempts()

    fun getFighterId(): String? = state.getLabel()

    fun getEventsListener(): GameEvents.GameEventsListener? = view as? GameEvents.GameEventsListener

    fun getMaxRounds(): Int = 3

    fun startFight(info: FighterInfo, entryId: String) {
        state.setFighter(info)
        state.setLabel(entryId)

        val handler = Handler(Looper.getMainLooper())
        // When the primary bar is full, max attempts drop by one (for example 3 becomes 2), and
        // finish stops both chargers.
        primaryCharger = HandlerCharger(handler).also {
            it.setOnProgressChanged { progress ->
                getEventsListener()?.setMutedWithVolume(true, progress)
            }
            // 充满后次数 - 1，并结束本轮充能
            it.setOnFull {
                state.setMaxAttempts(state.getMaxAttempts() - 1)
                finish()
                getEventsListener()?.setMutedWithMode(false, state.getMaxAttempts())
            }
        }
        // The secondary charger starts from info.accumulation, and a full bar costs one attempt
        // left.
        secondaryCharger = TickCharger(info.accumulation, handler, 0, 4, null).also { charger ->
            charger.setOnProgressChanged { progress ->
                getEventsListener()?.setMutedWithVolume(false, progress)
            }
            // 充满后剩余次数 - 1，并结束本轮充能
            charger.setOnFull {
                state.setAttemptsLeft(state.getAttemptsLeft() - 1)
                finish()
                getEventsListener()?.setMutedWithMode(true, state.getAttemptsLeft())
            }
        }

        // 奖励未展示时可交互
        interactive = !state.isRewardShown()

        reset()
    }

    /**
     * 初始化状态
     */
    fun reset() {
        // Each reset adds one to the streak, which is later sent with the result.
        state.setStreak(state.getStreak() + 1)
        state.setScore(0)

        primaryCharger?.reset()
        secondaryCharger?.reset()

        // Both counters go back to 3, so three full bars on one side end the fight.
        state.setMaxAttempts(3)
        state.setAttemptsLeft(3)

        getEventsListener()?.resetFightViews()
        getEventsListener()?.showMask()
        if (!state.isRewardShown()) {
            getEventsListener()?.showGuide()
        } else {
            getEventsListener()?.showFightStart()
        }
    }

    /**
     * 直接显示奖励
     */
    fun fastForward() {
        state.setRewardShown(true)
        getEventsListener()?.showFightStart()
    }

    /**
     * 结束
     */
    fun checkOutcome() {
        // Defeat is checked first, so the fight counts as a loss when both counters reach 0.
        if (state.getAttemptsLeft() <= 0) {
            reportDefeat()
        } else if (state.getMaxAttempts() <= 0) {
            reportVictory()
        }
    }

    private fun reportDefeat() {
        getEventsListener()?.showLose()
        // The uid falls back to 0 when no fighter is set; the label must have been set by
        // startFight, or the !! throws.
        val id = state.getFighter()?.fighterUid ?: 0L
        val entryId = state.getLabel()!!
        val streak = state.getStreak()
        // Result flag 0 marks this loss, while reportVictory sends 1; the score is passed
        // alongside the request.
        ResultRepository.fetch(FighterTriggerRequest(id, entryId, 0, "", streak, 8, null), state.getScore())
    }

    fun advanceRound() {
        // The score counts completed rounds and feeds setLevel and the result upload.
        val score = state.getScore() + 1
        state.setScore(score)

        // 重置 bar 状态
        primaryCharger?.reset()
        secondaryCharger?.reset()

        getEventsListener()?.closeActivity()

        // 检查是否双方体力都有剩余
        if (state.getAttemptsLeft() > 0 && state.getMaxAttempts() > 0) {
            getEventsListener()?.setLevel(state.getScore())
        } else {
            // This branch runs only when a counter is spent, so checkOutcome always reports a
            // result here.
            checkOutcome()
        }
    }
    private fun reportVictory() {
        getEventsListener()?.showVictory()
        val id = state.getFighter()?.fighterUid ?: 0L
        val entryId = state.getLabel()!!
        val streak = state.getStreak()
        ResultRepository.fetch(FighterTriggerRequest(id, entryId, 1, "", streak, 8, null), state.getScore())
    }

    private var primaryCharger: Charger? = null
    private var secondaryCharger: Charger? = null
    fun resume() {
        primaryCharger?.resume()
        secondaryCharger?.resume()
    }
    fun pause() {
        primaryCharger?.pause()
        secondaryCharger?.pause()
    }
    fun cancel() {
        primaryCharger?.stop()
        secondaryCharger?.stop()
    }
    fun tick() {
        // Each tick asks for 0.05 more, and HandlerCharger spreads that over about five steps of
        // 0.01.
        if (primaryCharger != null && running) {
            tickCount++
            primaryCharger?.setProgress(primaryCharger!!.getProgress() + 0.05f)
        }
    }

    fun begin() {
        running = true
        tickCount = 0
        startTime = System.currentTimeMillis()
        primaryCharger?.start()
        secondaryCharger?.start()
        // The score is 1 only after the first advanceRound, so this stop/reset pair applies to the
        // second round.
        if (state.getScore() == 1) {
            getEventsListener()?.stop()
        }
        getEventsListener()?.setMuted(true)
    }

    // 停止充能，并上报本轮耗时与 tick 次数
    fun finish() {
        running = false
        primaryCharger?.stop()
        secondaryCharger?.stop()
        if (state.getScore() == 1) {
            getEventsListener()?.reset()
        }
        getEventsListener()?.setMuted(false)
        val ms = mutableMapOf<String, Any?>()
        // A finish without a prior begin reports 0 ms; clearing startTime makes a repeated finish
        // report 0 as well.
        if (startTime > 0) {
            ms[StringDecoder.decode("")] = System.currentTimeMillis() - startTime
        } else {
            ms[StringDecoder.decode("")] = 0L
        }
        startTime = 0L
        ms[StringDecoder.decode("")] = tickCount
        AppLogger.instance.report(StringDecoder.decode(""), ms)
    }
}
