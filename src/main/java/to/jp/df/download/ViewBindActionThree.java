/*
 * Action task that passes state[0] as a DicePoint4Listener, state[1] as a View and state[2] as a
 * JoinPoint to DicePoint4Listener.setDiceFour, returning null.
 */
package to.jp.df.download;

import android.view.View;

import app.components.DicePoint4Listener;

public class ViewBindActionThree extends ActionTask {

    public ViewBindActionThree(Object[] param) {
        super(param);
    }
    @Override
    public Object run(Object[] parm) {
        DicePoint4Listener.setDiceFour((DicePoint4Listener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
