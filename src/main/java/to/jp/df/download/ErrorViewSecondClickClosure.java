/*
 * Deferred click action: run ignores its arguments and passes the stored CPWebErrorView$2
 * instance, view and join point to its static advice method, then returns null.
 */
package to.jp.df.download;

import android.view.View;

import feka.game.coins.web.view.CPWebErrorView$2;

public class ErrorViewSecondClickClosure extends ActionTask {
   public ErrorViewSecondClickClosure(Object[] os) { super(os); }
   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      CPWebErrorView$2.advice((CPWebErrorView$2)state[0],(View)state[1], (JoinPoint) state[2]);
      return null;
   }
}
