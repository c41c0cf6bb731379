package to.jp.df.download;

import android.view.View;

import app.components.MaxTestListener;

public class ExternalClickInvocation extends ActionTask {

    public ExternalClickInvocation(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MaxTestListener.handleMaxTest((MaxTestListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
