package to.jp.df.download;

import com.daltedex.business.bbase;

/**
 * The activation heartbeat: each beat is reported as a usage event with the user's token, and its time kept.
 */
public final class UsageReporter {
    static final String EVENT_HEARTBEAT = "heartbeat";
    static final String KEY_LAST_HEARTBEAT = "last_heartbeat";
    private static final UsageReporter INSTANCE = new UsageReporter();

    private UsageReporter() {
    }

    public static UsageReporter getInstance() {
        return INSTANCE;
    }

    public void report(String token, boolean force) {
        PreferenceStore store = PreferenceStore.getInstance();
        long now = System.currentTimeMillis();
        store.putLong(KEY_LAST_HEARTBEAT, now);
        bbase.ffp().fff(EVENT_HEARTBEAT, token == null ? "" : token);
    }
}
