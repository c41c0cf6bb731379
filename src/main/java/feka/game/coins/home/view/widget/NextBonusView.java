/*
 * Shows a sentence that announces a bonus count, with the number itself in color. setNum stores
 * the count and rebuilds the text, and a negative count hides the view. The count starts at -1,
 * but the constructor does not call refreshText. Visibility and text therefore change only once
 * setNum runs.
 */
package feka.game.coins.home.view.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import feka.game.coins.R;

import java.util.HashMap;

import to.jp.df.download.Checks;
import to.jp.df.download.ConstructorMarker;
import to.jp.df.download.StringDecoder;
import to.jp.df.download.StringSearch;

public final class NextBonusView extends FrameLayout {
    private HashMap _$_findViewCache;
    private int num;

    public NextBonusView(Context context) {
        this(context, null, 0, 6, null);
    }

    public NextBonusView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public NextBonusView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Checks.paramNotNull(context, StringDecoder.decode(""));
        LayoutInflater.from(context).inflate(R.layout.next_bonus_view, (ViewGroup) this, true);
        // -1 is the hidden value: any negative number makes refreshText set the view to GONE.
        this.num = -1;
    }

    public final int getNum() {
        return this.num;
    }

    public final void setNum(int i) {
        this.num = i;
        refreshText();
    }

    private final void refreshText() {
        if (this.num < 0) {
            // 8 is View.GONE and the 0 below is View.VISIBLE, so a hidden view also gives up its
            // layout space.
            setVisibility(8);
            return;
        }
        setVisibility(0);
        String numStr = String.valueOf(this.num);
        Context context = getContext();
        // The number is put into the next_bonus_roll format string. With no context the text falls
        // back to empty, and the search below then finds nothing.
        String text = context != null ? context.getString(R.string.next_bonus_roll, numStr) : null;
        if (text == null) {
            text = "";
        }
        SpannableString ss = new SpannableString(text);
        // Finds where the number's digits sit in the formatted sentence. A negative result means
        // the span is skipped and the plain text is shown.
        int index = StringSearch.indexOf(text, numStr, 0, false, 6, null);
        // Flag 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE. The span runs from index for
        // numStr.length() characters; for example, num 12 found at index 7 colors characters 7 and
        // 8.
        if (index >= 0) {
            // Highlights the number inside the sentence
            ss.setSpan(new ForegroundColorSpan(0xFFFFE54E), index, numStr.length() + index, 17);
        }
        // The TextView is looked up after the span is built, so a missing tv child means the
        // styled text is never shown.
        TextView tv = (TextView) _$_findCachedViewById(R.id.tv);
        if (tv != null) {
            tv.setText(ss);
        }
    }

    // Default-argument constructor: mask bit 2 drops the attribute set, bit 4 the style.
    public NextBonusView(Context context, AttributeSet attributeSet, int i, int i2, ConstructorMarker constructorMarker) {
        this(context, (i2 & 2) != 0 ? (AttributeSet) null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }

    /**
     * Same lazy id cache as in the other widgets: a stored null is looked up again on each call.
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
}
