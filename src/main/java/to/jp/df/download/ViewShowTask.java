package to.jp.df.download;

import android.view.View;

import app.dialog.ChipDialog;

public class ViewShowTask extends ActionTask {
    public ViewShowTask(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ChipDialog.GiveUpClickListener.handleClick((ChipDialog.GiveUpClickListener) state[0], (View) state[1], (InvocationPoint) state[2]);
        return null;
    }
}
