package to.jp.df.download;

import android.content.SharedPreferences;

public class PrefsCommitTask2 extends ActionTask {
    public PrefsCommitTask2(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] stateArr) {
        StringPreference.applyEdit((StringPreference) this.state[0], (SharedPreferences.Editor) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
