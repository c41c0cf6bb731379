/*
 * Deferred tarot poker click: run passes the listener, View and JoinPoint from state indexes 0, 1
 * and 2 to TarotPokerMidClickListener.handleClick; the result is always null.
 */
package to.jp.df.download;

import android.view.View;

import feka.game.coins.monopoly.tarot.view.widget.TarotPokerMidClickListener;

public class TarotPokerPlayClickInvoker extends ActionTask {
    public TarotPokerPlayClickInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objArr) {
        Object[] objArr2 = this.state;
        TarotPokerMidClickListener.handleClick((TarotPokerMidClickListener)objArr2[0], (View)objArr2[1], (JoinPoint) objArr2[2]);
        return null;
    }
}
