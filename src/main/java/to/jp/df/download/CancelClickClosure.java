/*
 * Adapts ActionTask so run unpacks its state as listener, view and join point and calls
 * CancelClickListener.handleClick; args are ignored and it returns null.
 */
package to.jp.df.download;

import android.view.View;

public class CancelClickClosure extends ActionTask {
    public CancelClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CancelClickListener.handleClick((CancelClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
