package to.jp.df.download;

import android.content.SharedPreferences;

import kotlin.reflect.KProperty;

import com.daltedex.business.utils.SPApplyPointCut;

public final class BooleanPreference implements PrefProperty  {

    private static JoinPoint.StaticPart apply = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        JoinPointFactory factory = new JoinPointFactory("Preferences.kt", BooleanPreference.class);
        apply = factory.makeStaticPart("method-call", factory.makeMethodSignature("401", "apply", "android.content.SharedPreferences$Editor", "", "", "", "void"), 109);
    }

    private final SharedPreferences prefs;

    private final String key;

    private final boolean defaultValue;

    static final void applyEdit(BooleanPreference preference, SharedPreferences.Editor editor, JoinPoint joinPoint) {
        editor.apply();
    }

    @Override
    public Object getValue(Object thisRef, KProperty property) {
        return readBoolean(thisRef, property);
    }

    @Override
    public void setValue(Object thisRef, KProperty property, Object value) {
        writeBoolean(thisRef, property, ((Boolean) value).booleanValue());
    }



    public Boolean readBoolean(Object thisRef, KProperty property) {
        try {
            return Boolean.valueOf(prefs.getBoolean(key, defaultValue));
        } catch (ClassCastException e) { // a value of another kind under the same (hidden) key
            return Boolean.valueOf(defaultValue);
        }
    }

    public void writeBoolean(Object thisRef, KProperty property, boolean value)
    {
       try {
           SharedPreferences.Editor editor = prefs.edit();
           editor.putBoolean(key, value);
           // The apply() call is routed through the aspect so it does not block the caller
           SPApplyPointCut.aspectOf().noWaitAnr(new BooleanApplyClosure2(new Object[]{this, editor, JoinPointFactory.makeJoinPoint(apply, this, editor)}).linkClosureAndJoinPoint(4112));
       } catch (Throwable throwable) {
           throw rethrow(throwable);
       }
    }


    public BooleanPreference(SharedPreferences prefs, String key, boolean defaultValue)  {
        this.prefs = prefs;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
