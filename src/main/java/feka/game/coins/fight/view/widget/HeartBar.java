/*
 * Horizontal row of heart icons showing heart lit hearts out of maxHeart. Setting heart rebuilds
 * every child image from scratch. Setting maxHeart or leftToRight changes nothing on screen until
 * the next setHeart call, so both should be set before heart.
 */
package feka.game.coins.fight.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import feka.game.coins.R;

import to.jp.df.download.ConstructorMarker;
import to.jp.df.download.Checks;
import to.jp.df.download.StringDecoder;
import to.jp.df.download.DeviceInfo2;

public final class HeartBar extends LinearLayout {
   private boolean leftToRight;
   private int heart;
   private int maxHeart;

   public final boolean getLeftToRight() {
      return this.leftToRight;
   }

   public final void setLeftToRight(boolean leftToRight) {
      this.leftToRight = leftToRight;
   }

   public HeartBar(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      Checks.checkParameterIsNotNull(context, StringDecoder.decode(""));
      // Orientation 0 is horizontal, so the hearts sit side by side.
      this.setOrientation(0);
      this.leftToRight = true;
   }

   // Bits in mask mark the arguments that take their default value.
   public HeartBar(Context context, AttributeSet attrs, int defStyleAttr, int mask, ConstructorMarker marker) {
      this(context, (mask & 2) != 0 ? (AttributeSet)null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
   }

   public final int getHeart() {
      return this.heart;
   }

   public final void setHeart(int heart) {
      this.heart = heart;
      this.rebuildHearts();
   }

   public final int getMaxHeart() {
      return this.maxHeart;
   }

   public final void setMaxHeart(int maxHeart) {
      this.maxHeart = maxHeart;
   }

   private final void rebuildHearts() {
      // Gap between neighbouring hearts, converted from 6 dp to pixels for the current display.
      int space = DeviceInfo2.dpToPx(getContext(), 6.0F);
      // Old icons are removed first so repeated calls replace the row instead of adding to it.
      this.removeAllViews();
      int i = 0;

      // With maxHeart 0 or less the loop adds nothing and the bar is left empty.
      for(int count = this.maxHeart; i < count; ++i) {
         ImageView iv = new ImageView(this.getContext());
         iv.setAdjustViewBounds(true);
         // Lit hearts fill from the right when leftToRight is set, otherwise from the left.
         int resId = this.leftToRight && i >= this.maxHeart - this.heart || !this.leftToRight && i < this.heart ? R.drawable.ic_fight_heart_light : R.drawable.ic_fight_heart_grey;
         iv.setImageResource(resId);
         LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
         // Only hearts after the first get a start margin, so the row has no leading gap.
         if (i != 0) {
            lp.setMarginStart(space);
         }

         this.addView((View)iv, (ViewGroup.LayoutParams)lp);
      }

   }

   public HeartBar(Context context) {
      this(context, null, 0, 6, null);
   }

   public HeartBar(Context context, AttributeSet attrs) {
      this(context, attrs, 0, 4, null);
   }
}
