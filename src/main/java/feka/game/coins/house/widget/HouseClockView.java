/*
 * A countdown widget for a house box. It shows the remaining time as text, fills a bar as the
 * countdown nears zero, and spins an icon. setCurCountDown drives it: it recomputes the bar, the
 * text and the spin from state, maxCountDown and the new value. setState and setMaxCountDown only
 * store their values, so they must be called before setCurCountDown for their change to show.
 * State 0 shows no text and a fixed three-quarter bar. State 2 shows the house_full string and a
 * full bar and stops the spin. Any other state shows a formatted hours, minutes and seconds value
 * and a proportional bar.
 */
package feka.game.coins.house.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import feka.game.coins.R;

import java.util.Arrays;
import java.util.HashMap;

import kotlin.TypeCastException;

import to.jp.df.download.ConstructorMarker;
import to.jp.df.download.DeviceInfo2;
import to.jp.df.download.Formats;
import to.jp.df.download.Checks;
import to.jp.df.download.StringDecoder;

public final class HouseClockView extends LinearLayout {
    public static final Companion Companion = new Companion(null);
    private HashMap _$_findViewCache;
    /**
     * Treated as a number of seconds when the text is built.
     */
    private long curCountDown;
    /**
     * True while a spin tick is queued or running. It keeps the runnable from being posted more
     * than once.
     */
    private boolean running;
    private final Runnable spinRunnable;
    private int state;
    private long maxCountDown;
    /**
     * The icon's current angle in degrees, kept from 0 up to but not including 360.
     */
    private float rotation;
    private int progressHeight;
    /**
     * The bar's full size in pixels, from 62dp by 12dp; at density 3 that is 186 by 36 px.
     */
    private int progressWidth;

    /**
     * These static accessors let the anonymous runnable reach the private tick method and angle.
     */
    public static final void scheduleTickOf(HouseClockView view) {
        view.scheduleTick();
    }

    public static final float rotationOf(HouseClockView view) {
        return view.rotation;
    }

    public static final void setRotationOf(HouseClockView view, float rotation) {
        view.rotation = rotation;
    }

    public HouseClockView(Context context) {
        this(context, null, 0, 6, null);
    }

