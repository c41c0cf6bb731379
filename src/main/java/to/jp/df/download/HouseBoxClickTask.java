package to.jp.df.download;

import android.view.View;

import ui.popup.HouseDialog;

public class HouseBoxClickTask extends ActionTask {

    public HouseBoxClickTask(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        HouseDialog.HouseBoxClickListener
                .onBoxClicked((HouseDialog.HouseBoxClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }

}
