/*
 * Task whose run ignores its argument, casts the three state entries and passes them to
 * HouseRulePop$CloseClickListener.onClickAdvice, then returns null; a mistyped entry throws
 * ClassCastException.
 */
package to.jp.df.download;

import android.view.View;

import feka.game.coins.house.widget.HouseRulePop$CloseClickListener;

public class HouseRulePopCloseTask extends ActionTask {

    public HouseRulePopCloseTask(Object[] objArray) {
        super(objArray);
    }

    @Override
    public Object run(Object[] objArray) {
        HouseRulePop$CloseClickListener.onClickAdvice((HouseRulePop$CloseClickListener)this.state[0], (View)this.state[1], (JoinPoint)this.state[2]);
        return null;
    }
}
