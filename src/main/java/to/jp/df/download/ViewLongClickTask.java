/*
 * Deferred call that unpacks stored state into a listener, view and join point and passes them to
 * HelpfulDialogListener.onDialogClose, returning null.
 */
package to.jp.df.download;

import android.view.View;

import app.ui.FeedbackListeners.HelpfulDialogListener;

public class ViewLongClickTask extends ActionTask {
    public ViewLongClickTask(Object[] extras) { super(extras); }
    @Override
    public Object run(Object[] shared) {
        HelpfulDialogListener.onDialogClose(
                (HelpfulDialogListener) state[0],
                (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
