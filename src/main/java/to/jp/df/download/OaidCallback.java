/*
 * Receives the result of an OAID request and records it in OaidHelper's shared static state. On
 * success it stores the value, persists it to preferences through an aspect-woven editor apply,
 * and clears the error. On failure it stores the error message.
 */
package to.jp.df.download;

import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;

import com.daltedex.business.utils.SPApplyPointCut;

final class OaidCallback implements ResultCallback2 {
    private static JoinPoint.StaticPart applyJoinPoint;
    final boolean verbose;

    static {
        initJoinPoints();
    }

    // join point for the woven SharedPreferences.Editor.apply() call
    private static void initJoinPoints() {
        // Built once in the static initializer and reused for every join point created in
        // onSuccess.
        JoinPointFactory factory = new JoinPointFactory("OaidManager.java", OaidCallback.class);
        applyJoinPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("401", "apply", "android.content.SharedPreferences$Editor", "", "", "", "void"), 60);
    }

    OaidCallback(boolean verbose) {
        this.verbose = verbose;
    }

    @Override
    public void onSuccess(@NonNull String s) {
        if (verbose) Log.w(StringDecoder.decode(""), StringDecoder.decode("") + s);
        OaidHelper.oaid = s;
        if (null != OaidHelper.prefs) {
            SharedPreferences.Editor editor = OaidHelper.prefs.edit().putString(StringDecoder.decode(""), s);
            // apply is not called directly: the editor is packed into an ApplyEditorClosure that
            // SPApplyPointCut.noWaitAnr runs, and the closure calls applyEditor.
            JoinPoint joinPoint = JoinPointFactory.makeJP(applyJoinPoint, this, editor);
            SPApplyPointCut cut = SPApplyPointCut.aspectOf();
            Object[] closureState = {this, editor, joinPoint};
            try {
                cut.noWaitAnr(new ApplyEditorClosure(closureState).linkClosureAndJoinPoint(4112));
            } catch (Throwable throwable) {
                throw new RuntimeException(throwable);
            }
        }
        // With the error cleared, OaidHelper.getOaid can again fall back to preferences whenever
        // the in-memory value is empty.
        OaidHelper.oaidError = "";
    }

    static final void applyEditor(OaidCallback callback, SharedPreferences.Editor editor, JoinPoint joinPoint) {
        editor.apply();
    }

    @Override
    public void onFailure(String s) {
        if (verbose) Log.w(StringDecoder.decode(""), StringDecoder.decode("") + s);
        OaidHelper.oaidError = s;
    }
}
