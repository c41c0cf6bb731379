package to.jp.df.download;

import android.content.SharedPreferences;

public class IntApplyClosure extends Closure {
    public IntApplyClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SharedPreferenceHelper2.applyInt((SharedPreferenceHelper2) state[0], (SharedPreferences.Editor) state[1], (JoinPoint) state[2]);
        return null;
    }
}
