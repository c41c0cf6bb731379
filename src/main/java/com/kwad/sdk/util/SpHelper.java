/*
 * Reads and writes long and string values in a SharedPreferences file whose name comes from
 * acf.fff. Each put method stages the value on an editor and builds a join point from a static
 * descriptor. It then wraps the editor and join point in a closure that goes to
 * SPApplyPointCut.noWaitAnr. The closure's run() calls back into the matching applyPut method,
 * which calls apply(). The static initializer fills the three descriptors when the class loads,
 * before any put can run.
 */
package com.kwad.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.daltedex.business.utils.SPApplyPointCut;

import to.jp.df.download.acf;
import to.jp.df.download.mjp;
import to.jp.df.download.mpm;

public class SpHelper {

    public static long getLong2(Context context, String name) {
        // Mode 0 is Context.MODE_PRIVATE, and a missing key yields 0L.
        return context.getSharedPreferences(acf.fff(""), 0).getLong(name, 0L);
    }

    private static mjp.fff putLong2JoinPoint;
    public static void putLong2(Context context, String name, long value) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(acf.fff(""), 0).edit();
            editor.putLong(name, value);
            // The descriptor is filled by initJoinPoints, and the editor is passed in as part of
            // the join point.
            mjp joinPoint = mpm.fff(
                    putLong2JoinPoint, null, editor);

            // apply() 交给切面执行，以避免 ANR
            SPApplyPointCut.aspectOf().noWaitAnr(
                    new SpHelper$PutLong2Closure(new Object[]{editor, joinPoint}).linkClosureAndJoinPoint(16));
        } catch (Throwable thrown) {
            // Any throwable, checked or not, from editing or from the aspect is rethrown unchanged
            // instead of being wrapped.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Target of PutLong2Closure.run, which passes the editor captured in putLong2.
     */
    static final void applyPutLong2(
            SharedPreferences.Editor editor,
            mjp joinPoint) {
        editor.apply();
    }

    // 从首选项读取long值
    public static long getLongPref(Context context, String key) {
        return context.getSharedPreferences(acf.fff(""), 0).getLong(key, 0);
    }

    private static mjp.fff putLongPrefJoinPoint;
    public static void putLongPref(Context context, String key, long value) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(acf.fff(""), 0).edit();
            editor.putLong(key, value);
            mjp joinPoint = mpm.fff(
                    putLongPrefJoinPoint, null, editor);

            SPApplyPointCut.aspectOf().noWaitAnr(
                    new SpHelper$PutLongPrefClosure(new Object[]{editor, joinPoint}).linkClosureAndJoinPoint(16));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static final void applyPutLongPref(
            SharedPreferences.Editor editor,
            mjp joinPoint) {
        editor.apply();
    }

    // 方法用于获取首选项中的字符串
    public static String getString2(Context context, String key) {
        // A missing key yields the empty string rather than null.
        return context.getSharedPreferences(acf.fff(""), 0).getString(key, "");
    }

    private static mjp.fff putString2JoinPoint;
    public static void putString2(Context context, String key, String value) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(acf.fff(""), 0).edit();
            editor.putString(key, value);
            mjp joinPoint = mpm.fff(
                    putString2JoinPoint, null, editor);

            SPApplyPointCut.aspectOf().noWaitAnr(
                    new SpHelper$PutString2Closure(new Object[]{editor, joinPoint}).linkClosureAndJoinPoint(16));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static final void applyPutString2(
            SharedPreferences.Editor editor,
            mjp joinPoint) {
        editor.apply();
    }

    private static void initJoinPoints() {
        mpm factory = new mpm("<Unknown>", SpHelper.class);
        // Builds one method-call descriptor per put method, each naming the void method
        // SharedPreferences.Editor.apply(). The three are identical but kept in separate fields.
        putLong2JoinPoint = factory.fff("method-call", factory.fff("401", "apply", "android.content.SharedPreferences$Editor", "", "", "", "void"), 0);
        putLongPrefJoinPoint = factory.fff("method-call", factory.fff("401", "apply", "android.content.SharedPreferences$Editor", "", "", "", "void"), 0);
        putString2JoinPoint = factory.fff("method-call", factory.fff("401", "apply", "android.content.SharedPreferences$Editor", "", "", "", "void"), 0);
    }

    // 不声明受检异常地重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown as it is. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

    static {
        // This must finish before any put call, because each put passes its descriptor field to
        // mpm.fff.
        initJoinPoints();
    }
}
