/*
 * Animates a Charger's progress on a Handler. Raising the target stores the gap as pending
 * progress, and a task posted again every 16 ms moves at most 0.01 of it per step while the state
 * is Running. Lowering the target applies at once.
 */
package to.jp.df.download

import android.os.Handler
import feka.game.coins.fight.presenter.ChargerState
import kotlin.math.min

class HandlerCharger(private val handler: Handler) : Charger() {

    private var progress = 0f
    private val tickTask: () -> Unit = {
        // 1 次 tick 最多增加 0.01
        val delta = min(0.01f, progress)
        progress -= delta
        super.setProgress(super.getProgress() + delta)
        scheduleTick()
    }

    override fun getProgress() = super.getProgress()
    override fun setProgress(value: Float) {
        // A lower value skips the animation; a higher one replaces the pending gap rather than
        // adding to it, so 0.20 to 0.25 gives 0.05.
        if (super.getProgress() > value) super.setProgress(value)
        else {
            progress = value - super.getProgress()
            handler.post(tickTask)
        }
    }
    override fun reset() {
        super.reset()
        progress = 0f
    }

    override fun start() {
        setState(ChargerState.Running)
        handler.post(tickTask)
    }
    override fun resume() {
        if (getState().atLeast(ChargerState.Pause)) {
            setState(ChargerState.Running)
            scheduleTick()
        }
    }
    override fun pause() {
        if (getState().atLeast(ChargerState.Pause)) {
            setState(ChargerState.Pause)
        }
        // Callbacks are removed even when the state check fails, so the loop stops either way.
        handler.removeCallbacks(tickTask)
    }
    override fun stop() {
        setState(ChargerState.Stop)
        handler.removeCallbacks(tickTask)
    }

    // 仅 Running 状态才继续循环
    private fun scheduleTick() {
        if (progress > 0 && getState().atLeast(ChargerState.Running)) {
            handler.postDelayed(tickTask, 16L)
        }
    }
}
