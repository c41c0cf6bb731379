package to.jp.df.download;

import android.content.Context;
import android.content.SharedPreferences;

import com.daltedex.business.utils.SPApplyPointCut;

public class PrefsHelper2
{
    private String name;

    private static JoinPoint.StaticPart apply2 = null;

    private static JoinPoint.StaticPart apply3 = null;

    private static JoinPoint.StaticPart apply4 = null;

    private static JoinPoint.StaticPart apply = null;

    private static JoinPoint.StaticPart apply5 = null;

    private static JoinPoint.StaticPart apply6 = null;


    static {
        internalInitJoinPoints();
    }

    private static void internalInitJoinPoints() {
        JoinPointFactory factory = new JoinPointFactory("SharedPreferenceHelper.java", PrefsHelper2.class);
        apply = factory.makeStaticPart("method-call", factory.makeMethodSignature("401", "apply", "android.content.SharedPreferences$Editor", "", "", "", "void"), 57);
        apply2 = factory.makeStaticPart("method-call", factory.makeMethodSignature("401", "apply", "android.content.SharedPreferences$Editor", "", "", "", "void"), 86);
        apply3 = factory.makeStaticPart("method-call", factory.makeMethodSignature("401", "apply", "android.content.SharedPreferences$Editor", "", "", "", "void"), 115);
        apply4 = factory.makeStaticPart("method-call", factory.makeMethodSignature("401", "apply", "android.content.SharedPreferences$Editor", "", "", "", "void"), 144);
        apply5 = factory.makeStaticPart("method-call", factory.makeMethodSignature("401", "apply", "android.content.SharedPreferences$Editor", "", "", "", "void"), 173);
        apply6 = factory.makeStaticPart("method-call", factory.makeMethodSignature("401", "apply", "android.content.SharedPreferences$Editor", "", "", "", "void"), 185);
    }

    private SharedPreferences preferences;

    public PrefsHelper2(String name) {
        this.name = name;
    }

    private SharedPreferences getPreferences() {
        if (preferences == null) {
            try {
                Context context = SamplingManager.getInstance().getContext();
                if (context != null) {
                    preferences = context.getSharedPreferences(name, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return preferences;
    }


    public long getLong(String key, long defaultValue) {
        long ret = defaultValue;
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            try {
                ret = preferences.getLong(key, defaultValue);
            } catch (Exception exception) {
            }
        }
        return ret;
    }

    public void putLong7(String key, long value) {
        try {
            SharedPreferences preferences = getPreferences();
            if (preferences != null) {
                try {
                    SharedPreferences.Editor editor = preferences.edit().putLong(key, value);
                    // The apply() call is routed through the aspect so it does not block the caller
                    SPApplyPointCut.aspectOf().noWaitAnr(new LongApplyClosure2(new Object[]{
                            this, editor,
                            JoinPointFactory.makeJoinPoint(apply, this, editor)}).linkClosureAndJoinPoint(4112));
                } catch (Exception exception) {
                }
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void applyEdit(PrefsHelper2 prefsHelper,
                                SharedPreferences.Editor editor, JoinPoint jp) {
        editor.apply();
    }

    public float getFloat(String key, float defaultValue) {
        float ret = defaultValue;
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            try {
                ret = preferences.getFloat(key, defaultValue);
            } catch (Exception exception) {
            }
        }
        return ret;
    }

    public void putFloat2(String key, float value) {
        try {
            SharedPreferences preferences = getPreferences();
            if (preferences != null) {
                try {
                    SharedPreferences.Editor editor = preferences.edit().putFloat(key, value);
                    SPApplyPointCut.aspectOf().noWaitAnr(new PrefsEditorTask(new Object[]{
                            this, editor,
                            JoinPointFactory.makeJoinPoint(apply3, this, editor)}).linkClosureAndJoinPoint(4112));
                } catch (Exception exception) {
                }
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void applyFloatEdit(PrefsHelper2 prefsHelper,
                                     SharedPreferences.Editor editor, JoinPoint jp) {
        editor.apply();
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
