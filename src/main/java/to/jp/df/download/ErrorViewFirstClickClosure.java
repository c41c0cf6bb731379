/*
 * Deferred click action: run ignores its arguments and passes the stored CPWebErrorView$1
 * instance, view and join point to its static advice method, then returns null.
 */
package to.jp.df.download;

import android.view.View;

import feka.game.coins.web.view.CPWebErrorView$1;

public class ErrorViewFirstClickClosure extends ActionTask {
   public ErrorViewFirstClickClosure(Object[] os) { super(os); }
   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      CPWebErrorView$1.advice((CPWebErrorView$1)state[0],(View)state[1], (JoinPoint) state[2]);
      return null;
   }
}
