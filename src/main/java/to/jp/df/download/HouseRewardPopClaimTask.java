/*
 * Task whose run ignores its argument, forwards the listener, view and JoinPoint from state to
 * HouseRewardPop$ClaimClickListener.onClickAdvice, and returns null; mistyped state entries fail
 * with ClassCastException.
 */
package to.jp.df.download;

import android.view.View;

import feka.game.coins.house.widget.HouseRewardPop$ClaimClickListener;

public class HouseRewardPopClaimTask extends ActionTask {

    public HouseRewardPopClaimTask(Object[] objArray) {
        super(objArray);
    }

    @Override
    public Object run(Object[] objArray) {
        HouseRewardPop$ClaimClickListener.onClickAdvice((HouseRewardPop$ClaimClickListener)this.state[0], (View)this.state[1], (JoinPoint)this.state[2]);
        return null;
    }
}
