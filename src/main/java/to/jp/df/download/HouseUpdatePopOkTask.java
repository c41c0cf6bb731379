/*
 * Task whose run ignores its argument, forwards the three state entries to
 * OkClickListener.handleClick, and returns null.
 */
package to.jp.df.download;

import android.view.View;

import feka.game.coins.house.widget.OkClickListener;

public class HouseUpdatePopOkTask extends ActionTask {

    public HouseUpdatePopOkTask(Object[] objArray) {
        super(objArray);
    }

    @Override
    public Object run(Object[] objArray) {
        OkClickListener.handleClick((OkClickListener)this.state[0], (View)this.state[1], (JoinPoint)this.state[2]);
        return null;
    }
}
