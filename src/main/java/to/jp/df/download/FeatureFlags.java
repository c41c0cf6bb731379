/*
 * Singleton that persists three on/off flags and one integer counter in the default BaseStore,
 * each under its own key. Every getter and setter calls BaseStore.Companion.createDefault()
 * afresh, so this object holds no state of its own, and a write is seen by the next read through
 * the store.
 */
package to.jp.df.download;

public final class FeatureFlags {
    public static final FeatureFlags INSTANCE = new FeatureFlags();
    private static final String flagA = StringCipher.decode("");
    private static final String flagB = StringCipher.decode("");
    private static final String flagC = StringCipher.decode("");
    private static final String counterKey = StringCipher.decode("");

    private FeatureFlags() {}

    public final boolean isFlagA() {
        return BaseStore.Companion.createDefault().getBoolean(flagA, false);
    }
    public final void setFlagA(boolean value) {
        BaseStore.Companion.createDefault().putBoolean(flagA, value);
    }
    public final boolean isFlagB() {
        return BaseStore.Companion.createDefault().getBoolean(flagB, false);
    }
    public final void setFlagB(boolean value) {
        BaseStore.Companion.createDefault().putBoolean(flagB, value);
    }
    public final boolean isFlagC() {
        return BaseStore.Companion.createDefault().getBoolean(flagC, false);
    }
    public final void setFlagC(boolean value) {
        BaseStore.Companion.createDefault().putBoolean(flagC, value);
    }

    public final int getCounter() {
        // Falls back to -1, not 0, when nothing is stored under the key, so a stored 0 can be told
        // apart from a counter that was never set.
        return BaseStore.Companion.createDefault().getInt(counterKey, -1);
    }
    public final void setCounter(int value) {
        BaseStore.Companion.createDefault().putInt(counterKey, value);
    }
}
