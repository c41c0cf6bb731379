/*
 * Deferred action: run ignores its argument, casts state slots 0, 1 and 2 to FightButton$1, View
 * and InvocationPoint, passes them to FightButton$1.onClickBody, and returns null.
 */
package to.jp.df.download;

import android.view.View;

import feka.game.coins.fight.view.widget.FightButton$1;

public class ViewTapTask extends ActionTask {
    public ViewTapTask(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] runArgs) {
        Object[] args = this.state;
        FightButton$1.onClickBody((FightButton$1) args[0], (View) args[1], (InvocationPoint) args[2]);
        return null;
    }
}
