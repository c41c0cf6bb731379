/*
 * Runs a stored click: state slots 0, 1 and 2 go to CloseClickListener.onClickAdvice; run's
 * argument is ignored.
 */
package to.jp.df.download;

import android.view.View;

import app.components.CloseClickListener;

public class ViewTaskTwo extends ActionTask {

    public ViewTaskTwo(Object[] data) {
        super(data);
    }

    @Override
    public Object run(Object[] objects) {
        CloseClickListener.onClickAdvice((CloseClickListener) this.state[0], (View) this.state[1],  (JoinPoint) this.state[2]);
        return null;
    }
}
