/*
 * Singleton holding two stamped counts, a boolean and an in-memory FragmentList. Each count is
 * saved together with the current TimeFormatter.formatNow() string, and its getter returns the
 * stored value only while formatNow() still yields that same string; otherwise it returns a fixed
 * default. The fragment list lives in a static field rather than the store, so it does not outlive
 * the process, and replacing it may turn off the eighth flag in AppSettings.
 */
package to.jp.df.download;

import feka.game.coins.game.model.ChipInfo;

import java.util.List;

public final class FragmentCache {
    public static final FragmentCache INSTANCE = new FragmentCache();

    private static final String ownerKey = StringCipher.decode("");
    private static final String ownedCountKey = StringCipher.decode("");
    private static final String otherOwnerKey = StringCipher.decode("");
    private static final String otherCountKey = StringCipher.decode("");
    private static final String flagKey = StringCipher.decode("");

    private FragmentCache() {}

    public final void setOwnedCount(int value) {
        BaseStore.Companion.createDefault().putString(ownerKey, TimeFormatter.formatNow());
        BaseStore.Companion.createDefault().putInt(ownedCountKey, value);
    }

    // The stored count is only valid while the saved stamp matches the current one.
    public final int getOwnedCount() {
        boolean match = Checks.areEqual((Object) TimeFormatter.formatNow(), (Object) BaseStore.Companion.createDefault().getString(ownerKey, ""));
        return match ? BaseStore.Companion.createDefault().getInt(ownedCountKey, 0) : 0;
    }

    public final void setOtherCount(int value) {
        BaseStore.Companion.createDefault().putString(otherOwnerKey, TimeFormatter.formatNow());
        BaseStore.Companion.createDefault().putInt(otherCountKey, value);
    }

    public final int getOtherCount() {
        boolean matches = Checks.areEqual((Object) TimeFormatter.formatNow(), (Object) BaseStore.Companion.createDefault().getString(otherOwnerKey, ""));
        // Unlike getOwnedCount, both a missing value and a stale stamp yield 1 here rather than 0.
        return matches ? BaseStore.Companion.createDefault().getInt(otherCountKey, 1) : 1;
    }

    public final void setFlag(boolean state) {
        BaseStore.Companion.createDefault().putBoolean(flagKey, state);
    }

    public final boolean isFlagSet() {
        return BaseStore.Companion.createDefault().getBoolean(flagKey, false);
    }

    private static FragmentList cachedFragments;

    public final FragmentList getCachedFragments() {
        return cachedFragments;
    }

    // Caches the list and, when enabled, records whether any chip is below its limit.
    public final void setCachedFragments(FragmentList list) {
        cachedFragments = list;
        FragmentList current = cachedFragments;
        List<ChipInfo> chips;
        // Does nothing when the list or its chip list is null, or when the eighth flag is already
        // off, so this method can keep that flag on or turn it off but never turns it on.
        if (current != null && (chips = current.getFragments()) != null && AppSettings.Companion.getInstance().isFlagEighth()) {
            List chipList = chips;
            boolean shouldEnable = false;

            for (Object element : chipList) {
                ChipInfo it = (ChipInfo) element;
                // One chip under its limit is enough: balances of 3 of 5 and 5 of 5 keep the flag
                // true, while an empty list or chips all at or above their limits set it false.
                if (it.getBalance() < it.getLimit()) {
                    shouldEnable = true;
                    break;
                }
            }
            AppSettings.Companion.getInstance().setFlagEighth(shouldEnable);
        }
    }
}
