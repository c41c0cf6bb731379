package to.jp.df.download;

import android.view.View;

import app.components.LoadingViewClickListener;

public class LoadingViewClickClosure extends ActionTask {
   public LoadingViewClickClosure(Object[] os) { super(os); }
   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      LoadingViewClickListener.handleClick((LoadingViewClickListener)state[0],(View)state[1], (JoinPoint) state[2]);
      return null;
   }
}
