package feka.game.coins.fight.view.widget;

import to.jp.df.download.Producer;

final class HitDoneRunnable implements Runnable {
   final Producer onFinish;

   public final void run() {
      this.onFinish.invoke();
   }

   HitDoneRunnable(Producer onFinish) {
      this.onFinish = onFinish;
   }
}
