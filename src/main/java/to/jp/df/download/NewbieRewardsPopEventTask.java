/*
 * Deferred action: run passes the CloseListener, View and JoinPoint from state indexes 0 to 2 to
 * NewbieRewardsPop.CloseListener.handleClick.
 */
package to.jp.df.download;

import android.view.View;

import feka.game.coins.home.newuser.NewbieRewardsPop;

public class NewbieRewardsPopEventTask extends ActionTask {

    public NewbieRewardsPopEventTask(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        NewbieRewardsPop.CloseListener
                .handleClick((NewbieRewardsPop.CloseListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }

}
