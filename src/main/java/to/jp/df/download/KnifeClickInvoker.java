package to.jp.df.download;

import android.view.View;

import feka.game.coins.moredice.view.CPMoreDiceAct$KnifeClickListener;

public class KnifeClickInvoker extends ActionTask {
    public KnifeClickInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objArr) {
        Object[] objArr2 = this.state;
        CPMoreDiceAct$KnifeClickListener.onKnifeClick((CPMoreDiceAct$KnifeClickListener)objArr2[0], (View)objArr2[1], (JoinPoint) objArr2[2]);
        return null;
    }
}
