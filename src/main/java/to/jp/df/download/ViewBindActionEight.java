/*
 * Action task that passes state[0] as a DiceRandomListener, state[1] as a View and state[2] as a
 * JoinPoint to DiceRandomListener.setDiceRandom, then returns null.
 */
package to.jp.df.download;

import android.view.View;

import app.components.DiceRandomListener;

public class ViewBindActionEight extends ActionTask {

    public ViewBindActionEight(Object[] param) {
        super(param);
    }
    @Override
    public Object run(Object[] parm) {
        DiceRandomListener.setDiceRandom((DiceRandomListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
