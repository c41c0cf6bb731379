/*
 * Singleton that stores one boolean flag under a fixed key in PreferenceStore. isEnabled returns
 * false until setEnabled has stored a value, and both methods check the context for null before
 * use.
 */
package to.jp.df.download;

import android.content.Context;

public final class FeedbackPrefs {
    private static final String prefKey = StringDecoder.decode("");

    public static final FeedbackPrefs instance = new FeedbackPrefs();

    private FeedbackPrefs() {}

    public final void setEnabled(Context ctx, boolean value) {
        Checks.checkNotNull(ctx, StringDecoder.decode(""));
        PreferenceStore pref = PreferenceStore.getInstance(ctx);
        pref.putBoolean2(prefKey, value);
    }

    public final boolean isEnabled(Context ctx) {
        Checks.checkNotNull(ctx, StringDecoder.decode(""));
        PreferenceStore pref = PreferenceStore.getInstance(ctx);
        return pref.getBoolean(prefKey, false);
    }


}
