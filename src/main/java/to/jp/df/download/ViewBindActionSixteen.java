package to.jp.df.download;

import android.view.View;

import app.components.NoOpClick;

public class ViewBindActionSixteen extends ActionTask {

    public ViewBindActionSixteen(Object[] param) {
        super(param);
    }
    @Override
    public Object run(Object[] parm) {
        NoOpClick.onClickAdvice((NoOpClick) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
