/*
 * End action for each word's pop-in animation in FightStartView. After a 600 ms pause it moves the
 * view's word index forward by one. It then either shows the next word or, once the index reaches
 * the end of the list, invokes the view's finish callback.
 */
package feka.game.coins.fight.view.widget;

import android.widget.TextView;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

final class AnimStepRunnable implements Runnable {
   final TextView tv;
   final FightStartView startView;

   public final void run() {
      this.tv.postDelayed((Runnable)(new Runnable() {
         public final void run() {
            // If the view was detached during the pause, the sequence stops here, and neither the
            // index nor the callback is touched.
            if (!AnimStepRunnable.this.tv.isAttachedToWindow()) {
               return;
            }

            FightStartView.setIndex(AnimStepRunnable.this.startView, FightStartView.getIndex(AnimStepRunnable.this.startView) + 1);
            if (FightStartView.getIndex(AnimStepRunnable.this.startView) >= FightStartView.getWords(AnimStepRunnable.this.startView).size()) {
               Function0<Unit> cbAnimFinish = AnimStepRunnable.this.startView.getCbAnimFinish();
               if (cbAnimFinish != null) {
                  cbAnimFinish.invoke();
               }
            } else {
               FightStartView.showWord(AnimStepRunnable.this.startView);
            }

         }
      }), 600L);
   }

   AnimStepRunnable(TextView tv, FightStartView startView) {
      this.tv = tv;
      this.startView = startView;
   }
}
