package to.jp.df.download;

import android.view.View;

import app.components.EventRewardActivity;

/** Runs the body of EventRewardActivity.LoadingClickListener's click for ClickAspect. */
public class LoadingClickClosure extends ActionTask {
    public LoadingClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        EventRewardActivity.LoadingClickListener.onClickBody((EventRewardActivity.LoadingClickListener) state[0], (View) state[1], (mjp) state[2]);
        return null;
    }
}
