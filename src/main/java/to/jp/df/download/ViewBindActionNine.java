/*
 * Action task that casts state[0] to CloseListener and calls its onClick with state[1] as the
 * View, returning null.
 */
package to.jp.df.download;

import android.view.View;

import app.components.FightHistoryActivity.CloseListener;

public class ViewBindActionNine extends ActionTask {

    public ViewBindActionNine(Object[] param) {
        super(param);
    }
    @Override
    public Object run(Object[] parm) {
        ((CloseListener) state[0]).onClick((View) state[1]);
        return null;
    }
}
