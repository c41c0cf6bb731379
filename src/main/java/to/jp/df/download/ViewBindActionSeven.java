/*
 * Action task that passes state[0] as a PreModeListener, state[1] as a View and state[2] as a
 * JoinPoint to PreModeListener.setPreMode, returning null.
 */
package to.jp.df.download;

import android.view.View;

import app.components.PreModeListener;

public class ViewBindActionSeven extends ActionTask {

    public ViewBindActionSeven(Object[] param) {
        super(param);
    }
    @Override
    public Object run(Object[] parm) {
        PreModeListener.setPreMode((PreModeListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
