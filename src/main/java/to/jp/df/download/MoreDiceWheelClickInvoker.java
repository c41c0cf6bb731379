package to.jp.df.download;

import android.view.View;

import feka.game.coins.moredice.view.CPMoreDiceAct$WheelClickListener;

public class MoreDiceWheelClickInvoker extends ActionTask {
    public MoreDiceWheelClickInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objArr) {
        Object[] objArr2 = this.state;
        CPMoreDiceAct$WheelClickListener.onWheelClick((CPMoreDiceAct$WheelClickListener)objArr2[0], (View)objArr2[1], (JoinPoint) objArr2[2]);
        return null;
    }
}
