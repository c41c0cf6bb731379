package to.jp.df.download;

import android.view.View;

/**
 * Deferred action that replays a star click: when run, it passes the listener, view and join point
 * stored in its state array to StarClickListener.handleClick.
 */
public class StarClickClosure extends ActionTask {
    public StarClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        StarClickListener.handleClick((StarClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
