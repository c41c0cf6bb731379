/*
 * Static manager that chooses a server region and address from a single BaseContextProvider.
 * setProvider must run first; getRegionCode and saveRegion check for it, while getAddressForRegion
 * and getServerScheme rely on it directly or through getRegionCode. A region code comes from the
 * provider's optional int when the provider is enabled, and is 2 otherwise. findRegion maps the
 * code to a ServerRegion constant. saveRegion persists the code through PrefsHelper.
 */
package to.jp.df.download;

import com.daltedex.tark.serverlocating.ServerRegion;

public class ServerRegionManager {
    private static BaseContextProvider provider;

    public static void setProvider(BaseContextProvider contextProvider) {
        if (contextProvider == null) {
            // Rejects null so that later calls cannot be left holding a missing provider.
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        provider = contextProvider;
    }

    private static void checkInitialized() {
        if (provider == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
    }

    /**
     * With the provider disabled, the code is 2 and the address is that of the ServerRegion whose
     * getRegion() equals 2, or CHINA's if no constant has that code.
     */
    public static String getServerAddress2() {
        final int region = getRegionCode(true);
        return getAddressForRegion(region);
    }

    public static String getServerScheme() {
        return findRegion(getRegionCode(true)).getScheme();
    }

    /**
     * When the provider is enabled, a non-null string it returns for this code replaces the enum's
     * address; a null string falls back to that address. The provider must already be set, because
     * this method does not check it.
     */
    public static String getAddressForRegion(int regionCode) {
        ServerRegion region = findRegion(regionCode);
        String d = region.getServerAddress();
        if (provider.isEnabled()) {
            String outsideAddress = provider.getStringFor(regionCode);
            return (String) firstNonNull(outsideAddress, d);
        }
        return d;
    }

    public static int getRegionCode(boolean fromServer) {
        checkInitialized();
        if (provider.isEnabled()) {
            // An enabled provider whose optional int is null still gives 2; the cast unboxes
            // whichever Integer firstNonNull returns.
            return (int) firstNonNull(provider.getOptionalInt(), 2);
        }
        return 2;
    }

    /**
     * Trace: with no saved value the stored code reads as 0, so a call from the server saves; a
     * stored 3 with fromServer true is left alone; fromServer false always overwrites.
     */
    public static void saveRegion(boolean fromServer) {
        checkInitialized();
        // only overwrite a stored region when none is saved yet or the call is not from the server
        final int currentRegionCode = PrefsHelper.getValue(provider.getContext(), 0);
        if (currentRegionCode == 0 || !fromServer) {
            final int newRegionCode = getRegionCode(fromServer);
            PrefsHelper.saveValue(provider.getContext(), newRegionCode);
        }
    }

    /**
     * Linear scan that returns the first match, so unknown codes silently map to CHINA.
     */
    private static ServerRegion findRegion(int regionCode) {
        for (ServerRegion region : ServerRegion.values()) {
            if (region.getRegion() == regionCode) {
                return region;
            }
        }
        return ServerRegion.CHINA;
    }

    /**
     * Returns a unless it is null; the caller casts the result back to the needed type.
     */
    private static Object firstNonNull(Object a, Object b) {
        if (a == null) {
            return b;
        } else {
            return a;
        }
    }
}
