package to.jp.df.download;

import android.content.SharedPreferences;

import kotlin.reflect.KProperty;

import com.daltedex.business.utils.SPApplyPointCut;

public final class LongPref implements PrefProperty {
    private static JoinPoint.JoinPointSignature applyJoinPoint = null;
    private final String key;
    private final long defaultValue;
    private final SharedPreferences prefs;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        JoinPointFactory factory = new JoinPointFactory("Preferences.kt", LongPref.class);
        applyJoinPoint = factory.makeStaticPart("method-call", factory.makeMethodSignature("401", "apply", "android.content.SharedPreferences$Editor", "", "", "", "void"), 109);
    }

    public LongPref(SharedPreferences prefs, String key, long defaultValue) {
        Checks.checkParameterIsNotNull(prefs, StringDecoder.decode(""));

        Checks.checkParameterIsNotNull(key, StringDecoder.decode(""));

        this.prefs = prefs;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    @Override
    public Object getValue(Object receiver, KProperty property) {
        return readLong(receiver, property);
    }

    @Override
    public void setValue(Object receiver, KProperty property, Object value) {
        writeLong(receiver, property, ((Number) value).longValue());
    }

    public Long readLong(Object thisRef, KProperty<?> property) {
        Checks.checkParameterIsNotNull(thisRef, StringDecoder.decode(""));

        Checks.checkParameterIsNotNull(property, StringDecoder.decode(""));

        try {
            return Long.valueOf(prefs.getLong(key, defaultValue));
        } catch (ClassCastException e) { // a value of another kind under the same (hidden) key
            return Long.valueOf(defaultValue);
        }
    }

    public void writeLong(Object thisRef, KProperty<?> property, long value) {
        try {
            Checks.checkParameterIsNotNull(thisRef, StringDecoder.decode(""));

            Checks.checkParameterIsNotNull(property, StringDecoder.decode(""));

            SharedPreferences.Editor editor = prefs.edit();

            Checks.checkExpressionValueIsNotNull(editor, StringDecoder.decode(""));

            editor.putLong(key, value);
            // editor.apply() runs through the SPApplyPointCut aspect
            SPApplyPointCut.aspectOf().noWaitAnr(new LongPrefApplyTask(new Object[]{this, editor, JoinPointFactory.makeJoinPoint(applyJoinPoint, this, editor)}).linkClosureAndJoinPoint(4112));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    static final void applyEdit(LongPref thiz, SharedPreferences.Editor editor, JoinPoint joinPoint) {
        editor.apply();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
