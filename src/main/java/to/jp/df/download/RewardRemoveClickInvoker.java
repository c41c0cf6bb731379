/*
 * Deferred reward-remove click: run casts state index 0 to RewardRemoveClickListener and calls its
 * onClick with the View at index 1, then returns null.
 */
package to.jp.df.download;

import android.view.View;

import app.components.EventBlockActivity.RewardRemoveClickListener;

public class RewardRemoveClickInvoker extends ActionTask {
    public RewardRemoveClickInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objArr) {
        Object[] objArr2 = this.state;
        ((RewardRemoveClickListener) objArr2[0]).onClick((View) objArr2[1]);
        return null;
    }
}
