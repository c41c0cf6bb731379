package to.jp.df.download;

import android.content.SharedPreferences;

/** Around-advice closure that runs the original SharedPreferences apply() of SharedPreferenceHelper. */
public class SaveIntTask extends ActionTask {
    public SaveIntTask(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SharedPreferenceHelper.applyIntEdit((SharedPreferenceHelper) state[0], (SharedPreferences.Editor) state[1], (JoinPoint) state[2]);
        return null;
    }
}
