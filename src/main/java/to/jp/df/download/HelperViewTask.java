/*
 * Action task that unpacks its stored state and forwards a listener, a View and a JoinPoint, in
 * that order, to ClaimClickListener.handleClick, returning null.
 */
package to.jp.df.download;

import android.view.View;

import feka.game.coins.box.TreasureBoxBonusPop.ClaimClickListener;

public class HelperViewTask extends ActionTask {
    public HelperViewTask(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ClaimClickListener.handleClick((ClaimClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
