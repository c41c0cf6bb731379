package to.jp.df.download;

import android.view.View;

import app.ui.LogoutConfirmDialog.LogoutConfirmListener;

public class LogoutConfirmClickInvoker extends ActionTask {
    public LogoutConfirmClickInvoker(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] objArr) {
        Object[] state = this.state;
        LogoutConfirmListener.onLogoutConfirmed((LogoutConfirmListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
