/*
 * Answers region questions from the status InstalledAppChecker returns. isRegionEnabled reports
 * whether that status is hidden, getRegionCode uses its label, and isKnownRegion checks that label
 * against a one-entry map keyed by CHINA's server address. A missing status gives false or
 * defaultRegion. findRegion looks up by server address and returns null for any other address.
 */
package to.jp.df.download;

import android.content.Context;

import com.daltedex.tark.serverlocating.ServerRegion;

import java.util.Map;

public final class ServerRegionRegistry {
    public static final ServerRegionRegistry INSTANCE = new ServerRegionRegistry();
    /**
     * Has a single entry, so only CHINA's server address maps to a region.
     */
    private static final Map<String, ServerRegion> regionsByAddress = MapFactory.toMap(PairFactory.of(ServerRegion.CHINA.getServerAddress(), ServerRegion.CHINA));

    public static final String defaultRegion = StringDecoder.decode("");
    public static final String regionKey = StringDecoder.decode("");

    private ServerRegionRegistry() {
    }

    public static final boolean isRegionEnabled(Context context) {
        Checks.checkNotNull(context, StringDecoder.decode(""));
        // Uses the same arguments as getRegionCode, so both read the same status.
        InstalledAppChecker.AppStatus status = InstalledAppChecker.isInstalled(context, false, 2, null);
        if (status != null) {
            return status.isHidden();
        }
        return false;
    }

    public static final String getRegionCode(Context context) {
        Checks.checkNotNull(context, StringDecoder.decode(""));
        InstalledAppChecker.AppStatus status = InstalledAppChecker.isInstalled(context, false, 2, null);
        if (status == null) {
            return defaultRegion;
        }
        String label = status.getLabel();
        // A null status or a null label both fall back to defaultRegion.
        return label != null ? label : defaultRegion;
    }

    public static final boolean isKnownRegion(Context context) {
        Checks.checkNotNull(context, StringDecoder.decode(""));
        String code = getRegionCode(context);
        // Checks a region code against server-address keys, so this is true only when the label
        // equals CHINA's server address.
        return regionsByAddress.containsKey(code);
    }

    public static final ServerRegion findRegion(Context context, String address) {
        Checks.checkNotNull(context, StringDecoder.decode(""));
        Checks.checkNotNull(address, StringDecoder.decode(""));
        return regionsByAddress.get(address);
    }
}
