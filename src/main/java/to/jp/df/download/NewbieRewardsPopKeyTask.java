/*
 * Deferred action: run passes the ClaimListener, View and JoinPoint from state indexes 0 to 2 to
 * NewbieRewardsPop.ClaimListener.handleClick.
 */
package to.jp.df.download;

import android.view.View;

import feka.game.coins.home.newuser.NewbieRewardsPop;

public class NewbieRewardsPopKeyTask extends ActionTask {

    public NewbieRewardsPopKeyTask(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        NewbieRewardsPop.ClaimListener
                .handleClick((NewbieRewardsPop.ClaimListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }

}
