/*
 * Charger driven by an Android Handler. start posts the tick runnable. Each tick raises progress
 * by one step, sets Stop at 1.0, and reposts itself after intervalMs while the state passes
 * atLeast(Running). reset takes the next duration from values in round-robin order and derives the
 * step count from it. pause and stop remove pending ticks, and resume reposts one.
 */
package to.jp.df.download;

import android.os.Handler;

import feka.game.coins.fight.presenter.ChargerState;

import java.util.List;

public final class TickCharger extends Charger {
    private final Handler handler;
    private int index;
    private final int intervalMs;
    private int stepCount;
    private final Runnable tick;
    private final List<Integer> values;

    public static final int getStepCount(TickCharger tickCharger) {
        return tickCharger.stepCount;
    }

    /**
     * Default-argument overload: when the mask has bit value 4 set, the interval falls back to 20
     * ms and the passed i is ignored.
     */
    public TickCharger(List list, Handler handler2, int i, int i2, ConstructorMarker constructorMarker) {
        this(list, handler2, (i2 & 4) != 0 ? 20 : i);
    }

    public TickCharger(List<Integer> values2, Handler handler2, int intervalMs2) {
        Checks.checkNotNullParameter(values2, StringDecoder.decode(""));
        Checks.checkNotNullParameter(handler2, StringDecoder.decode(""));
        this.values = values2;
        this.handler = handler2;
        this.intervalMs = intervalMs2;
        this.tick = new Runnable() {
            @Override
            public final void run() {
                TickCharger tickCharger = TickCharger.this;
                // Without a step count the progress advances by 1/150 per tick.
                tickCharger.setProgress(tickCharger.getProgress() + (TickCharger.getStepCount(TickCharger.this) != 0 ? 1.0f / ((float) TickCharger.getStepCount(TickCharger.this)) : 0.006666667f));
                // This check runs after setProgress, so the state is unchanged while setProgress
                // runs its full check, which requires atLeast(Running).
                if (TickCharger.this.getProgress() >= 1.0f) {
                    TickCharger.this.setState(ChargerState.Stop);
                }
                if (TickCharger.this.getState().atLeast(ChargerState.Running)) {
                    TickCharger.advanceTick(TickCharger.this);
                }
            }
        };
    }

    @Override
    public void reset() {
        super.reset();
        // With values [1000, 250] and interval 20, the first reset gives 1000/20 = 50 steps. The
        // second gives 250/20 = 12 with remainder 10, rounded up to 13. The third wraps back to
        // 1000. An empty list or a zero interval makes the integer arithmetic throw
        // ArithmeticException.
        int total = ((Number) this.values.get(this.index % this.values.size())).intValue();
        this.stepCount = total / this.intervalMs;
        if (total % this.intervalMs > 0) {
            this.stepCount++;
        }
        this.index = (this.index + 1) % this.values.size();
    }

    @Override
    public void start() {
        setState(ChargerState.Running);
        this.handler.post(this.tick);
    }

    @Override
    public void resume() {
        if (getState().atLeast(ChargerState.Pause)) {
            setState(ChargerState.Running);
            postNextTick();
        }
    }

    @Override
    public void pause() {
        if (getState().atLeast(ChargerState.Pause)) {
            setState(ChargerState.Pause);
        }
        // Pending ticks are removed in every state, but the state changes to Pause only when it
        // already passes atLeast(Pause).
        this.handler.removeCallbacks(this.tick);
    }

    @Override
    public void stop() {
        setState(ChargerState.Stop);
        this.handler.removeCallbacks(this.tick);
    }

    public static final void advanceTick(TickCharger tickCharger) {
        tickCharger.postNextTick();
    }

    private final void postNextTick() {
        this.handler.postDelayed(this.tick, (long) this.intervalMs);
    }
}
