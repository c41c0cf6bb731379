/*
 * Deferred action that forwards a close click on the coin rewards popup to the close listener's
 * handleClick.
 */
package to.jp.df.download;

import android.view.View;

import feka.game.coins.signday.view.widget.CoinRewardsPop$CloseClickListener;

public class CoinRewardsCancelTask extends ActionTask {
    public CoinRewardsCancelTask(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] args = this.state;
        // The state array must hold the listener, the view and the JoinPoint at indices 0 to 2;
        // the run argument is not read.
        CoinRewardsPop$CloseClickListener.handleClick((CoinRewardsPop$CloseClickListener) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
