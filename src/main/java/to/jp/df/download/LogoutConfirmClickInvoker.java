/*
 * Invokes ConfirmClickListener.onConfirmClicked with the listener, view and join point kept in the
 * task state, ignoring the array passed to run.
 */
package to.jp.df.download;

import android.view.View;


public class LogoutConfirmClickInvoker extends ActionTask {
    public LogoutConfirmClickInvoker(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] objArr) {
        Object[] state = this.state;
        ConfirmClickListener.onConfirmClicked((ConfirmClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
