/*
 * Action task whose run passes its stored listener, view and join point to
 * DicePoint1Listener.setDiceOne, ignoring the run argument.
 */
package to.jp.df.download;

import android.view.View;

import app.components.DicePoint1Listener;

public class ViewStateTask extends ActionTask {
    public ViewStateTask(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Slots 0 to 2 of state must hold those three objects in that order, or the casts throw
        // ClassCastException.
        Object[] state = this.state;
        DicePoint1Listener.setDiceOne((DicePoint1Listener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
