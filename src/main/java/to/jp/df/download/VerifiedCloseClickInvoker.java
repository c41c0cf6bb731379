/*
 * Created by VerifiedCloseListener.onClick; run passes the listener, View and JoinPoint from its
 * state to handleCloseClick, which dismisses the dialog.
 */
package to.jp.df.download;

import android.view.View;

public class VerifiedCloseClickInvoker extends ActionTask {
    public VerifiedCloseClickInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objArr) {
        Object[] objArr2 = this.state;
        VerifiedCloseListener.handleCloseClick((VerifiedCloseListener)objArr2[0], (View)objArr2[1], (JoinPoint) objArr2[2]);
        return null;
    }
}
