package to.jp.df.download;

import android.view.View;

import app.components.RewardRemoveClickListener;

public class RewardRemoveClickInvoker extends ActionTask {
    public RewardRemoveClickInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objArr) {
        Object[] objArr2 = this.state;
        RewardRemoveClickListener.handleClick((RewardRemoveClickListener)objArr2[0], (View)objArr2[1], (JoinPoint) objArr2[2]);
        return null;
    }
}
