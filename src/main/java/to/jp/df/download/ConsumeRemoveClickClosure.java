/*
 * Deferred click action: run ignores its arguments, casts the first stored value to
 * ConsumeRemoveClickListener and calls its onClick with the stored view, then returns null.
 */
package to.jp.df.download;

import android.view.View;

import app.components.EventBlockActivity.ConsumeRemoveClickListener;

public class ConsumeRemoveClickClosure extends ActionTask {
   public ConsumeRemoveClickClosure(Object[] os) { super(os); }
   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      ((ConsumeRemoveClickListener) state[0]).onClick((View) state[1]);
      return null;
   }
}
