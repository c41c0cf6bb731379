/*
 * Deferred call that unpacks stored state into a listener, view and join point for
 * OkClickListener2.onOkClicked.
 */
package to.jp.df.download;

import android.view.View;


public class ViewHoverTask extends ActionTask {
    public ViewHoverTask(Object[] extras) { super(extras); }
    @Override
    public Object run(Object[] shared) {
        OkClickListener2.onOkClicked(
                (OkClickListener2) state[0],
                (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
