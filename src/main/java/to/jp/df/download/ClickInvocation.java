/*
 * Runs a packed click. run ignores its own argument and unpacks the state array given to the
 * constructor, in the order the listener packed it.
 */
package to.jp.df.download;

import android.view.View;

public class ClickInvocation extends ActionTask {
    public ClickInvocation(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AppClickListener.onItemClicked((AppClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
