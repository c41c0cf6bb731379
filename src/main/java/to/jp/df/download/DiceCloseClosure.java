package to.jp.df.download;

import android.view.View;

import feka.game.coins.lottery.view.widget.DiceRewardsPop$CloseListener;

/** Runs the body of DiceRewardsPop$CloseListener's click for ClickAspect. */
public class DiceCloseClosure extends ActionTask {
    public DiceCloseClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DiceRewardsPop$CloseListener.handleCloseClick((DiceRewardsPop$CloseListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
