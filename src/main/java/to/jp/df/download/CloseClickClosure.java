/*
 * Deferred click action: run ignores its arguments and passes the stored listener, view and join
 * point to CloseClickListener.handleClick, then returns null.
 */
package to.jp.df.download;

import android.view.View;


public class CloseClickClosure extends ActionTask {
   public CloseClickClosure(Object[] os) { super(os); }
   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      CloseClickListener.handleClick((CloseClickListener)state[0],(View)state[1], (JoinPoint) state[2]);
      return null;
   }
}
