package to.jp.df.download;

import android.view.View;

import app.components.CloseListener;

public class ViewBindActionNine extends ActionTask {

    public ViewBindActionNine(Object[] param) {
        super(param);
    }
    @Override
    public Object run(Object[] parm) {
        CloseListener.handleClick((CloseListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
