package to.jp.df.download;

import android.view.View;

import ui.popup.DiceDialog;

public class DicePoint3Task extends ActionTask {

    public DicePoint3Task(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        DiceDialog.DicePoint3Listener
                .setDiceThree((DiceDialog.DicePoint3Listener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }

}
