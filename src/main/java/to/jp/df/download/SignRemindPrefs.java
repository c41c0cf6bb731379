/*
 * Persists one reminder on/off switch as a boolean in the default store, which reads false until a
 * value has been written. isSupported returns true unconditionally.
 */
package to.jp.df.download;

public final class SignRemindPrefs {
    private static final String REMIND_KEY = StringDecoder.decode("");
    public static final SignRemindPrefs INSTANCE = new SignRemindPrefs();

    private SignRemindPrefs() {
    }

    public final boolean isRemindEnabled() {
        return BaseStore.Companion.createDefault().getBoolean(REMIND_KEY, false);
    }

    public final void setRemindEnabled(boolean enabled) {
        BaseStore.Companion.createDefault().putBoolean(REMIND_KEY, enabled);
    }

    public final boolean isSupported() {
        return true;
    }
}
