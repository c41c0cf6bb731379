/*
 * Deferred click action: run ignores its arguments, casts the first stored value to
 * LoadingViewClickListener and calls onClick with the stored view, then returns null.
 */
package to.jp.df.download;

import android.view.View;

import app.components.EventBlockActivity.LoadingViewClickListener;

public class LoadingViewClickClosure extends ActionTask {
   public LoadingViewClickClosure(Object[] os) { super(os); }
   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      ((LoadingViewClickListener) state[0]).onClick((View) state[1]);
      return null;
   }
}
