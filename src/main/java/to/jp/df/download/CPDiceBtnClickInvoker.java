/*
 * Runs a CPDiceBtn click later: run casts state index 0 to CPDiceBtn and calls its onClick with
 * the View at index 1.
 */
package to.jp.df.download;

import android.view.View;

import feka.game.coins.monopoly.dice.view.CPDiceBtn;

public class CPDiceBtnClickInvoker extends ActionTask {
    public CPDiceBtnClickInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objArr) {
        Object[] objArr2 = this.state;
        ((CPDiceBtn) objArr2[0]).onClick((View) objArr2[1]);
        return null;
    }
}
