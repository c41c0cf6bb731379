/*
 * Deferred action that unpacks three state slots and passes them to
 * RetryClickListener.onClickAdvice.
 */
package to.jp.df.download;

import android.view.View;

import app.components.RetryClickListener;

public class PolicyClickTask extends ActionTask {
    public PolicyClickTask(Object[] aState) {
        super(aState);
    }

    @Override
    public Object run(Object[] aArgs) {
        // The slot order must be listener, View, JoinPoint, or the casts throw ClassCastException;
        // aArgs is ignored.
        RetryClickListener.onClickAdvice((RetryClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
