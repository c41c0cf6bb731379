package to.jp.df.download;

import android.view.View;

import com.daltedex.tpwebcomponent.BaseActivityTaskOne;

public class ViewTaskTwo extends ActionTask {

    public ViewTaskTwo(Object[] data) {
        super(data);
    }

    @Override
    public Object run(Object[] objects) {
        BaseActivityTaskOne.onClickAdvice((BaseActivityTaskOne) this.state[0], (View) this.state[1],  (JoinPoint) this.state[2]);
        return null;
    }
}
