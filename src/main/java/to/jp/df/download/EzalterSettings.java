/*
 * Process-wide wrapper around one SharedPreferences file that stores longs and strings.
 * getInstance lazily creates the single instance, and init must be given a Context before anything
 * is stored. Until then, puts are logged and dropped and gets return the caller's default. Puts
 * never call apply themselves. Each builds a join point from a static descriptor and hands a task
 * holding this object, the editor and that join point to SPApplyPointCut.noWaitAnr. applyLongEdit
 * and applyStringEdit simply call editor.apply().
 */
package to.jp.df.download;

import android.content.Context;
import android.content.SharedPreferences;

import com.daltedex.business.utils.SPApplyPointCut;

public class EzalterSettings {
    private static JoinPoint.StaticPart spareApplyJoinPoint = null;
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile EzalterSettings instance;
    private static JoinPoint.StaticPart longApplyJoinPoint = null;
    private static JoinPoint.StaticPart stringApplyJoinPoint = null;
    private static final String TAG = StringDecoder.decode("");
    private SharedPreferences prefs;

    static {
        initJoinPoints();
    }

    static final void applyLongEdit(EzalterSettings ezalterSettings, SharedPreferences.Editor editor, JoinPoint joinPoint) {
        editor.apply();
    }

    static final void applyStringEdit(EzalterSettings ezalterSettings, SharedPreferences.Editor editor, JoinPoint joinPoint) {
        editor.apply();
    }

    /**
     * Builds the static descriptors that the put methods pass to JoinPointFactory.makeJP. All
     * three describe a call to SharedPreferences.Editor.apply and differ only in the trailing
     * number.
     */
    private static void initJoinPoints() {
        JoinPointFactory factory = new JoinPointFactory("EzalterSettings.java", EzalterSettings.class);
        longApplyJoinPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("401", "apply", "android.content.SharedPreferences$Editor", "", "", "", "void"), 53);
        stringApplyJoinPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("401", "apply", "android.content.SharedPreferences$Editor", "", "", "", "void"), 71);
        spareApplyJoinPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("401", "apply", "android.content.SharedPreferences$Editor", "", "", "", "void"), 89);
    }

    private static final String PREFS_NAME = StringDecoder.decode("");

    static final String PREF_KEY_1 = StringDecoder.decode("");
    static final String PREF_KEY_2 = StringDecoder.decode("");
    static final String PREF_KEY_3 = StringDecoder.decode("");
    static final String PREF_KEY_4 = StringDecoder.decode("");
    static final String PREF_KEY_5 = StringDecoder.decode("");
    static final String PREF_KEY_6 = StringDecoder.decode("");

    public static EzalterSettings getInstance() {
        // The first check skips locking once the instance exists. The second, inside the lock,
        // stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (EzalterSettings.class) {
                if (instance == null) {
                    instance = new EzalterSettings();
                }
            }
        }
        return instance;
    }

    private EzalterSettings() {
    }

    public void init(Context ctx) {
        // Mode 0 is Context.MODE_PRIVATE. Calling init again replaces the preferences object used
        // by every later get and put.
        this.prefs = ctx.getSharedPreferences(PREFS_NAME, 0);
    }

    void putLong(String key, long value) {
        try {
            if (this.prefs == null) {
                ExpLogger.debug(TAG, StringDecoder.decode(""), key);
                return;
            }
            SharedPreferences.Editor editor = this.prefs.edit();
            editor.putLong(key, value);
            JoinPoint joinPoint = JoinPointFactory.makeJP(longApplyJoinPoint, this, editor);
            // apply is not called in this method. The editor is packed with this object and the
            // join point into a JoinStateTask, which noWaitAnr receives.
            SPApplyPointCut.aspectOf().noWaitAnr(new JoinStateTask(new Object[]{this, editor,
                    joinPoint}).linkClosureAndJoinPoint(4112));
        } catch (Throwable t) {
            // Any throwable, checked ones included, is rethrown unchanged through sneakyThrow, so
            // callers see the original exception.
            throw sneakyThrow(t);
        }
    }

    long getLong(String key, long defaultValue) {
        if (this.prefs != null) {
            try {
                return this.prefs.getLong(key, defaultValue);
            } catch (ClassCastException e) { // a value of another kind under the same (hidden) key
                return defaultValue;
            }
        }
        ExpLogger.debug(TAG, StringDecoder.decode(""), key);
        return defaultValue;
    }

    public void putString(String key, String value) {
        try {
            if (this.prefs == null) {
                ExpLogger.debug(TAG, StringDecoder.decode(""), key);
                return;
            }
            SharedPreferences.Editor editor = this.prefs.edit();
            editor.putString(key, value);
            JoinPoint joinPoint = JoinPointFactory.makeJP(stringApplyJoinPoint, this, editor);
            // Follows the same path as putLong, but uses a SyncStateTask with the string
            // descriptor.
            SPApplyPointCut.aspectOf().noWaitAnr(new SyncStateTask(new Object[]{this, editor,
                    joinPoint}).linkClosureAndJoinPoint(4112));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public String getString(String key, String defaultValue) {
        if (this.prefs != null) {
            return this.prefs.getString(key, defaultValue);
        }
        ExpLogger.debug(TAG, StringDecoder.decode(""), key);
        return defaultValue;
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
