/*
 * Caches a single SharedPreferences wrapper per file name and offers typed long and boolean reads
 * and writes. A write is either committed synchronously or, by default for booleans, handed as a
 * closure to SPApplyPointCut.noWaitAnr, which leads to a plain Editor.apply(). Each closure
 * carries a three-element state array of cache, editor and join point, and it comes back into
 * applyLongEdit or applyBooleanEdit. The static join point parts must exist before any
 * asynchronous write, and the static initializer sets them up first.
 */
package to.jp.df.download;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.daltedex.business.utils.SPApplyPointCut;

import java.util.concurrent.ConcurrentHashMap;

@SuppressLint({"ApplySharedPref"})
public final class PrefsCache {
   // Static descriptors for apply() call sites. Only the long and boolean ones are used by the
   // methods shown.
   private static JoinPoint.StaticPart applyJoinPoint138;
   private static JoinPoint.StaticPart booleanApplyJoinPoint;
   private static JoinPoint.StaticPart longApplyJoinPoint;
   private static JoinPoint.StaticPart applyJoinPoint394;
   private static JoinPoint.StaticPart applyJoinPoint91;
   private static JoinPoint.StaticPart applyJoinPoint232;
   private static JoinPoint.StaticPart applyJoinPoint415;
   private static JoinPoint.StaticPart applyJoinPoint328;
   // Maps a preference file name to its shared wrapper. Blank names are stored under a single
   // decoded default key.
   private static final ConcurrentHashMap<String, PrefsCache> instances;
   private SharedPreferences prefs;

   static {
      // The join points are created first, before the map, and both are ready before any instance
      // can be requested.
      initJoinPoints();
      instances = new ConcurrentHashMap<>();
   }

   // Static join point parts for the woven SharedPreferences.Editor.apply() calls.
   private static void initJoinPoints() {
      // Every static part describes the same Editor.apply() signature. They differ only in the
      // trailing integer that tells the call sites apart.
      JoinPointFactory factory = new JoinPointFactory("SPUtils.java", PrefsCache.class);
      applyJoinPoint91 = factory.makeStaticPart("method-call",
            factory.makeMethodSignature("401", "apply", "android.content.SharedPreferences$Editor", "", "", "", "void"), 91);
      applyJoinPoint138 = factory.makeStaticPart("method-call",
            factory.makeMethodSignature("401", "apply", "android.content.SharedPreferences$Editor", "", "", "", "void"), 138);
      longApplyJoinPoint = factory.makeStaticPart("method-call",
            factory.makeMethodSignature("401", "apply", "android.content.SharedPreferences$Editor", "", "", "", "void"), 185);
      applyJoinPoint232 = factory.makeStaticPart("method-call",
            factory.makeMethodSignature("401", "apply", "android.content.SharedPreferences$Editor", "", "", "", "void"), 232);
      booleanApplyJoinPoint = factory.makeStaticPart("method-call",
            factory.makeMethodSignature("401", "apply", "android.content.SharedPreferences$Editor", "", "", "", "void"), 279);
      applyJoinPoint328 = factory.makeStaticPart("method-call",
            factory.makeMethodSignature("401", "apply", "android.content.SharedPreferences$Editor", "", "", "", "void"), 328);
      applyJoinPoint394 = factory.makeStaticPart("method-call",
            factory.makeMethodSignature("401", "apply", "android.content.SharedPreferences$Editor", "", "", "", "void"), 394);
      applyJoinPoint415 = factory.makeStaticPart("method-call",
            factory.makeMethodSignature("401", "apply", "android.content.SharedPreferences$Editor", "", "", "", "void"), 415);
   }

   // Picks a preference file from the process name suffix. One of two decoded sentinel suffixes
   // leads to the default file. Any other suffix gets a decoded prefix and has its dots replaced
   // with underscores, so a suffix of "a.b" gives prefix + "a_b".
   public static PrefsCache getForCurrentProcess() {
      String processName = ProcessUtils3.getProcessSuffix(AutoTracker.getInstance().getContext());
      String prefsName;
      if (!StringDecoder.decode("").equals(processName) && !StringDecoder.decode("").equals(processName)) {
         prefsName = StringDecoder.decode("") + processName.replace('.', '_');
      } else {
         // The empty name is blank, so getInstance replaces it with the default key.
         prefsName = "";
      }

      return getInstance(prefsName, 0);
   }

