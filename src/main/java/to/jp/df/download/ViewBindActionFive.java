/*
 * Action task that passes state[0] as a DicePoint2Listener, state[1] as a View and state[2] as a
 * JoinPoint to DicePoint2Listener.setDiceTwo, returning null.
 */
package to.jp.df.download;

import android.view.View;

import app.components.DicePoint2Listener;

public class ViewBindActionFive extends ActionTask {

    public ViewBindActionFive(Object[] param) {
        super(param);
    }
    @Override
    public Object run(Object[] parm) {
        DicePoint2Listener.setDiceTwo((DicePoint2Listener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
