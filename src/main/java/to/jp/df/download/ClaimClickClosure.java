package to.jp.df.download;

import android.view.View;

import app.components.EventRewardActivity;

/** Runs the body of EventRewardActivity.ClaimClickListener's click for ClickAspect. */
public class ClaimClickClosure extends ActionTask {
    public ClaimClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        EventRewardActivity.ClaimClickListener.onClickBody((EventRewardActivity.ClaimClickListener) state[0], (View) state[1], (mjp) state[2]);
        return null;
    }
}
