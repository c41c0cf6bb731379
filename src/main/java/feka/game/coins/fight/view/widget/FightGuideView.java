/*
 * A vertical linear layout that inflates the fight guide layout and holds its step state, starting
 * at 1. The button's listener, FightGuideView$1, reads and writes curState and calls the two
 * callbacks, so these accessors are its interface. resetGuide returns the view to step 1 so it can
 * be reused. Child views are fetched through findCachedView, memoized by id.
 */
package feka.game.coins.fight.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import feka.game.coins.R;

import java.util.HashMap;

import to.jp.df.download.Checks;
import to.jp.df.download.ConstructorMarker;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;
import to.jp.df.download.StringDecoder;
import kotlin.Unit;

public final class FightGuideView extends LinearLayout {
    /**
     * The guide step, from 1 to 4. The click handler ignores any other value.
     */
    private int curState = 1;
    private HashMap $_$_cachedViews;

    private Function1<? super Integer, Unit> cbStateChanged;
    private Function0<Unit> cbGuideComplete;

    public FightGuideView(Context context) {
        this(context, null, 0, 6, null);
    }

    public FightGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    // Falls back to defaults for the arguments flagged in the mask.
    public FightGuideView(Context context, AttributeSet attrs, int defStyle, int i2, ConstructorMarker constructorMarker) {
        this(context, (i2 & 2) != 0 ? null : attrs, (i2 & 4) != 0 ? 0 : defStyle);
    }

    public FightGuideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Checks.checkNotNullParameter(context, StringDecoder.decode(""));

        // 1 is VERTICAL, set before inflating so the inflated children stack top to bottom.
        setOrientation(1);
        inflate(context, R.layout.fight_guide_view, this);

        ((TextView) findCachedView(R.id.btn)).setOnClickListener((View.OnClickListener) new FightGuideView$1(this));
    }

    public final Function1<Integer, Unit> getCbStateChanged() {
        // Unchecked cast from the wildcard type; the listener only ever passes an Integer state.
        return (Function1<Integer, Unit>) this.cbStateChanged;
    }

    public final void setCbStateChanged(Function1<? super Integer, Unit> cbStateChanged) {
        this.cbStateChanged = cbStateChanged;
    }

    public final Function0<Unit> getCbGuideComplete() {
        return this.cbGuideComplete;
    }

    public final void setCbGuideComplete(Function0<Unit> cbGuideComplete) {
        this.cbGuideComplete = cbGuideComplete;
    }

    public final int getCurState() {
        return this.curState;
    }

    public final void setCurState(int i) {
        this.curState = i;
    }

    /**
     * Hides the arrow and restores the first message without calling either callback.
     */
    public final void resetGuide() {
        this.curState = 1;

        ImageView arrow = (ImageView) findCachedView(R.id.iv_arrow);
        if (arrow != null) {
            arrow.setVisibility(8);
        }
        ((TextView) findCachedView(R.id.tv)).setText(R.string.fight_guide_1);
    }

    // Caches findViewById lookups by id.
    public View findCachedView(final int i) {
        if (this.$_$_cachedViews == null) {
            this.$_$_cachedViews = new HashMap();
        }

        View sm = (View) this.$_$_cachedViews.get(i);
        // A null lookup is stored but still reads back as null, so a missing id is searched again
        // on every call.
        if (sm == null) {
            sm = findViewById(i);
            this.$_$_cachedViews.put(i, sm);
        }
        return sm;
    }
}
