/*
 * Deferred loading click: run passes state entries 0, 1 and 2, cast to LoadingClickListener, View
 * and mjp, to LoadingClickListener.onClickBody, then returns null.
 */
package to.jp.df.download;

import android.view.View;

import app.components.EventRewardActivity.LoadingClickListener;

public class LoadingClickInvoker extends ActionTask {
    public LoadingClickInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objArr) {
        Object[] objArr2 = this.state;
        LoadingClickListener.onClickBody((LoadingClickListener)objArr2[0], (View)objArr2[1], (mjp) objArr2[2]);
        return null;
    }
}
