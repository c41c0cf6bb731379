/*
 * Frame layout that shows a fixed list of three words one at a time, each scaling from almost
 * nothing to full size over 200 ms. restart sets the index to 0 and shows the first word. Each
 * animation's end action is an AnimStepRunnable, which waits, advances the index through the
 * static accessors and calls showWord again. When every word has been shown, that runnable fires
 * cbAnimFinish instead. The index is state shared between this view and that runnable.
 */
package feka.game.coins.fight.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.TextView;

import feka.game.coins.R;

import java.util.ArrayList;
import java.util.HashMap;

import to.jp.df.download.Checks;
import kotlin.collections.CollectionsKt;
import to.jp.df.download.ConstructorMarker;
import kotlin.jvm.functions.Function0;
import to.jp.df.download.StringDecoder;
import kotlin.Unit;

public final class FightStartView extends FrameLayout {
   private final ArrayList<String> words;
   private int index;
   private Function0<Unit> cbAnimFinish;
   private HashMap viewCache;

   public final Function0<Unit> getCbAnimFinish() {
      return this.cbAnimFinish;
   }

   public final void setCbAnimFinish(Function0<Unit> cbAnimFinish) {
      this.cbAnimFinish = cbAnimFinish;
   }

   public final void restart() {
      this.index = 0;
      this.showCurrentWord();
   }

   private final void showCurrentWord() {
      TextView tv = (TextView)this.findCachedView(R.id.tv);
      if (tv != null) {
         // The modulo keeps the lookup in range even if the index has run past the list; with
         // three words, an index of 4 shows word 1.
         tv.setText((CharSequence)this.words.get(this.index % this.words.size()));
         tv.setScaleX(0.01F);
         tv.setScaleY(0.01F);
         // The end action runs only when this scale animation completes, and that is what drives
         // the whole word sequence.
         ViewPropertyAnimator v = tv.animate().scaleX(1.0F).scaleY(1.0F).setDuration(200L).withEndAction((Runnable)(new AnimStepRunnable(tv, this)));
         v.start();
      }
   }

   public FightStartView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);

      words = CollectionsKt.arrayListOf(new String[]{StringDecoder.decode(""),StringDecoder.decode(""),StringDecoder.decode("")});

      Checks.checkParameterIsNotNull(context, StringDecoder.decode(""));
      // Inflating into this view creates the tv child that showCurrentWord looks up, so restart
      // should come after construction.
      View.inflate(context, R.layout.fight_start_view, (ViewGroup)this);
   }

   // Bits in mask mark the arguments that take their default value.
   public FightStartView(Context context, AttributeSet attrs, int defStyleAttr, int mask, ConstructorMarker marker) {
      this(context, (mask & 2) != 0 ? (AttributeSet)null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
   }

   public FightStartView(Context context) {
      this(context, null, 0, 6, null);
   }

   public FightStartView(Context context, AttributeSet attrs) {
      this(context, attrs, 0, 4, null);
   }

   /**
    * These static accessors let AnimStepRunnable read and move the private word list and index.
    */
   public static final ArrayList getWords(FightStartView view) {
      return view.words;
   }

   public static final int getIndex(FightStartView view) {
      return view.index;
   }

   public static final void setIndex(FightStartView view, int index) {
      view.index = index;
   }

   public static final void showWord(FightStartView view) {
      view.showCurrentWord();
   }

   /**
    * Each id is looked up once and cached. A null result is also stored, but because null reads as
    * a miss, that id is searched again on the next call.
    */
   public View findCachedView(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(id);
      if (view == null) {
         view = this.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }
}
