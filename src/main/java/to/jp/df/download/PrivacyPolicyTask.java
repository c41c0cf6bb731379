/*
 * Deferred action that unpacks three state slots and hands them to PrivacyPolicyBuilder$4.fff,
 * returning null.
 */
package to.jp.df.download;

import android.view.View;

import com.daltedex.tark.privacy.ui.PrivacyPolicyBuilder$4;

public class PrivacyPolicyTask extends ActionTask {
    public PrivacyPolicyTask(Object[] aState) {
        super(aState);
    }

    @Override
    public Object run(Object[] aArgs) {
        PrivacyPolicyBuilder$4.fff((PrivacyPolicyBuilder$4) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
