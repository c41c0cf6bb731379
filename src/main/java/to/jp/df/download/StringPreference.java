package to.jp.df.download;

import android.content.SharedPreferences;

import kotlin.reflect.KProperty;

import com.daltedex.business.utils.SPApplyPointCut;

public final class StringPreference implements PrefProperty  {

    private static JoinPoint.StaticPart apply = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        JoinPointFactory factory = new JoinPointFactory("Preferences.kt", StringPreference.class);
        apply = factory.makeStaticPart("method-call", factory.makeMethodSignature("401", "apply", "android.content.SharedPreferences$Editor", "", "", "", "void"), 109);
    }

    private final SharedPreferences prefs;

    private final String key;

    private final String defaultValue;

    static final void applyEdit(StringPreference preference, SharedPreferences.Editor editor, JoinPoint joinPoint) {
        editor.apply();
    }

    @Override
    public Object getValue(Object thisRef, KProperty property) {
        return readString(thisRef, property);
    }

    @Override
    public void setValue(Object thisRef, KProperty property, Object value) {
        writeString(thisRef, property, (String) value);
    }



    public String readString(Object thisRef, KProperty property) {
        String value;
        try {
            value = PluginPaths.getDecodedPath(prefs.getString(key, defaultValue));
        } catch (ClassCastException e) { // a value of another kind under the same (hidden) key
            value = defaultValue;
        }
        if (value == null) {
            value = "";
        }
        return value;
    }

    public void writeString(Object thisRef, KProperty property, String value)
    {
       try {
           SharedPreferences.Editor editor = prefs.edit();
           editor.putString(key, PluginPaths.getEncodedPath(value));
           // The apply() call is routed through the aspect so it does not block the caller
           SPApplyPointCut.aspectOf().noWaitAnr(new PrefsCommitTask2(new Object[]{this, editor, JoinPointFactory.makeJoinPoint(apply, this, editor)}).linkClosureAndJoinPoint(4112));
       } catch (Throwable throwable) {
           throw rethrow(throwable);
       }
    }


    public StringPreference(SharedPreferences prefs, String key, String defaultValue)  {
        this.prefs = prefs;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
