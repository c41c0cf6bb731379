/*
 * Deferred guide-by-hand click: run takes the listener, View and JoinPoint from state indexes 0, 1
 * and 2 and hands them to CusGuideByHandView$GuideClickListener.handleClick, then returns null.
 */
package to.jp.df.download;

import android.view.View;

import feka.game.coins.monopoly.event.view.widget.CusGuideByHandView$GuideClickListener;

public class CusGuideByHandClickInvoker extends ActionTask {
    public CusGuideByHandClickInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objArr) {
        Object[] objArr2 = this.state;
        CusGuideByHandView$GuideClickListener.handleClick((CusGuideByHandView$GuideClickListener)objArr2[0], (View)objArr2[1], (JoinPoint) objArr2[2]);
        return null;
    }
}
