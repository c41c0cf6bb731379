/*
 * Deferred call that unpacks stored state into a listener, view and join point and passes them to
 * FeedBackOkClickListener.notifyOkClicked.
 */
package to.jp.df.download;

import android.view.View;


public class ViewKeyTask extends ActionTask {
    public ViewKeyTask(Object[] extras) { super(extras); }
    @Override
    public Object run(Object[] shared) {
        FeedBackOkClickListener.notifyOkClicked(
                (FeedBackOkClickListener) state[0],
                (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