   public static PrefsCache getInstance(String prefsName) {
      return getInstance(prefsName, 0);
   }

   // The first request for a key creates and caches the instance. Later requests return that same
   // instance whatever mode they pass, so the mode only matters on first creation.
   public static PrefsCache getInstance(String prefsName, int mode) {
      String key = prefsName;
      if (isBlank(prefsName)) {
         key = StringDecoder.decode("");
      }

      PrefsCache instance = instances.get(key);
      if (instance == null) {
         instance = new PrefsCache(key, mode);
         instances.put(key, instance);
      }

      return instance;
   }

   private PrefsCache(String prefsName, int mode) {
      // Requires AutoTracker to already hold a Context.
      this.prefs = AutoTracker.getInstance().getContext().getSharedPreferences(prefsName, mode);
   }

   // When commit is true, the write is synchronous and commit()'s boolean result is dropped.
   // Otherwise the editor is wrapped with a join point and given to the aspect's noWaitAnr as a
   // PrefsCommitTask closure.
   public void putLong(@NonNull String key, long value, boolean commit) {
      try {
         SharedPreferences.Editor editor;
         if (commit) {
            editor = this.prefs.edit().putLong(key, value);
            editor.commit();
         } else {
            editor = this.prefs.edit().putLong(key, value);
            JoinPoint joinPoint = JoinPointFactory.makeJoinPoint(longApplyJoinPoint, this, editor);
            SPApplyPointCut pointCut = SPApplyPointCut.aspectOf();
            Object[] threadLocalState = new Object[]{this, editor, joinPoint};
            pointCut.noWaitAnr(new PrefsCommitTask(threadLocalState).linkClosureAndJoinPoint(4112));
         }
      } catch (Throwable e) {
         // Rethrows whatever the write or the aspect threw, without wrapping it.
         throw sneakyThrow(e);
      }

   }

   // The work done by the deferred long write: an ordinary asynchronous apply(). The cache and
   // join point arrive through the closure's state array.
   static final void applyLongEdit(PrefsCache cache, SharedPreferences.Editor editor, JoinPoint joinPoint) {
      editor.apply();
   }

   public long getLong(@NonNull String key, long defaultValue) {
      return this.prefs.getLong(key, defaultValue);
   }

   public void putBoolean(@NonNull String key, boolean value) {
      // Defaults to the asynchronous apply path.
      putBoolean(key, value, false);
   }

   public void putBoolean(@NonNull String key, boolean value, boolean commit) {
      try {
         SharedPreferences.Editor editor;
         if (commit) {
            editor = this.prefs.edit().putBoolean(key, value);
            editor.commit();
         } else {
            editor = this.prefs.edit().putBoolean(key, value);
            JoinPoint joinPoint = JoinPointFactory.makeJoinPoint(booleanApplyJoinPoint, this, editor);
            SPApplyPointCut pointCut = SPApplyPointCut.aspectOf();
            Object[] threadLocalState = new Object[]{this, editor, joinPoint};
            // ApplyBooleanClosure reads slots 0, 1 and 2 of this array and calls applyBooleanEdit,
            // so the order of the array must not change.
            pointCut.noWaitAnr(new ApplyBooleanClosure(threadLocalState).linkClosureAndJoinPoint(4112));
         }
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }

   }

   static final void applyBooleanEdit(PrefsCache cache, SharedPreferences.Editor editor, JoinPoint joinPoint) {
      editor.apply();
   }

   public boolean getBoolean(@NonNull String key, boolean defaultValue) {
      return this.prefs.getBoolean(key, defaultValue);
   }

   // True for null, empty or whitespace-only text. For example, "  " gives true and " x " gives
   // false.
   private static boolean isBlank(String text) {
      if (text == null) {
         return true;
      }
      int length = text.length();
      for (int i = 0; i < length; i++) {
         if (!Character.isWhitespace(text.charAt(i))) {
            return false;
         }
      }
      return true;
   }

   // Rethrows any throwable without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast is unchecked and erased, so the original throwable propagates as it is, checked
      // exceptions included. Callers write "throw sneakyThrow(e)" only so the compiler sees that
      // the branch ends.
      throw (T) thrown;
   }
}
