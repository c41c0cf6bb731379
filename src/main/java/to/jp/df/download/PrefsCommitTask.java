/*
 * ActionTask whose run ignores its arguments and passes its three stored state slots, in order, to
 * PrefsCache.applyLongEdit. It always returns null.
 */
package to.jp.df.download;

import android.content.SharedPreferences;

public class PrefsCommitTask extends ActionTask {

    public PrefsCommitTask( Object[] state ) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        PrefsCache.applyLongEdit( (PrefsCache)state[ 0 ], (SharedPreferences.Editor)state[ 1 ], (JoinPoint)state[ 2 ] );
        return null;
    }
}
