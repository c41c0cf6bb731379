package to.jp.df.download;

import android.view.View;

import to.jp.df.download.mjp;
import app.components.PrivacySettingsActivity$1;

public class ViewClickAction extends ActionTask {
    public ViewClickAction(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Runs the original click body with the captured arguments
        Object[] state = this.state;
        PrivacySettingsActivity$1.finishActivity((PrivacySettingsActivity$1) state[0], (View) state[1], (mjp) state[2]);
        return null;
    }
}
