/*
 * Task whose run ignores its argument, hands the listener, view and JoinPoint held in state to
 * BuyClickListener.onClickAroundBody, and returns null.
 */
package to.jp.df.download;

import android.view.View;

import feka.game.coins.house.widget.BuyClickListener;

public class CPHouseItemViewBuyTask extends ActionTask {

    public CPHouseItemViewBuyTask(Object[] objArray) {
        super(objArray);
    }

    @Override
    public Object run(Object[] objArray) {
        BuyClickListener.onClickAroundBody((BuyClickListener)this.state[0], (View)this.state[1], (JoinPoint)this.state[2]);
        return null;
    }
}
