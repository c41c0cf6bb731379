package to.jp.df.download;

import android.content.SharedPreferences;

public class StringPrefApplyTask extends ActionTask {
    public StringPrefApplyTask(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] stateArr) {
        StringPref.applyEdit((StringPref) this.state[0], (SharedPreferences.Editor) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
