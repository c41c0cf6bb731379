/*
 * Action task that casts state[0] to LoseExitClick and calls its onClick with state[1] as the
 * View, returning null.
 */
package to.jp.df.download;

import android.view.View;

import app.components.FightActivity.LoseExitClick;

public class ViewBindActionTwelve extends ActionTask {

    public ViewBindActionTwelve(Object[] param) {
        super(param);
    }
    @Override
    public Object run(Object[] parm) {
        ((LoseExitClick) state[0]).onClick((View) state[1]);
        return null;
    }
}
