package to.jp.df.download;

import android.view.View;

/** Around-advice closure that runs CloseClickListener2's click body. */
public class CloseClickClosure2 extends ActionTask {
    public CloseClickClosure2(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CloseClickListener2.handleClick((CloseClickListener2) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
