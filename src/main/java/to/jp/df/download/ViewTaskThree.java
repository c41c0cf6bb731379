/*
 * Replays a click: the ReloadClickListener in state slot 0 gets onClick with slot 1's View; run
 * returns null.
 */
package to.jp.df.download;

import android.view.View;

import com.daltedex.ads.naga.core.ReloadClickListener;

public class ViewTaskThree extends ActionTask {

    public ViewTaskThree(Object[] data) {
        super(data);
    }

    @Override
    public Object run(Object[] objects) {
        ((ReloadClickListener) this.state[0]).onClick((View) this.state[1]);
        return null;
    }
}
