/*
 * Action task that passes state[0] as an OnlineModeListener, state[1] as a View and state[2] as a
 * JoinPoint to OnlineModeListener.setOnlineMode, returning null.
 */
package to.jp.df.download;

import android.view.View;

import app.components.OnlineModeListener;

public class ViewBindActionFour extends ActionTask {

    public ViewBindActionFour(Object[] param) {
        super(param);
    }
    @Override
    public Object run(Object[] parm) {
        OnlineModeListener.setOnlineMode((OnlineModeListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
