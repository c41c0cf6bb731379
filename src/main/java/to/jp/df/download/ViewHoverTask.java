package to.jp.df.download;

import android.view.View;

import to.jp.df.download.DialogClickListeners.OkClickListener;

public class ViewHoverTask extends ActionTask {
    public ViewHoverTask(Object[] extras) { super(extras); }
    @Override
    public Object run(Object[] shared) {
        OkClickListener.onOkClicked(
                (OkClickListener) state[0],
                (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
