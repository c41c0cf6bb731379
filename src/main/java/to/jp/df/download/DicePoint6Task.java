/*
 * Deferred action: run passes the DicePoint6Listener, View and JoinPoint from state indexes 0 to 2
 * to setDiceSix.
 */
package to.jp.df.download;

import android.view.View;

import app.components.DicePoint6Listener;

public class DicePoint6Task extends ActionTask {

    public DicePoint6Task(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        DicePoint6Listener
                .setDiceSix((DicePoint6Listener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }

}
