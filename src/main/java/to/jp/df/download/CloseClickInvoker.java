/*
 * Runs the close-click handler of the feedback screen's CloseClickListener from a stored argument
 * array, unpacking the listener, view and join point in that fixed order.
 */
package to.jp.df.download;

import android.view.View;

import app.ui.FeedBackScreen.CloseClickListener;

public class CloseClickInvoker extends ActionTask {
    public CloseClickInvoker(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] objArr) {
        Object[] state = this.state;
        CloseClickListener.onCloseClick((CloseClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
