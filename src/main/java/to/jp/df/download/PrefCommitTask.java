/*
 * Action wrapper that ignores its run argument and passes the three stored state values, in order,
 * to OaidCallback.applyEditor.
 */
package to.jp.df.download;

import android.content.SharedPreferences;

public class PrefCommitTask extends ActionTask {

    public PrefCommitTask(Object[] arguments) {
        super(arguments);
    }

    @Override
    public Object run(Object[] arguments) {
        OaidCallback.applyEditor((OaidCallback) state[0], (SharedPreferences.Editor) state[1], (JoinPoint) state[2]);
        return null;
    }

}
