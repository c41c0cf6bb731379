/*
 * Wraps a deferred call to PrefsCache.applyBooleanEdit: the state array passed to the constructor
 * supplies the cache, the editor and the join point.
 */
package to.jp.df.download;

import android.content.SharedPreferences;

public class ApplyBooleanClosure extends ActionTask {
   public ApplyBooleanClosure(Object[] threadLocalState) {
      super(threadLocalState);
   }

   @Override
   public Object run(Object[] threadLocalState) {
      Object[] state = this.state;
      // The casts rely on PrefsCache.putBoolean filling the array in exactly this order (cache,
      // editor, join point).
      PrefsCache.applyBooleanEdit((PrefsCache) state[0], (SharedPreferences.Editor) state[1], (JoinPoint) state[2]);
      return null;
   }
}
