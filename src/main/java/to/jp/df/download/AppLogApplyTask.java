/*
 * Runs AppLog.fff with the task's stored state, which must hold an AppLog, a preferences editor
 * and a JoinPoint at indexes 0, 1 and 2; run ignores its argument.
 */
package to.jp.df.download;

import android.content.SharedPreferences;

import com.ss.android.common.applog.AppLog;

public class AppLogApplyTask extends ActionTask
{
    public AppLogApplyTask(Object[] args)
    {
        super(args);
    }

    @Override
    public Object run(Object[] args)
    {
        Object[] state = this.state;
        AppLog.fff((AppLog) state[0], (SharedPreferences.Editor) state[1], (JoinPoint) state[2]);
        return null;
    }
}
