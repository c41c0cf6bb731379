package to.jp.df.download;

import android.view.View;

import app.components.LoseExitClick;

public class ViewBindActionTwelve extends ActionTask {

    public ViewBindActionTwelve(Object[] param) {
        super(param);
    }
    @Override
    public Object run(Object[] parm) {
        LoseExitClick.onClickAdvice((LoseExitClick) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
