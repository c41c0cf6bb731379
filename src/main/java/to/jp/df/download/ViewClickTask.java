/*
 * Deferred call that unpacks stored state into a listener, view and join point and passes them to
 * DismissClickListener.dismissDialog.
 */
package to.jp.df.download;

import android.view.View;


public class ViewClickTask extends ActionTask {
    public ViewClickTask(Object[] extras) { super(extras); }
    @Override
    public Object run(Object[] shared) {
        DismissClickListener.dismissDialog(
                (DismissClickListener) state[0],
                (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
