package to.jp.df.download;

import android.content.SharedPreferences;

public class BooleanApplyClosure2 extends ActionTask {
    public BooleanApplyClosure2(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        BooleanPreference.applyEdit((BooleanPreference) this.state[0], (SharedPreferences.Editor)this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
