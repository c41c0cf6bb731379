/*
 * Forwards three entries of the stored state array to
 * SharedPrefsWriter.ApplyEditor.applyEditorPointcut, cast in order to
 * SharedPrefsWriter.ApplyEditor, SharedPreferences.Editor and mjp; run reads this.state rather
 * than its own argument and returns null.
 */
package to.jp.df.download;

import android.content.SharedPreferences;

public class ApplyEditorTask extends mpk {

    public ApplyEditorTask(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        SharedPrefsWriter.ApplyEditor.applyEditorPointcut((SharedPrefsWriter.ApplyEditor)this.state[0], (SharedPreferences.Editor)this.state[1], (mjp)this.state[2]);
        return null;
    }
}
