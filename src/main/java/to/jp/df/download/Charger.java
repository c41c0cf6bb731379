/*
 * Base class for progress chargers. Subclasses drive start, pause, resume and stop. This class
 * holds a progress capped at 1.0, a ChargerState and two optional callbacks. setProgress reports
 * every change to the progress listener. It fires the full callback at most once until reset
 * clears the fullNotified flag.
 */
package to.jp.df.download;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import feka.game.coins.fight.presenter.ChargerState;

public abstract class Charger {
    public static final Companion COMPANION = new Companion((ConstructorMarker) null);
    /**
     * Set once onFull has fired. Only reset clears it, so later setProgress calls at or above 1.0
     * stay silent.
     */
    private boolean fullNotified;
    private Function0<Unit> onFull;
    private Function1<? super Float, Unit> onProgressChanged;
    private float progress;
    private ChargerState state = ChargerState.Stop;

    public abstract void pause();

    public abstract void resume();

    public abstract void start();

    public abstract void stop();

    public float getProgress() {
        return this.progress;
    }

    public void setProgress(float value) {
        // Clamps only from above: 1.3 is stored as 1.0, while a negative value is stored as is.
        // The listener and the full check below both receive the unclamped value.
        this.progress = Math.min(value, 1.0f);
        Function1<? super Float, Unit> elementTransform = this.onProgressChanged;
        if (elementTransform != null) {
            Unit unitValue = (Unit) elementTransform.invoke(Float.valueOf(value));
        }
        // The full callback fires once per charge, and only while running.
        if (value >= 1.0f && !this.fullNotified && this.state.atLeast(ChargerState.Running)) {
            Function0<Unit> producer = this.onFull;
            if (producer != null) {
                Unit unitValue2 = (Unit) producer.invoke();
            }
            this.fullNotified = true;
        }
    }

    public final void setOnFull(Function0<Unit> block) {
        this.onFull = block;
    }

    public final void setOnProgressChanged(Function1<? super Float, Unit> block) {
        this.onProgressChanged = block;
    }

    public final ChargerState getState() {
        return this.state;
    }

    public final void setState(ChargerState chargerState) {
        Checks.checkNotNullParameter(chargerState, StringDecoder.decode(""));
        this.state = chargerState;
    }

    /**
     * Progress 0 is reported to the listener before the flag is cleared. Because 0 is below 1.0,
     * the full callback cannot fire during reset.
     */
    public void reset() {
        setProgress(0.0f);
        this.fullNotified = false;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(ConstructorMarker constructorMarker) {
            this();
        }
    }
}
