/*
 * A frame layout that inflates the fight button layout, which holds a Lottie animation, and
 * reports presses through an optional onPress callback. The callback fires from onTouchEvent on
 * the down event. The click listener is the shared FightButton$1 instance. setBtnEnable stores the
 * flag and plays or cancels the animation. View lookups go through findCachedView, which memoizes
 * findViewById results by id.
 */
package feka.game.coins.fight.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;

import feka.game.coins.R;

import java.util.HashMap;

import to.jp.df.download.Checks;
import to.jp.df.download.ConstructorMarker;
import kotlin.jvm.functions.Function0;
import to.jp.df.download.StringDecoder;
import kotlin.Unit;

public final class FightButton extends FrameLayout {
    private boolean btnEnable;
    private HashMap $_$_cachedViews;

    private Function0<Unit> onPress;

    public FightButton(Context context) {
        this(context, null, 0, 6, null);
    }

    public FightButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    // Falls back to defaults for the arguments flagged in the mask.
    public FightButton(Context context, AttributeSet attrs, int defStyle, int i2, ConstructorMarker constructorMarker) {
        this(context, (i2 & 2) != 0 ? null : attrs, (i2 & 4) != 0 ? 0 : defStyle);
    }

    public FightButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Checks.checkNotNullParameter(context, StringDecoder.decode(""));
        inflate(context, R.layout.fight_button, this);

        // Registering a listener also makes the view clickable. super.onTouchEvent then returns
        // true for the press, so the rest of the gesture is delivered here.
        setOnClickListener((View.OnClickListener) FightButton$1.INSTANCE);
    }

    public final Function0<Unit> getOnPress() {
        return this.onPress;
    }

    public final void setOnPress(Function0<Unit> onPress) {
        this.onPress = onPress;
    }

    public final boolean getBtnEnable() {
        return this.btnEnable;
    }

    public final void setBtnEnable(boolean enable) {
        this.btnEnable = enable;
        if (enable) {
            // findCachedView returns null if the layout has no anim_view, so both branches allow
            // for it being absent.
            LottieAnimationView fightButton = (LottieAnimationView) findCachedView(R.id.anim_view);
            if (fightButton != null) {
                fightButton.playAnimation();
            }
        } else {
            LottieAnimationView fightButton2 = (LottieAnimationView) findCachedView(R.id.anim_view);
            if (fightButton2 != null) {
                fightButton2.cancelAnimation();
            }
        }
    }

    /**
     * Stops the animation without changing btnEnable, so getBtnEnable can still report true
     * afterwards.
     */
    public final void cancelAnim() {
        LottieAnimationView fightButton = (LottieAnimationView) findCachedView(R.id.anim_view);
        if (fightButton != null) {
            fightButton.cancelAnimation();
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        Function0<Unit> onPress;
        Unit fightButton;

        // Notify on press-down, before the click completes.
        if (event != null && event.getActionMasked() == 0 && (onPress = getOnPress()) != null) {
            fightButton = onPress.invoke();
        }

        return super.onTouchEvent(event);
    }

    // Caches findViewById lookups by id.
    public View findCachedView(final int i) {
        if (this.$_$_cachedViews == null) {
            // The map is created on the first lookup.
            this.$_$_cachedViews = new HashMap();
        }

        View sm = (View) this.$_$_cachedViews.get(i);
        // A miss calls findViewById. For an id not in the hierarchy, null is stored, but get still
        // returns null, so that id is searched again on every call.
        if (sm == null) {
            sm = findViewById(i);
            this.$_$_cachedViews.put(i, sm);
        }
        return sm;
    }
}
