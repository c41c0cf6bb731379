/*
 * Deferred action that forwards a claim click on the coin rewards popup to the claim listener's
 * handleClick.
 */
package to.jp.df.download;

import android.view.View;

import feka.game.coins.signday.view.widget.CoinRewardsPop$ClaimClickListener;

public class CoinRewardsOkTask extends ActionTask {
    public CoinRewardsOkTask(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] args = this.state;
        // State indices 0 to 2 must be the listener, the clicked view and the JoinPoint; objects
        // is ignored.
        CoinRewardsPop$ClaimClickListener.handleClick((CoinRewardsPop$ClaimClickListener) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
