/*
 * Action task that casts state[0] to MatchingClickListener and calls its onClick with state[1] as
 * the View, then returns null.
 */
package to.jp.df.download;

import android.view.View;

import app.components.FightReceiveActivity.MatchingClickListener;

public class ViewBindActionThirteen extends ActionTask {

    public ViewBindActionThirteen(Object[] param) {
        super(param);
    }
    @Override
    public Object run(Object[] parm) {
        ((MatchingClickListener) state[0]).onClick((View) state[1]);
        return null;
    }
}
