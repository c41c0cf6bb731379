package to.jp.df.download;

import android.view.View;

import app.components.ReloadClickListener;

public class ViewTaskThree extends ActionTask {

    public ViewTaskThree(Object[] data) {
        super(data);
    }

    @Override
    public Object run(Object[] objects) {
        ReloadClickListener.handleReloadClick((ReloadClickListener) this.state[0], (View) this.state[1], (JoinPoint)this.state[2]);
        return null;
    }
}
