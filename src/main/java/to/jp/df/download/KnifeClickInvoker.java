/*
 * Deferred knife click: run casts state index 0 to CPMoreDiceAct.KnifeClickListener and calls its
 * onClick with the View at index 1.
 */
package to.jp.df.download;

import android.view.View;

import feka.game.coins.moredice.view.CPMoreDiceAct;

public class KnifeClickInvoker extends ActionTask {
    public KnifeClickInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objArr) {
        Object[] objArr2 = this.state;
        ((CPMoreDiceAct.KnifeClickListener) objArr2[0]).onClick((View) objArr2[1]);
        return null;
    }
}
