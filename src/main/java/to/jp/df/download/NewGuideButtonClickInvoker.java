/*
 * Deferred new-guide button click: run passes the listener, View and JoinPoint from state indexes
 * 0, 1 and 2 to NewGuideButtonListener.handleClick, then returns null.
 */
package to.jp.df.download;

import android.view.View;

import app.components.NewGuideButtonListener;

public class NewGuideButtonClickInvoker extends ActionTask {
    public NewGuideButtonClickInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objArr) {
        Object[] objArr2 = this.state;
        NewGuideButtonListener.handleClick((NewGuideButtonListener)objArr2[0], (View)objArr2[1], (JoinPoint) objArr2[2]);
        return null;
    }
}
