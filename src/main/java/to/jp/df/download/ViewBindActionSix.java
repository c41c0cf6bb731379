/*
 * Action task that passes state[0] as a DicePoint5Listener, state[1] as a View and state[2] as a
 * JoinPoint to DicePoint5Listener.setDiceFive, returning null.
 */
package to.jp.df.download;

import android.view.View;

import app.components.DicePoint5Listener;

public class ViewBindActionSix extends ActionTask {

    public ViewBindActionSix(Object[] param) {
        super(param);
    }
    @Override
    public Object run(Object[] parm) {
        DicePoint5Listener.setDiceFive((DicePoint5Listener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
