/*
 * Wraps a deferred call. run unpacks the captured helper, editor and join point from state and
 * passes them to SharedPreferenceHelper2.applyLong.
 */
package to.jp.df.download;

import android.content.SharedPreferences;

public class LongApplyClosure extends Closure {
    public LongApplyClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SharedPreferenceHelper2.applyLong((SharedPreferenceHelper2) state[0], (SharedPreferences.Editor) state[1], (JoinPoint) state[2]);
        return null;
    }
}
