package to.jp.df.download;

import android.content.SharedPreferences;

public class LongApplyClosure2 extends ActionTask {
    public LongApplyClosure2(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        PrefsHelper2.applyEdit((PrefsHelper2) this.state[0], (SharedPreferences.Editor)this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
