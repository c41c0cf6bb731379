/*
 * Action task that casts state[0] to NoOpClick and calls its onClick with state[1] as the View,
 * returning null.
 */
package to.jp.df.download;

import android.view.View;

import app.components.FightActivity.NoOpClick;

public class ViewBindActionSixteen extends ActionTask {

    public ViewBindActionSixteen(Object[] param) {
        super(param);
    }
    @Override
    public Object run(Object[] parm) {
        ((NoOpClick) state[0]).onClick((View) state[1]);
        return null;
    }
}
