/*
 * Adapts ActionTask so run unpacks its state as listener, view and join point and calls
 * OkClickListener.handleClick; args are ignored.
 */
package to.jp.df.download;

import android.view.View;

public class OkClickClosure extends ActionTask {
    public OkClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        OkClickListener.handleClick((OkClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
