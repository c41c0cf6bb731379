/*
 * Deferred action: run ignores its argument, casts state slots 0, 1 and 2 to ChipPopAct, View and
 * InvocationPoint, hands them to ChipPopAct.onGotChipClick_aroundBody0, and returns null.
 */
package to.jp.df.download;

import android.view.View;

import app.ui.ChipPopAct;

public class ViewRefreshTask extends ActionTask {
    public ViewRefreshTask(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] data = this.state;
        ChipPopAct.onGotChipClick_aroundBody0((ChipPopAct) data[0], (View) data[1], (InvocationPoint) data[2]);
        return null;
    }
}
