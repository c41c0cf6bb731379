/*
 * Deferred click action: run ignores its argument, calls onClick on the
 * FightReceiveActivity.AcceptClickListener in state slot 0 with the View in slot 1, and returns
 * null.
 */
package to.jp.df.download;

import android.view.View;

import app.components.FightReceiveActivity;

public class ViewCloseTask extends ActionTask {
    public ViewCloseTask(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] input) {
        Object[] args = this.state;
        ((FightReceiveActivity.AcceptClickListener) args[0]).onClick((View) args[1]);
        return null;
    }
}
