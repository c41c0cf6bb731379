package to.jp.df.download;

import android.view.View;

import feka.game.coins.box.TreasureBoxView;

public class TreasureBoxClickInvocation extends ActionTask {

    public TreasureBoxClickInvocation(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        TreasureBoxView.handleClick((TreasureBoxView) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
