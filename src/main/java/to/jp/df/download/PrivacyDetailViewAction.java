package to.jp.df.download;

import android.view.View;

import com.daltedex.tark.privacy.ui.PrivacyDetailBuilder$1;

import to.jp.df.download.mjp;

public class PrivacyDetailViewAction extends ActionTask {
    public PrivacyDetailViewAction(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Runs the original click body with the captured arguments
        Object[] state = this.state;
        PrivacyDetailBuilder$1.handleClick((PrivacyDetailBuilder$1) state[0], (View) state[1], (mjp) state[2]);
        return null;
    }
}
