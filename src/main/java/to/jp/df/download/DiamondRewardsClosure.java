/*
 * Deferred action that replays a claim-button click: when run, it hands the listener, view and
 * join point stored in its state array to the claim handler.
 */
package to.jp.df.download;

import android.view.View;

import feka.game.coins.lottery.view.widget.DiamondRewardsPop$ClaimListener;

public class DiamondRewardsClosure extends ActionTask {
    public DiamondRewardsClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Indexes 0, 1 and 2 must match the order the caller used when building the state array.
        DiamondRewardsPop$ClaimListener.handleClaimClick((DiamondRewardsPop$ClaimListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
