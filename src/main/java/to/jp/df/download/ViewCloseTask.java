package to.jp.df.download;

import android.view.View;

import app.dialog.RequestDialog;

public class ViewCloseTask extends ActionTask {
    public ViewCloseTask(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] input) {
        Object[] args = this.state;
        RequestDialog.AcceptClickListener.onAcceptClickBody((RequestDialog.AcceptClickListener) args[0], (View) args[1], (InvocationPoint) args[2]);
        return null;
    }
}
