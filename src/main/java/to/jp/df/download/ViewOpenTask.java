package to.jp.df.download;

import android.view.View;

import app.components.FightReceiveActivity;

public class ViewOpenTask extends ActionTask {
    public ViewOpenTask(Object[] state) {
        super(state);
    }

    // Runs the intercepted click body with the captured listener, view and point.
    @Override
    public Object run(Object[] runArgs) {
        Object[] args = this.state;
        ((FightReceiveActivity.RejectClickListener) args[0]).onClick((View) args[1]);
        return null;
    }
}
