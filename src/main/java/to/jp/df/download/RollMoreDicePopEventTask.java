/*
 * Deferred action: run passes the CloseListener, View and JoinPoint from state indexes 0 to 2 to
 * RollMoreDicePop.CloseListener.handleClick.
 */
package to.jp.df.download;

import android.view.View;

import feka.game.coins.home.newuser.RollMoreDicePop;

public class RollMoreDicePopEventTask extends ActionTask {

    public RollMoreDicePopEventTask(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        RollMoreDicePop.CloseListener
                .handleClick((RollMoreDicePop.CloseListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }

}
