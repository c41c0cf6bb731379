package to.jp.df.download;

import android.view.View;

/** Around-advice closure that runs AppClickListener2's click body. */
public class AppClickTask extends ActionTask {
    public AppClickTask(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AppClickListener2.handleAppClick((AppClickListener2) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
