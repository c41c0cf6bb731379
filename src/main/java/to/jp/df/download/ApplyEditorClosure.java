/*
 * Closure that unpacks a three-slot state array and passes it to OaidCallback.applyEditor, which
 * applies the stored SharedPreferences editor.
 */
package to.jp.df.download;

import android.content.SharedPreferences;

public class ApplyEditorClosure extends AroundClosure {
    public ApplyEditorClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] stateCallParams) {
        // Slot order must match the array built in OaidCallback.onSuccess (callback, editor, join
        // point), or a cast fails.
        OaidCallback context = (OaidCallback) state[0];
        SharedPreferences.Editor editor = (SharedPreferences.Editor) state[1];
        JoinPoint thisJoinPoint = (JoinPoint) state[2];
        OaidCallback.applyEditor(context, editor, thisJoinPoint);
        return null;
    }
}
