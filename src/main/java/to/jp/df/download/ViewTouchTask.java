/*
 * Deferred call that unpacks stored state into a listener, view and join point and passes them to
 * FirstDismissClickListener.dismissDialog.
 */
package to.jp.df.download;

import android.view.View;


public class ViewTouchTask extends ActionTask {
    public ViewTouchTask(Object[] extras) { super(extras); }
    @Override
    public Object run(Object[] shared) {
        FirstDismissClickListener.dismissDialog(
                (FirstDismissClickListener) state[0],
                (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
