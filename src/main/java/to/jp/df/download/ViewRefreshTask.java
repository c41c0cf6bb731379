package to.jp.df.download;

import android.view.View;

import app.dialog.ChipDialog;

public class ViewRefreshTask extends ActionTask {
    public ViewRefreshTask(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] data = this.state;
        ChipDialog.GotTheChipClickListener.handleClick((ChipDialog.GotTheChipClickListener) data[0], (View) data[1], (InvocationPoint) data[2]);
        return null;
    }
}
