/*
 * Logging wrapper that forwards to android.util.Log only when a static debug flag is true, and
 * MediationWrapper.setDebug sets that flag. The one-argument overloads use the class's own TAG,
 * and the two-argument ones use the caller's tag.
 */
package com.eldedor.android.mediation.wrapper;

import android.util.Log;

import androidx.annotation.RestrictTo;

import to.jp.df.download.Checks;
import to.jp.df.download.StringDecoder;

/**
 * 输出日志，可以在外部控制开启
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class MLog {
    /**
     * The flag is static, so it is shared by all callers. It starts false, so nothing is logged
     * until it is enabled.
     */
    private static boolean debug = false;
    private static final String TAG = StringDecoder.decode("");
    public static final MLog INSTANCE = new MLog();

    public final boolean getDebug$library_release() {
        return debug;
    }

    /**
     * The static flag is written through the instance, so the change applies everywhere.
     */
    public final void setDebug$library_release(boolean debug) {
        this.debug = debug;
    }

    private MLog() {
    }

    /**
     * The text is checked for null even when debug is off, so a null argument fails whether or not
     * logging is enabled.
     */
    public final void d(String text) {
        Checks.checkParameterIsNotNull(text, StringDecoder.decode(""));
        d(TAG, text);
    }

    public final void d(String tag, String text) {
        Checks.checkParameterIsNotNull(tag, StringDecoder.decode(""));
        Checks.checkParameterIsNotNull(text, StringDecoder.decode(""));
        if (debug) {
            Log.d(tag, text);
        }
    }

    public final void i(String text) {
        Checks.checkParameterIsNotNull(text, StringDecoder.decode(""));
        i(TAG, text);
    }

    public final void i(String tag, String text) {
        Checks.checkParameterIsNotNull(tag, StringDecoder.decode(""));
        Checks.checkParameterIsNotNull(text, StringDecoder.decode(""));
        if (debug) {
            Log.i(tag, text);
        }
    }

    public final void e(String text) {
        Checks.checkParameterIsNotNull(text, StringDecoder.decode(""));
        e(TAG, text);
    }

    public final void e(String tag, String text) {
        Checks.checkParameterIsNotNull(tag, StringDecoder.decode(""));
        Checks.checkParameterIsNotNull(text, StringDecoder.decode(""));
        if (debug) {
            Log.e(tag, text);
        }
    }


}
