/*
 * Task whose run ignores its argument, forwards the listener, view and JoinPoint held in state to
 * HouseRulePop$OkClickListener.onClickAdvice, and returns null; bad casts throw
 * ClassCastException.
 */
package to.jp.df.download;

import android.view.View;

import feka.game.coins.house.widget.HouseRulePop$OkClickListener;

public class HouseRulePopOkTask extends ActionTask {

    public HouseRulePopOkTask(Object[] objArray) {
        super(objArray);
    }

    @Override
    public Object run(Object[] objArray) {
        HouseRulePop$OkClickListener.onClickAdvice((HouseRulePop$OkClickListener)this.state[0], (View)this.state[1], (JoinPoint)this.state[2]);
        return null;
    }
}
