package to.jp.df.download;

import android.content.SharedPreferences;

import kotlin.reflect.KProperty;

import com.daltedex.business.utils.SPApplyPointCut;

public final class IntPreference implements PrefProperty  {

    private static JoinPoint.StaticPart apply = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        JoinPointFactory factory = new JoinPointFactory("Preferences.kt", IntPreference.class);
        apply = factory.makeStaticPart("method-call", factory.makeMethodSignature("401", "apply", "android.content.SharedPreferences$Editor", "", "", "", "void"), 109);
    }

    private final SharedPreferences prefs;

    private final String key;

    private final int defaultValue;

    static final void applyEdit(IntPreference preference, SharedPreferences.Editor editor, JoinPoint joinPoint) {
        editor.apply();
    }

    @Override
    public Object getValue(Object thisRef, KProperty property) {
        return readInt(thisRef, property);
    }

    @Override
    public void setValue(Object thisRef, KProperty property, Object value) {
        writeInt(thisRef, property, ((Number) value).intValue());
    }


    public Integer readInt(Object thisRef, KProperty property) {
        return Integer.valueOf(prefs.getInt(key, defaultValue));
    }

    public void writeInt(Object thisRef, KProperty property, int value)
    {
       try {
           SharedPreferences.Editor editor = prefs.edit();
           editor.putInt(key, value);
           // The apply() call is routed through the aspect so it does not block the caller
           SPApplyPointCut.aspectOf().noWaitAnr(new IntPrefApplyTask(new Object[]{this, editor, JoinPointFactory.makeJoinPoint(apply, this, editor)}).linkClosureAndJoinPoint(4112));
       } catch (Throwable throwable) {
           throw rethrow(throwable);
       }
    }


    public IntPreference(SharedPreferences prefs, String key, int defaultValue)  {
        this.prefs = prefs;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
