/*
 * Runs HelpfulClickListener's static click handler with the listener, view and join point stored
 * at construction. The argument passed to run is ignored, and null is returned.
 */
package to.jp.df.download;

import android.view.View;

import app.ui.FeedBackScreen.HelpfulClickListener;

public class HelpfulClickInvoker extends ActionTask {
    public HelpfulClickInvoker(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] objArr) {
        Object[] state = this.state;
        HelpfulClickListener.onHelpfulClick((HelpfulClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
