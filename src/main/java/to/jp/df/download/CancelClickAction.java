/*
 * Action task that, when run, hands its stored listener, view and join point to
 * CancelClickListener2.onCancelClicked.
 */
package to.jp.df.download;

import android.view.View;

public class CancelClickAction extends ActionTask {
    public CancelClickAction(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The run argument is ignored; slots 0 to 2 of the stored state must hold those three
        // objects in that order, or the casts fail.
        Object[] state = this.state;
        CancelClickListener2.onCancelClicked((CancelClickListener2) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
