package to.jp.df.download;

import android.view.View;

import ui.popup.HouseDialog;

public class HouseCloseTask extends ActionTask {

    public HouseCloseTask(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        HouseDialog.HouseCloseListener
                .onCloseClicked((HouseDialog.HouseCloseListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }

}
