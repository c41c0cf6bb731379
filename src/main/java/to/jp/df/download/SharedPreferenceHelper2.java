/*
 * Reads and writes typed values in one named private preferences file, opened lazily from
 * AdMediator's context. Reads fall back to the caller's default whenever the file or value cannot
 * be obtained. Writes build an editor holding the new value, wrap it with a join point in a
 * closure, and pass that to SPApplyPointCut.noWaitAnr; running the closure ends in editor.apply().
 * Increment methods combine a read and a write, and every failure on the write path is dropped
 * silently.
 */
package to.jp.df.download;

import android.content.Context;
import android.content.SharedPreferences;

import com.daltedex.business.utils.SPApplyPointCut;

public class SharedPreferenceHelper2 {
    /**
     * Cached after the first successful open. It stays null, and the open is retried on the next
     * call, while AdMediator has no context.
     */
    private SharedPreferences preferences;

    private String prefName;

    public SharedPreferenceHelper2(String prefName) {
        this.prefName = prefName;
    }

    private SharedPreferences getPreferences() {
        if (preferences == null) {
            try {
                Context context = AdMediator.getContext();
                if (context != null) {
                    preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return preferences;
    }

    public long getLong(String key) {
        return getLongOrDefault(key, 0);
    }

    public long getLongOrDefault(String key, long defValue) {
        long result = defValue;
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            try {
                // getLong throws ClassCastException when the key holds another type. The catch
                // keeps defValue in that case.
                result = preferences.getLong(key, defValue);
            } catch (Exception e) {
            }
        }
        return result;
    }

    public void putLong(String key, long value) {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            try {
                // Nothing is saved at this point. The value is only written once the closure's run
                // calls applyLong, which calls editor.apply().
                SharedPreferences.Editor editor = preferences.edit().putLong(key, value);
                JoinPoint joinPoint = JoinPointFactory.makeJoinPoint(longApplyPoint, this, editor);
                SPApplyPointCut cut = SPApplyPointCut.aspectOf();
                Object[] state = {this, editor, joinPoint};
                cut.noWaitAnr(new LongApplyClosure(state).linkClosureAndJoinPoint(4112));
            } catch (Throwable e) {
            }
        }
    }

    public void incrementLong(String key, long incrementValue) {
        // A missing key reads as 0. E.g. stored 5 and increment 3 gives putLong(key, 8). The read
        // and the write are separate calls with no lock between them.
        long value = getLong(key);
        value += incrementValue;
        putLong(key, value);
    }

    public int getInt(String key) {
        return getIntOrDefault(key, 0);
    }

    public int getIntOrDefault(String key, int defValue) {
        int result = defValue;
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            try {
                // A value of another type raises ClassCastException, which leaves defValue in
                // place.
                result = preferences.getInt(key, defValue);
            } catch (Exception e) {
            }
        }
        return result;
    }

    public void putInt(String key, int value) {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            try {
                SharedPreferences.Editor editor = preferences.edit().putInt(key, value);
                JoinPoint joinPoint = JoinPointFactory.makeJoinPoint(intApplyPoint, this, editor);
                SPApplyPointCut cut = SPApplyPointCut.aspectOf();
                Object[] state = {this, editor, joinPoint};
                cut.noWaitAnr(new IntApplyClosure(state).linkClosureAndJoinPoint(4112));
            } catch (Throwable e) {
            }
        }
    }

    public void incrementInt(String key, int incrementValue) {
        // E.g. stored 2 and increment -1 gives putInt(key, 1); a missing key starts from 0.
        int value = getInt(key);
        value += incrementValue;
        putInt(key, value);
    }

    public boolean getBooleanOrDefault(String key, boolean defValue) {
        boolean result = defValue;
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            try {
                // A value stored under another type falls back to defValue through the catch.
                result = preferences.getBoolean(key, defValue);
            } catch (Exception e) {
            }
        }
        return result;
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            try {
                SharedPreferences.Editor editor = preferences.edit().putBoolean(key, value);
                JoinPoint joinPoint = JoinPointFactory.makeJoinPoint(booleanApplyPoint, this, editor);
                SPApplyPointCut cut = SPApplyPointCut.aspectOf();
                Object[] state = {this, editor, joinPoint};
                cut.noWaitAnr(new BooleanApplyClosure(state).linkClosureAndJoinPoint(4112));
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Static descriptions of the editor.apply call sites. initJoinPoints builds them once when the
     * class loads, and each put method passes its own to JoinPointFactory.makeJoinPoint.
     */
    private static JoinPoint.StaticPart intApplyPoint = null;
    private static JoinPoint.StaticPart booleanApplyPoint = null;
    private static JoinPoint.StaticPart stringApplyPoint = null;
    private static JoinPoint.StaticPart longApplyPoint = null;
    private static JoinPoint.StaticPart floatApplyPoint = null;
    private static JoinPoint.StaticPart removeApplyPoint = null;

    private static void initJoinPoints() {
        JoinPointFactory factory = new JoinPointFactory("SharedPreferenceHelper.java", SharedPreferenceHelper2.class);
        longApplyPoint = factory.makeStaticPart("method-call", factory.makeMethodSignature("401", "apply", "android.content.SharedPreferences$Editor", "", "", "", "void"), 57);
        intApplyPoint = factory.makeStaticPart("method-call", factory.makeMethodSignature("401", "apply", "android.content.SharedPreferences$Editor", "", "", "", "void"), 90);
        stringApplyPoint = factory.makeStaticPart("method-call", factory.makeMethodSignature("401", "apply", "android.content.SharedPreferences$Editor", "", "", "", "void"), 123);
        floatApplyPoint = factory.makeStaticPart("method-call", factory.makeMethodSignature("401", "apply", "android.content.SharedPreferences$Editor", "", "", "", "void"), 152);
        booleanApplyPoint = factory.makeStaticPart("method-call", factory.makeMethodSignature("401", "apply", "android.content.SharedPreferences$Editor", "", "", "", "void"), 181);
        removeApplyPoint = factory.makeStaticPart("method-call", factory.makeMethodSignature("401", "apply", "android.content.SharedPreferences$Editor", "", "", "", "void"), 193);
    }

    static {
        initJoinPoints();
    }

    /**
     * Closure targets: each ignores the helper and join point and calls editor.apply(). apply
     * updates the in-memory values at once and writes the file asynchronously.
     */
    static final void applyLong(SharedPreferenceHelper2 preferenceHelper, SharedPreferences.Editor editor, JoinPoint joinPoint) {
        editor.apply();
    }

    static final void applyInt(SharedPreferenceHelper2 preferenceHelper, SharedPreferences.Editor editor, JoinPoint joinPoint) {
        editor.apply();
    }

    static final void applyBoolean(SharedPreferenceHelper2 preferenceHelper, SharedPreferences.Editor editor, JoinPoint joinPoint) {
        editor.apply();
    }
}
