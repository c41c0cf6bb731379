package to.jp.df.download;

import android.content.SharedPreferences;

public class LongPrefApplyTask extends ActionTask {
    public LongPrefApplyTask(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] stateArr) {
        LongPref.applyEdit((LongPref) this.state[0], (SharedPreferences.Editor) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
