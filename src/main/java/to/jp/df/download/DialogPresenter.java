package to.jp.df.download;

import android.app.Activity;
import android.app.Dialog;

/** Shows a dialog over an activity unless the activity is already finishing. */
public final class DialogPresenter {
    private final Activity activity;

    public DialogPresenter(Activity activity) {
        this.activity = activity;
    }

    public void show(Dialog dialog) {
        if (activity != null && !activity.isFinishing() && dialog != null) {
            dialog.show();
        }
    }
}
