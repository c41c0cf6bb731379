/*
 * Forwards a stored click to CPUserPrivacyActivity.handleClick, casting state slots 0 to 2 to the
 * activity, View and JoinPoint, and returns null.
 */
package to.jp.df.download;

import android.view.View;

import app.components.CPUserPrivacyActivity;

public class PrivacyClickInvoker extends ActionTask {
    public PrivacyClickInvoker(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] objArr) {
        Object[] state = this.state;
        CPUserPrivacyActivity.handleClick((CPUserPrivacyActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
