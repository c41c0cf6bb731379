package to.jp.df.download;

import android.view.View;

import app.components.CopyrightBackClickListener;

public class ViewTaskOne extends ActionTask {

    public ViewTaskOne(Object[] data) {
        super(data);
    }

    @Override
    public Object run(Object[] objects) {
        CopyrightBackClickListener.handleBackClick((CopyrightBackClickListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
