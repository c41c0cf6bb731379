package to.jp.df.download;

import android.view.View;

import com.daltedex.tark.privacy.ui.PrivacyPolicyBuilder$3;

import to.jp.df.download.mjp;

public class PrivacyPolicyClickAction extends ActionTask {
    public PrivacyPolicyClickAction(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Runs the original click body with the captured arguments
        Object[] state = this.state;
        PrivacyPolicyBuilder$3.handleClick((PrivacyPolicyBuilder$3) state[0], (View) state[1], (mjp) state[2]);
        return null;
    }
}
