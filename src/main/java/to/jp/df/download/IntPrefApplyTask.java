package to.jp.df.download;

import android.content.SharedPreferences;

public class IntPrefApplyTask extends ActionTask {
    public IntPrefApplyTask(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] stateArr) {
        IntPreference.applyEdit((IntPreference) this.state[0], (SharedPreferences.Editor) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
