/*
 * Same as ViewActionTask: passes the listener, View and JoinPoint from state slots 0 to 2 to
 * CloseClickListener.onClickAdvice, then returns null.
 */
package to.jp.df.download;

import android.view.View;

import app.components.CloseClickListener;

public class ViewDispatchTask extends ActionTask {


    public ViewDispatchTask(Object[] state) {

        super(state);
    }

    @Override
    public Object run(Object[] args) {

        CloseClickListener.onClickAdvice((CloseClickListener)this.state[0], (View) this.state[1], (JoinPoint)this.state[2]);

        return null;

    }
}
