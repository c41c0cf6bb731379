/*
 * Deferred action: run ignores its argument, casts state slots 0, 1 and 2 to ChipPopAct, View and
 * InvocationPoint, hands them to ChipPopAct.onGiveUpClick_aroundBody0, and returns null.
 */
package to.jp.df.download;

import android.view.View;

import app.ui.ChipPopAct;

public class ViewShowTask extends ActionTask {
    public ViewShowTask(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ChipPopAct.onGiveUpClick_aroundBody0((ChipPopAct) state[0], (View) state[1], (InvocationPoint) state[2]);
        return null;
    }
}
