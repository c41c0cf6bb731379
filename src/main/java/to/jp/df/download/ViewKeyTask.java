package to.jp.df.download;

import android.view.View;

import to.jp.df.download.FeedbackDialogListeners.FeedBackOkClickListener;

public class ViewKeyTask extends ActionTask {
    public ViewKeyTask(Object[] extras) { super(extras); }
    @Override
    public Object run(Object[] shared) {
        FeedBackOkClickListener.notifyOkClicked(
                (FeedBackOkClickListener) state[0],
                (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
