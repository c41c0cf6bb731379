package to.jp.df.download;

import android.view.View;

import feka.game.coins.lottery.view.widget.DiamondRewardsPop$CloseListener;

/** Runs the body of DiamondRewardsPop$CloseListener's click for ClickAspect. */
public class DiamondCloseClosure extends ActionTask {
    public DiamondCloseClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DiamondRewardsPop$CloseListener.handleCloseClick((DiamondRewardsPop$CloseListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
