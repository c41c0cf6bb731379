/*
 * Carries a pending putLong edit as a task; run unpacks helper, editor and join point from state
 * and calls applyLongEdit.
 */
package to.jp.df.download;

import android.content.SharedPreferences;

public class SaveLongTask extends ActionTask {
    public SaveLongTask(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SharedPreferenceHelper.applyLongEdit((SharedPreferenceHelper) state[0], (SharedPreferences.Editor) state[1], (JoinPoint) state[2]);
        return null;
    }
}
