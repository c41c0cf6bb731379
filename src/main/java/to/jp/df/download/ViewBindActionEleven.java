/*
 * Action task that casts state[0] to LoseFinishClick and calls its onClick with state[1] as the
 * View, returning null.
 */
package to.jp.df.download;

import android.view.View;

import app.components.FightActivity.LoseFinishClick;

public class ViewBindActionEleven extends ActionTask {

    public ViewBindActionEleven(Object[] param) {
        super(param);
    }
    @Override
    public Object run(Object[] parm) {
        ((LoseFinishClick) state[0]).onClick((View) state[1]);
        return null;
    }
}
