/*
 * A bottom-bar item that inflates an icon-and-label layout into itself and fills both from the
 * BottomBarItemView styleable attributes when it is built. It dims while pressed and can show or
 * hide a red-point marker. The constructor and setRedPointVisible find their child views through
 * the same per-instance id cache.
 */
package feka.game.coins.home.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewKt;

import feka.game.coins.R;

import java.util.HashMap;

import to.jp.df.download.Checks;
import to.jp.df.download.ConstructorMarker;
import to.jp.df.download.StringDecoder;

public final class HomePopItemView extends ConstraintLayout {
    private HashMap _$_findViewCache;

    public HomePopItemView(Context context) {
        this(context, null, 0, 6, null);
    }

    public HomePopItemView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public HomePopItemView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Checks.paramNotNull(context, StringDecoder.decode("VBJN"));
        LayoutInflater.from(context).inflate(R.layout.layout_widget_bottom_item_view, (ViewGroup) this, true);
        // Index 0 of the styleable is read as the icon resource, falling back to 0 when the
        // attribute is absent, and index 1 is read as the label text. The array is recycled only
        // after both reads, so recycle must stay below them.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.BottomBarItemView);
        ImageView itemImage = (ImageView) _$_findCachedViewById(R.id.iv_item_img);
        if (itemImage != null) {
            itemImage.setImageResource(typedArray.getResourceId(0, 0));
        }
        TextView itemText = (TextView) _$_findCachedViewById(R.id.tv_item_text);
        if (itemText != null) {
            itemText.setText(typedArray.getText(1));
        }
        typedArray.recycle();
    }

    public final void setRedPointVisible(boolean visible) {
        View vs_red_point = _$_findCachedViewById(R.id.item_red_point);
        if (vs_red_point != null) {
            // If the layout has no red-point child, the call does nothing.
            ViewKt.setVisible(vs_red_point, visible);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event != null) {
            // Action 0 is ACTION_DOWN and 1 is ACTION_UP, so the item drops to 70% opacity on
            // press and returns to full opacity on release. Other actions leave alpha as it is.
            switch (event.getAction()) {
                case 0:
                    setAlpha((float) 0.7d);
                    break;
                case 1:
                    setAlpha(1.0f);
                    break;
            }
        }
        // The event still goes to the superclass whatever the action, so click and press handling
        // stay in place.
        return super.onTouchEvent(event);
    }

    // Default-argument constructor: mask bit 2 drops the attribute set, bit 4 the style.
    public HomePopItemView(Context context, AttributeSet attributeSet, int i, int i2, ConstructorMarker constructorMarker) {
        this(context, (i2 & 2) != 0 ? (AttributeSet) null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }

    /**
     * Caches findViewById results by id in a map that is created on first use. A stored null looks
     * the same as a miss, so an id missing from the layout is searched again on every call.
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
