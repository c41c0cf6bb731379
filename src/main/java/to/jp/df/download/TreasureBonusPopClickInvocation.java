package to.jp.df.download;

import android.view.View;

import feka.game.coins.box.TreasureBoxBonusPop.CloseClickListener;

public class TreasureBonusPopClickInvocation extends ActionTask {

    public TreasureBonusPopClickInvocation(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CloseClickListener.handleClick((CloseClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
