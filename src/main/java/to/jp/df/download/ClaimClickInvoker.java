/*
 * Deferred claim click: run passes state entries 0, 1 and 2, cast to ClaimClickListener, View and
 * mjp, to ClaimClickListener.onClickBody, then returns null.
 */
package to.jp.df.download;

import android.view.View;

import app.components.EventRewardActivity.ClaimClickListener;

public class ClaimClickInvoker extends ActionTask {
    public ClaimClickInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objArr) {
        Object[] objArr2 = this.state;
        ClaimClickListener.onClickBody((ClaimClickListener)objArr2[0], (View)objArr2[1], (mjp) objArr2[2]);
        return null;
    }
}
