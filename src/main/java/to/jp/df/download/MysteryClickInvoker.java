package to.jp.df.download;

import android.view.View;

import feka.game.coins.moredice.view.CPMoreDiceAct$MysteryClickListener;

public class MysteryClickInvoker extends ActionTask {
    public MysteryClickInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objArr) {
        Object[] objArr2 = this.state;
        CPMoreDiceAct$MysteryClickListener.onMysteryClick((CPMoreDiceAct$MysteryClickListener)objArr2[0], (View)objArr2[1], (JoinPoint) objArr2[2]);
        return null;
    }
}
