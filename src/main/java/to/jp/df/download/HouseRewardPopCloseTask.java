/*
 * Task whose run ignores its argument, passes the stored listener, view and JoinPoint to
 * HouseRewardPop$CloseClickListener.onClickAdvice, and returns null; wrong types in state throw
 * ClassCastException.
 */
package to.jp.df.download;

import android.view.View;

import feka.game.coins.house.widget.HouseRewardPop$CloseClickListener;

public class HouseRewardPopCloseTask extends ActionTask {

    public HouseRewardPopCloseTask(Object[] objArray) {
        super(objArray);
    }

    @Override
    public Object run(Object[] objArray) {
        HouseRewardPop$CloseClickListener.onClickAdvice((HouseRewardPop$CloseClickListener)this.state[0], (View)this.state[1], (JoinPoint)this.state[2]);
        return null;
    }
}
