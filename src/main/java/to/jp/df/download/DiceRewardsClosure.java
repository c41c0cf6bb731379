package to.jp.df.download;

import android.view.View;

import feka.game.coins.lottery.view.widget.DiceRewardsPop$ClaimListener;

/** Runs the body of DiceRewardsPop$ClaimListener's click for ClickAspect. */
public class DiceRewardsClosure extends ActionTask {
    public DiceRewardsClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DiceRewardsPop$ClaimListener.handleClaimClick((DiceRewardsPop$ClaimListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
