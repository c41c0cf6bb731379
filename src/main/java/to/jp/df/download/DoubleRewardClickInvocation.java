package to.jp.df.download;

import android.view.View;

import feka.game.coins.bonus.view.CPDoubleRewardView;

public class DoubleRewardClickInvocation extends ActionTask {

    public DoubleRewardClickInvocation(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CPDoubleRewardView.onSpinClick_aroundBody0((CPDoubleRewardView) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
