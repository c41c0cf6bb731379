package to.jp.df.download;

import android.view.View;

public class ConfirmClickInvocation extends ActionTask {

    public ConfirmClickInvocation(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ConfirmClickListener.onConfirmClicked((ConfirmClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
