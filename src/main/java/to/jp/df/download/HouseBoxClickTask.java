/*
 * Deferred house-box click: run calls onClick on the listener in state[0] with the View in
 * state[1].
 */
package to.jp.df.download;

import android.view.View;

import app.components.CPHouseActivity;

public class HouseBoxClickTask extends ActionTask {

    public HouseBoxClickTask(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        ((CPHouseActivity.HouseBoxClickListener) state[0]).onClick((View) state[1]);
        return null;
    }

}
