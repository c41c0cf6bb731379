package to.jp.df.download;

import android.view.View;

import app.components.ConsumeRemoveClickListener;

public class ConsumeRemoveClickClosure extends ActionTask {
   public ConsumeRemoveClickClosure(Object[] os) { super(os); }
   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      ConsumeRemoveClickListener.handleClick((ConsumeRemoveClickListener)state[0],(View)state[1], (JoinPoint) state[2]);
      return null;
   }
}
