package to.jp.df.download;

import android.view.View;

import app.components.VictoryCloseClick;

public class ViewBindActionTen extends ActionTask {

    public ViewBindActionTen(Object[] param) {
        super(param);
    }
    @Override
    public Object run(Object[] parm) {
        VictoryCloseClick.onClickAdvice((VictoryCloseClick) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
