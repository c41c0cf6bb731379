package to.jp.df.download;

import android.view.View;

import app.components.LoseBackClick;

public class ViewBindActionFourteen extends ActionTask {

    public ViewBindActionFourteen(Object[] param) {
        super(param);
    }
    @Override
    public Object run(Object[] parm) {
        LoseBackClick.onClickAdvice((LoseBackClick) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
