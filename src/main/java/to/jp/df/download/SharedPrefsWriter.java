package to.jp.df.download;

import android.content.SharedPreferences;

/** Owner of the woven SharedPreferences.Editor.apply() that ApplyEditorTask runs. */
public final class SharedPrefsWriter {
    private SharedPrefsWriter() {
    }

    /** Applies the editor's changes; a failing apply is dropped. */
    public static void applyEditorSafely(SharedPreferences.Editor editor) {
        try {
            editor.apply();
        } catch (RuntimeException ignored) {
        }
    }

    public static final class ApplyEditor {
        static void applyEditorPointcut(ApplyEditor writer, SharedPreferences.Editor editor, mjp joinPoint) {
            editor.apply();
        }
    }
}
