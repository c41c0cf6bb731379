/*
 * Deferred call that unpacks stored state into a listener, view and join point and passes them to
 * NotHelpfulClickListener.onNotHelpfulClick, returning null.
 */
package to.jp.df.download;

import android.view.View;

import app.ui.FeedbackListeners.NotHelpfulClickListener;

public class ViewDragTask extends ActionTask {
    public ViewDragTask(Object[] extras) { super(extras); }
    @Override
    public Object run(Object[] shared) {
        NotHelpfulClickListener.onNotHelpfulClick(
                (NotHelpfulClickListener) state[0],
                (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
