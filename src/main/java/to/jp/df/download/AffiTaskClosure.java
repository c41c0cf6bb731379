/*
 * Deferred action that, when run, passes the stored view to the settings activity's onClick; the
 * arguments given to run are ignored.
 */
package to.jp.df.download;

import android.view.View;

import app.components.CPSettingsActivity;

public class AffiTaskClosure extends ActionTask {
    public AffiTaskClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The state array is filled by the constructor in the order [activity, view], and the
        // casts below depend on that order.
        Object[] state = this.state;
        ((CPSettingsActivity) state[0]).onClick((View) state[1]);
        return null;
    }
}
