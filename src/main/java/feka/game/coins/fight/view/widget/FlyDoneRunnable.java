package feka.game.coins.fight.view.widget;

import to.jp.df.download.Producer;

final class FlyDoneRunnable implements Runnable {
   final Producer onFinish;

   public final void run() {
      this.onFinish.invoke();
   }

   FlyDoneRunnable(Producer onFinish) {
      this.onFinish = onFinish;
   }
}
