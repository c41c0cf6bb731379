/*
 * Action task that passes state[0] as a JumpWebListener, state[1] as a View and state[2] as a
 * JoinPoint to JumpWebListener.openTypedUrl, returning null.
 */
package to.jp.df.download;

import android.view.View;

import app.components.JumpWebListener;

public class ViewBindActionTwo extends ActionTask {

    public ViewBindActionTwo(Object[] param) {
        super(param);
    }
    @Override
    public Object run(Object[] parm) {
        JumpWebListener.openTypedUrl((JumpWebListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
