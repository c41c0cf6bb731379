/*
 * Reads and writes long and int values in one private SharedPreferences file opened from the
 * application context. Reads fall back to the default when the preferences are missing or the read
 * throws. Writes build an Editor but do not call apply directly. Each wraps the Editor and a
 * JoinPoint in a SaveLongTask or SaveIntTask handed to SPApplyPointCut.noWaitAnr; running that
 * task reaches applyLongEdit or applyIntEdit, which calls apply. The static join point parts are
 * built once in the static initializer, before any instance exists.
 */
package to.jp.df.download;

import android.content.Context;
import android.content.SharedPreferences;

import com.daltedex.business.utils.SPApplyPointCut;

/**
 * Helper class to access SharedPreferences.
 */

public class SharedPreferenceHelper {

    // Join points of the woven SharedPreferences.Editor#apply calls.
    private static JoinPoint.StaticPart applyAtLine45 = null;
    private static JoinPoint.StaticPart applyAtLine146 = null;
    private static JoinPoint.StaticPart applyAtLine80 = null;
    private static JoinPoint.StaticPart applyAtLine190 = null;
    private static JoinPoint.StaticPart applyAtLine115 = null;
    private static JoinPoint.StaticPart applyAtLine177 = null;

    private String prefsName;
    private SharedPreferences preferences;
    private Context appContext;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        JoinPointFactory factory = new JoinPointFactory("SharedPreferenceHelper.java", SharedPreferenceHelper.class);
        // Each part describes a void call to SharedPreferences.Editor.apply, differing only in its
        // final number; putLong uses applyAtLine45 and putInt applyAtLine80.
        applyAtLine45 = factory.makeStaticPart("method-call",
                factory.makeMethodSignature("401", "apply", "android.content.SharedPreferences$Editor", "", "", "", "void"), 45);
        applyAtLine80 = factory.makeStaticPart("method-call",
                factory.makeMethodSignature("401", "apply", "android.content.SharedPreferences$Editor", "", "", "", "void"), 80);
        applyAtLine115 = factory.makeStaticPart("method-call",
                factory.makeMethodSignature("401", "apply", "android.content.SharedPreferences$Editor", "", "", "", "void"), 115);
        applyAtLine146 = factory.makeStaticPart("method-call",
                factory.makeMethodSignature("401", "apply", "android.content.SharedPreferences$Editor", "", "", "", "void"), 146);
        applyAtLine177 = factory.makeStaticPart("method-call",
                factory.makeMethodSignature("401", "apply", "android.content.SharedPreferences$Editor", "", "", "", "void"), 177);
        applyAtLine190 = factory.makeStaticPart("method-call",
                factory.makeMethodSignature("401", "apply", "android.content.SharedPreferences$Editor", "", "", "", "void"), 190);
    }

    public SharedPreferenceHelper(Context context, String prefsName){
        this.prefsName = prefsName;
        this.appContext = context.getApplicationContext();
        // Only the application context is kept, not the Context passed in.
        this.preferences = appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    private SharedPreferences getPreferences(){
        return preferences;
    }

    public long getLong(String key){
        return getLongOrDefault(key, 0);
    }

    public long getLongOrDefault(String key, long def){
        SharedPreferences sp = getPreferences();
        long value = def;
        if (sp != null){
            try{
                // SharedPreferences.getLong throws ClassCastException when the key holds another
                // type; that is swallowed and def returned.
                value = sp.getLong(key, def);
            } catch (Exception e){

            }
        }
        return value;
    }

    public void putLong(String key, long value){
        try {
            SharedPreferences sp = getPreferences();
            if (sp != null){
                try{
                    SharedPreferences.Editor editor = sp.edit().putLong(key, value);
                    JoinPoint joinPoint = JoinPointFactory.makeJoinPoint(applyAtLine45, this, editor);
                    SPApplyPointCut pointCut = SPApplyPointCut.aspectOf();
                    Object[] state = {this, editor, joinPoint};
                    // putLong never calls apply itself; the write is applied only when noWaitAnr
                    // runs the task, and exceptions while building the edit are swallowed.
                    pointCut.noWaitAnr(new SaveLongTask(state).linkClosureAndJoinPoint(4112));
                } catch (Exception e){

                }
            }
        } catch (Throwable undeclared$) {
            // Errors, and anything thrown outside the inner try, reach here and are rethrown
            // unchanged, not wrapped, via rethrow$.
            throw rethrow$(undeclared$);
        }
    }

    static final void applyLongEdit(SharedPreferenceHelper helper, SharedPreferences.Editor editor, JoinPoint joinPoint) {
        // helper and joinPoint are not read; only the editor is applied.
        editor.apply();
    }

    public void addToLong(String key, long value){
        // Example: stored 5 plus 3 writes 8; a missing key reads 0, so 3 is written. The read and
        // the write are separate steps.
        long currentValue = getLong(key);
        putLong(key, currentValue + value);
    }

    public int getIntOrDefault(String key, int def){
        SharedPreferences sp = getPreferences();
        int value = def;
        if (sp != null){
            try{
                // Same fallback as getLongOrDefault, for int values.
                value = sp.getInt(key, def);
            } catch (Exception e){

            }
        }
        return value;
    }

    public void putInt(String key, int value){
        try {
            SharedPreferences sp = getPreferences();
            if (sp != null){
                try{
                    SharedPreferences.Editor editor = sp.edit().putInt(key, value);
                    JoinPoint joinPoint = JoinPointFactory.makeJoinPoint(applyAtLine80, this, editor);
                    SPApplyPointCut pointCut = SPApplyPointCut.aspectOf();
                    Object[] state = {this, editor, joinPoint};
                    // Mirrors putLong, with SaveIntTask and applyAtLine80.
                    pointCut.noWaitAnr(new SaveIntTask(state).linkClosureAndJoinPoint(4112));
                } catch (Exception e){

                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    static final void applyIntEdit(SharedPreferenceHelper helper, SharedPreferences.Editor editor, JoinPoint joinPoint) {
        editor.apply();
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is unchecked, so the original throwable is thrown as-is; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
