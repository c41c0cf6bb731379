/*
 * Action task that passes state[0] as a MoreDiceListener, state[1] as a View and state[2] as a
 * JoinPoint to MoreDiceListener.openMoreDice, returning null.
 */
package to.jp.df.download;

import android.view.View;

import app.components.MoreDiceListener;

public class ViewBindActionOne extends ActionTask {

    public ViewBindActionOne(Object[] param) {
        super(param);
    }
    @Override
    public Object run(Object[] parm) {
        MoreDiceListener.openMoreDice((MoreDiceListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
