/*
 * Deferred click action: run ignores its arguments and passes the stored CPWebLoadView$1 instance,
 * view and join point to its static advice, then returns null.
 */
package to.jp.df.download;

import android.view.View;

import feka.game.coins.web.view.CPWebLoadView$1;

public class LoadViewClickClosure extends ActionTask {
   public LoadViewClickClosure(Object[] os) { super(os); }
   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      CPWebLoadView$1.advice((CPWebLoadView$1)state[0],(View)state[1], (JoinPoint) state[2]);
      return null;
   }
}
