/*
 * Action task that casts state[0] to NetworkRetryClick and calls its onClick with state[1] as the
 * View, returning null.
 */
package to.jp.df.download;

import android.view.View;

import app.components.FightActivity.NetworkRetryClick;

public class ViewBindActionFifteen extends ActionTask {

    public ViewBindActionFifteen(Object[] param) {
        super(param);
    }
    @Override
    public Object run(Object[] parm) {
        ((NetworkRetryClick) state[0]).onClick((View) state[1]);
        return null;
    }
}
