/*
 * Deferred action whose run ignores its argument, passes state slots 0, 1 and 2 as ChipPopAct,
 * View and InvocationPoint to ChipPopAct.onCloseClick_aroundBody0, and returns null.
 */
package to.jp.df.download;

import android.view.View;

import app.ui.ChipPopAct;

public class ViewResetTask extends ActionTask {
    public ViewResetTask(Object[] inputs) {
        super(inputs);
    }

    @Override
    public Object run(Object[] args) {
        Object[] data = this.state;
        ChipPopAct.onCloseClick_aroundBody0((ChipPopAct) data[0], (View) data[1], (InvocationPoint) data[2]);
        return null;
    }
}
