package to.jp.df.download;

import android.content.SharedPreferences;

import kotlin.reflect.KProperty;

import com.daltedex.business.utils.SPApplyPointCut;

public final class StringPref implements PrefProperty {
    private static JoinPoint.JoinPointSignature applyJoinPoint = null;
    private final String defaultValue;
    private final String key;
    private final SharedPreferences prefs;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        JoinPointFactory factory = new JoinPointFactory("Preferences.kt", StringPref.class);
        applyJoinPoint = factory.makeStaticPart("method-call", factory.makeMethodSignature("401", "apply", "android.content.SharedPreferences$Editor", "", "", "", "void"), 109);
    }

    public StringPref(SharedPreferences prefs, String key, String defaultValue) {
        Checks.checkParameterIsNotNull(prefs, StringDecoder.decode(""));

        Checks.checkParameterIsNotNull(key, StringDecoder.decode(""));

        Checks.checkParameterIsNotNull(defaultValue, StringDecoder.decode(""));

        this.prefs = prefs;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    @Override
    public Object getValue(Object receiver, KProperty property) {
        return readString(receiver, property);
    }

    @Override
    public void setValue(Object receiver, KProperty property, Object value) {
        writeString(receiver, property, (String) value);
    }

    public String readString(Object thisRef, KProperty<?> property) {
        Checks.checkParameterIsNotNull(thisRef, StringDecoder.decode(""));

        Checks.checkParameterIsNotNull(property, StringDecoder.decode(""));

        String value = prefs.getString(key, defaultValue);
        return value != null ? value : "";
    }

    public void writeString(Object thisRef, KProperty<?> property, String value) {
        try {
            Checks.checkParameterIsNotNull(thisRef, StringDecoder.decode(""));

            Checks.checkParameterIsNotNull(property, StringDecoder.decode(""));

            Checks.checkParameterIsNotNull(value, StringDecoder.decode(""));

            SharedPreferences.Editor editor = prefs.edit();

            Checks.checkExpressionValueIsNotNull(editor, StringDecoder.decode(""));

            editor.putString(key, value);
            // editor.apply() runs through the SPApplyPointCut aspect
            SPApplyPointCut.aspectOf().noWaitAnr(new StringPrefApplyTask(new Object[]{this, editor, JoinPointFactory.makeJoinPoint(applyJoinPoint, this, editor)}).linkClosureAndJoinPoint(4112));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    static final void applyEdit(StringPref thiz, SharedPreferences.Editor editor, JoinPoint joinPoint) {
        editor.apply();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
