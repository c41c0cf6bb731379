/*
 * Deferred action whose run ignores its argument, passes state slots 0, 1 and 2 as ChipPopAct,
 * View and InvocationPoint to ChipPopAct.onCheckClick_aroundBody0, and then returns null.
 */
package to.jp.df.download;

import android.view.View;

import app.ui.ChipPopAct;

public class ViewHideTask extends ActionTask {
    public ViewHideTask(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ChipPopAct.onCheckClick_aroundBody0((ChipPopAct) state[0], (View) state[1], (InvocationPoint) state[2]);
        return null;
    }
}
