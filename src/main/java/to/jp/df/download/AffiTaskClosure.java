package to.jp.df.download;

import android.view.View;

import app.components.CPSettingsActivity;

public class AffiTaskClosure extends ActionTask {
    public AffiTaskClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CPSettingsActivity.handleItemClick((CPSettingsActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
