package to.jp.df.download;

import android.view.View;

import app.components.NetworkRetryClick;

public class ViewBindActionFifteen extends ActionTask {

    public ViewBindActionFifteen(Object[] param) {
        super(param);
    }
    @Override
    public Object run(Object[] parm) {
        NetworkRetryClick.onClickAdvice((NetworkRetryClick) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
