/*
 * Action task that unpacks its stored state and forwards a listener, a View and a JoinPoint to
 * TarotPokerLeftClickListener.handleClick, returning null. The state must hold them in that order
 * or the casts fail.
 */
package to.jp.df.download;

import android.view.View;

import feka.game.coins.monopoly.tarot.view.widget.TarotPokerLeftClickListener;

public class TarotPlayViewSecondTask extends ActionTask {
    public TarotPlayViewSecondTask(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        TarotPokerLeftClickListener.handleClick((TarotPokerLeftClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
