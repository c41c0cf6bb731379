/*
 * Runnable that invokes a stored finish callback; SlapView.playFlyAnimation posts it to run 2
 * seconds after the fly clip starts.
 */
package feka.game.coins.fight.view.widget;

import kotlin.jvm.functions.Function0;

final class FlyDoneRunnable implements Runnable {
   final Function0 onFinish;

   public final void run() {
      this.onFinish.invoke();
   }

   FlyDoneRunnable(Function0 onFinish) {
      this.onFinish = onFinish;
   }
}
