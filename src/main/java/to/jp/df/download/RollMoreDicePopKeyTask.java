/*
 * Deferred action: run passes the RollListener, View and JoinPoint from state indexes 0 to 2 to
 * RollMoreDicePop.RollListener.handleClick.
 */
package to.jp.df.download;

import android.view.View;

import feka.game.coins.home.newuser.RollMoreDicePop;

public class RollMoreDicePopKeyTask extends ActionTask {

    public RollMoreDicePopKeyTask(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        RollMoreDicePop.RollListener
                .handleClick((RollMoreDicePop.RollListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }

}
