/*
 * Action task that casts state[0] to VictoryCloseClick and calls its onClick with state[1] as the
 * View, returning null.
 */
package to.jp.df.download;

import android.view.View;

import app.components.FightActivity.VictoryCloseClick;

public class ViewBindActionTen extends ActionTask {

    public ViewBindActionTen(Object[] param) {
        super(param);
    }
    @Override
    public Object run(Object[] parm) {
        ((VictoryCloseClick) state[0]).onClick((View) state[1]);
        return null;
    }
}
