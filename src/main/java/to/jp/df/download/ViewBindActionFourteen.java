/*
 * Action task that casts state[0] to LoseBackClick and calls its onClick with state[1] as the
 * View, returning null.
 */
package to.jp.df.download;

import android.view.View;

import app.components.FightActivity.LoseBackClick;

public class ViewBindActionFourteen extends ActionTask {

    public ViewBindActionFourteen(Object[] param) {
        super(param);
    }
    @Override
    public Object run(Object[] parm) {
        ((LoseBackClick) state[0]).onClick((View) state[1]);
        return null;
    }
}
