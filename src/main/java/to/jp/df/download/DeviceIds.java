package to.jp.df.download;

import android.content.Context;

import java.util.UUID;

/** Device identifiers of the upload's device info. */
public final class DeviceIds {
    private DeviceIds() {
    }

    public static String getAndroidId(Context context) {
        return DeviceInfo2.getAndroidId(context);
    }

    /** The id kept for this install where no hardware serial is readable. */
    public static String getStoredAltId(Context context) {
        return IdentifierStore.getIdentifier(context);
    }

    public static String randomUuid() {
        return UUID.randomUUID().toString();
    }
}
