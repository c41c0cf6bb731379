/*
 * Deferred action: run passes the DicePoint3Listener, View and JoinPoint from state indexes 0 to 2
 * to setDiceThree.
 */
package to.jp.df.download;

import android.view.View;

import app.components.DicePoint3Listener;

public class DicePoint3Task extends ActionTask {

    public DicePoint3Task(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        DicePoint3Listener
                .setDiceThree((DicePoint3Listener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }

}