    public HouseClockView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public HouseClockView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Checks.paramNotNull(context, StringDecoder.decode(""));
        View.inflate(context, R.layout.house_clock_view, this);
        this.progressWidth = DeviceInfo2.dpToPx(context, 62.0f);
        this.progressHeight = DeviceInfo2.dpToPx(context, 12.0f);
        // Each run turns the icon 2 degrees, wrapping at 360, and then asks scheduleTick to post
        // the runnable again. At 100 ms per tick, one full turn takes 180 ticks, or 18 seconds.
        this.spinRunnable = new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                HouseClockView.setRotationOf(HouseClockView.this, (HouseClockView.rotationOf(HouseClockView.this) + 2.0f) % 360.0f);
                ImageView imageView = (ImageView) HouseClockView.this._$_findCachedViewById(R.id.iv_spin);
                Checks.valueNotNull(imageView, StringDecoder.decode(""));
                imageView.setRotation(HouseClockView.rotationOf(HouseClockView.this));
                // scheduleTick posts again only while running is true, so a tick that runs after
                // stopTicking does not keep the loop going.
                HouseClockView.scheduleTickOf(HouseClockView.this);
            }
        };
    }

    public final long getMaxCountDown() {
        return this.maxCountDown;
    }

    public final void setMaxCountDown(long j) {
        // Only stored; the bar uses it on the next setCurCountDown.
        this.maxCountDown = j;
    }

    public final long getCurCountDown() {
        return this.curCountDown;
    }

    public final void setCurCountDown(long j) {
        this.curCountDown = j;
        updateProgress();
    }

    public final int getState() {
        return this.state;
    }

    public final void setState(int i) {
        this.state = i;
    }

    private final String getCurCountDownStr() {
        String str;
        if (this.state == 0) {
            return "";
        }
        int state2 = this.state;
        if (state2 != 2) {
            // Splits seconds into parts; for example, 3725 gives 1 hour, 2 minutes and 5 seconds.
            int totalSeconds = (int) this.curCountDown;
            int seconds = totalSeconds % 60;
            int i = totalSeconds / 60;
            int minutes = i % 60;
            int hours = i / 60;
            Formats formats = Formats.INSTANCE;
            String format = StringDecoder.decode("");
            Object[] objArr = {Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds)};
            str = String.format(format, Arrays.copyOf(objArr, objArr.length));
            Checks.valueNotNull(str, StringDecoder.decode(""));
        } else {
            str = getContext().getString(R.string.house_full);
            Checks.valueNotNull(str, StringDecoder.decode(""));
        }
        return str;
    }

    private final void updateProgress() {
        float progress = 1.0f;
        if (this.maxCountDown > 0) {
            // Progress is the fraction of time that has passed, clamped to the range 0 to 1. For
            // example, max 3600 and current 900 give 1 - 0.25 = 0.75. A max of 0 or less leaves
            // progress at 1.
            progress = Math.min(Math.max(1.0f - (((float) this.curCountDown) / ((float) this.maxCountDown)), 0.0f), 1.0f);
        }
        View v_progress = _$_findCachedViewById(R.id.v_progress);
        if (v_progress != null) {
            ViewGroup.LayoutParams layoutParams = v_progress.getLayoutParams();
            if (layoutParams != null) {
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) layoutParams;
                int state2 = this.state;
                if (state2 == 0) {
                    lp.width = (int) (((float) this.progressWidth) * 0.75f);
                } else if (state2 != 2) {
                    // A counting state scales the width by progress but keeps at least 1 px. At
                    // 186 px wide, progress 0.75 gives 139 px, and progress 0 gives 1 px.
                    lp.width = Math.max((int) (((float) this.progressWidth) * progress), 1);
                } else {
                    lp.width = this.progressWidth;
                }
                // Height follows width until the width reaches the full height, so a short bar is
                // never taller than it is wide. For example, width 20 px with a full height of 36
                // px gives height 20.
                lp.height = lp.width < this.progressHeight ? lp.width : this.progressHeight;
                v_progress.setLayoutParams(lp);
            } else {
                // Reached only when the bar has no layout params. The cast above expects the bar
                // to sit in a ConstraintLayout.
                throw new TypeCastException(StringDecoder.decode(""));
            }
        }
        TextView tv = (TextView) _$_findCachedViewById(R.id.tv);
        Checks.valueNotNull(tv, StringDecoder.decode(""));
        tv.setText(getCurCountDownStr());
        // Every update also starts or stops the spin: state 2 stops it, and any other state,
        // including 0, starts it if it is not already running.
        if (this.state == 2) {
            stopTicking();
        } else {
            startTicking();
        }
    }

    private final void startTicking() {
        // Without this check, repeated setCurCountDown calls would queue several copies of the
        // runnable, and the icon would spin faster.
        if (!this.running) {
            this.running = true;
            scheduleTick();
        }
    }

    private final void stopTicking() {
        if (this.running) {
            this.running = false;
            // removeCallbacks drops the pending post, so the spin stops at once.
            removeCallbacks(this.spinRunnable);
        }
    }

    private final void scheduleTick() {
        if (this.running) {
            postDelayed(this.spinRunnable, 100);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends the loop so the detached view stops posting to itself. Reattaching does not restart
        // the spin until setCurCountDown runs again.
        stopTicking();
    }

    // Default-argument constructor: mask bit 2 drops the attribute set, bit 4 the style.
    public HouseClockView(Context context, AttributeSet attributeSet, int i, int i2, ConstructorMarker constructorMarker) {
        this(context, (i2 & 2) != 0 ? (AttributeSet) null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }

    /**
     * Same lazy id cache as in the other widgets. The runnable uses it on every tick, so after the
     * first lookup the icon view comes from the map.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(ConstructorMarker constructorMarker) {
            this();
        }
    }
}
