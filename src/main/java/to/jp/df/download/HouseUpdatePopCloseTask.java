/*
 * Task whose run ignores its argument, casts the three state entries and passes them to
 * CloseClickListener.handleClick, then returns null.
 */
package to.jp.df.download;

import android.view.View;

import feka.game.coins.house.widget.CloseClickListener;

public class HouseUpdatePopCloseTask extends ActionTask {

    public HouseUpdatePopCloseTask(Object[] objArray) {
        super(objArray);
    }

    @Override
    public Object run(Object[] objArray) {
        CloseClickListener.handleClick((CloseClickListener)this.state[0], (View)this.state[1], (JoinPoint)this.state[2]);
        return null;
    }
}
