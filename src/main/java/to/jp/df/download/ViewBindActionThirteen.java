package to.jp.df.download;

import android.view.View;

import app.components.MatchingClickListener;

public class ViewBindActionThirteen extends ActionTask {

    public ViewBindActionThirteen(Object[] param) {
        super(param);
    }
    @Override
    public Object run(Object[] parm) {
        MatchingClickListener.onMatchingClickBody((MatchingClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
