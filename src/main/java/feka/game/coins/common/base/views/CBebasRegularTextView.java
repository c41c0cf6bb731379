/*
 * A TextView that applies a typeface taken from TypefaceCache when it is built. The one- and
 * two-argument constructors pass a bit mask to the five-argument constructor. That constructor
 * swaps in null or zero for each flagged argument, then delegates to the three-argument
 * constructor, which sets the font.
 */
package feka.game.coins.common.base.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import to.jp.df.download.Checks;
import to.jp.df.download.ConstructorMarker;
import to.jp.df.download.StringDecoder;
import to.jp.df.download.TypefaceCache;

public final class CBebasRegularTextView extends TextView {
    public CBebasRegularTextView(Context context) {
        // Mask 6 sets bits 2 and 4, so both the attribute set and the style default.
        this(context, null, 0, 6, null);
    }

    public CBebasRegularTextView(Context context, AttributeSet attributeSet) {
        // Mask 4 defaults only the style attribute, to 0.
        this(context, attributeSet, 0, 4, null);
    }

    public CBebasRegularTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Checks.checkNotNullParameter(context, StringDecoder.decode(""));
        Typeface typeface = TypefaceCache.getTypeface(context, StringDecoder.decode(""));
        setTypeface(typeface);
    }

    // Falls back to defaults for the arguments flagged in the mask.
    public CBebasRegularTextView(Context context, AttributeSet attributeSet, int defStyleAttr, int i2, ConstructorMarker constructorMarker) {
        this(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? 0 : defStyleAttr);
    }
}
