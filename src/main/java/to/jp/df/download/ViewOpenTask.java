package to.jp.df.download;

import android.view.View;

import app.dialog.RequestDialog;

public class ViewOpenTask extends ActionTask {
    public ViewOpenTask(Object[] state) {
        super(state);
    }

    // Runs the intercepted click body with the captured listener, view and point.
    @Override
    public Object run(Object[] runArgs) {
        Object[] args = this.state;
        RequestDialog.RejectClickListener.onRejectClickBody((RequestDialog.RejectClickListener) args[0], (View) args[1], (InvocationPoint) args[2]);
        return null;
    }
}
