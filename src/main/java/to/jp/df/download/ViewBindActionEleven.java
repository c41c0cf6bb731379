package to.jp.df.download;

import android.view.View;

import app.components.LoseFinishClick;

public class ViewBindActionEleven extends ActionTask {

    public ViewBindActionEleven(Object[] param) {
        super(param);
    }
    @Override
    public Object run(Object[] parm) {
        LoseFinishClick.onClickAdvice((LoseFinishClick) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
