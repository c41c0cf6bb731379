package to.jp.df.download;

import android.content.SharedPreferences;

/** Around-advice closure that runs the original SharedPreferences apply() of PrefsHelper2. */
public class PrefsEditorTask extends ActionTask {
    public PrefsEditorTask(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PrefsHelper2.applyFloatEdit((PrefsHelper2) state[0], (SharedPreferences.Editor) state[1], (JoinPoint) state[2]);
        return null;
    }
}
