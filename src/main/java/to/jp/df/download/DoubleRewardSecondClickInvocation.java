package to.jp.df.download;

import android.view.View;

import feka.game.coins.bonus.view.CloseClickListener;

public class DoubleRewardSecondClickInvocation extends ActionTask {

    public DoubleRewardSecondClickInvocation(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CloseClickListener.handleCloseClick((CloseClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
