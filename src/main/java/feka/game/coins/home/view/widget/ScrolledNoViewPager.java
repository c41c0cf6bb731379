/*
 * A ViewPager whose touch swiping is gated by the canScroll flag, which starts out false. While
 * the flag is false, both touch hooks return false without passing the event to the pager. Page
 * changes made from code through ViewPager's own methods are not gated.
 */
package feka.game.coins.home.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import to.jp.df.download.Checks;
import to.jp.df.download.ConstructorMarker;
import to.jp.df.download.StringDecoder;

public final class ScrolledNoViewPager extends ViewPager {
    private boolean canScroll;

    public ScrolledNoViewPager(Context context) {
        this(context, null, 2, null);
    }

    public ScrolledNoViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Checks.paramNotNull(context, StringDecoder.decode(""));
    }

    public final boolean getCanScroll() {
        return this.canScroll;
    }

    public final void setCanScroll(boolean z) {
        this.canScroll = z;
    }

    @Override // androidx.viewpager.widget.ViewPager
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The && short-circuits, so with canScroll false the superclass never sees the gesture and
        // never starts a drag. Child views keep receiving their touches.
        return this.canScroll && super.onInterceptTouchEvent(event);
    }

    @Override // androidx.viewpager.widget.ViewPager
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false here also tells the parent that the pager did not use the event, so the
        // touch can go to the views under it.
        return this.canScroll && super.onTouchEvent(event);
    }

    // Default-argument constructor: mask bit 2 drops the attribute set.
    public ScrolledNoViewPager(Context context, AttributeSet attributeSet, int i, ConstructorMarker constructorMarker) {
        this(context, (i & 2) != 0 ? (AttributeSet) null : attributeSet);
    }
}
