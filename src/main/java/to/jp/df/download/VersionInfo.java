/*
 * Gson value object for version data: an integer type plus time_zone and version strings, both
 * checked for null before they are assigned. The mask constructor substitutes a default for each
 * chosen field, and the no-arg constructor uses it with every bit set. equals compares all three
 * fields, and hashCode folds them in the same order.
 */
package to.jp.df.download;

import com.google.gson.annotations.SerializedName;

public final class VersionInfo {
    @SerializedName("type")
    private final int type;
    @SerializedName("time_zone")
    private final String timeZone;
    @SerializedName("version")
    private final String version;

    public VersionInfo(int typeVal, String timeZoneVal, String versionVal) {
        Checks.checkNotNull(timeZoneVal, StringCipher.decode(""));
        Checks.checkNotNull(versionVal, StringCipher.decode(""));
        this.type = typeVal;
        this.timeZone = timeZoneVal;
        this.version = versionVal;
    }

    // Uses the default for each parameter whose bit is set in the mask.
    public VersionInfo(int typeVal, String timeZoneVal, String versionVal, int defaultsMask, ConstructorMarker marker) {
        // Bit 1 zeroes type, bit 2 takes the zone from DateUtil.INSTANCE.getDateWithTimeZone(),
        // and bit 4 takes the version from StringCipher.decode; mask 7 therefore ignores all three
        // arguments, including the nulls passed by the no-arg constructor.
        this((defaultsMask & 1) != 0 ? 0 : typeVal,
                (defaultsMask & 2) != 0 ? DateUtil.INSTANCE.getDateWithTimeZone() : timeZoneVal,
                (defaultsMask & 4) != 0 ? StringCipher.decode("") : versionVal);
    }

    public VersionInfo() {
        this(0, null, null, 7, null);
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof VersionInfo) {
                VersionInfo that = (VersionInfo) other;
                if (this.type == that.type && Checks.areEqual(this.timeZone, that.timeZone) && Checks.areEqual(this.version, that.version)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        int hash = Integer.hashCode(this.type);
        int result = hash * 31;
        String text = this.timeZone;
        // hash is reset to 0 here so that a null version adds nothing: type 2 with both strings
        // null gives (2*31+0)*31+0 = 1922.
        hash = 0;
        int zoneHash = text != null ? text.hashCode() : 0;
        result = (result + zoneHash) * 31;
        text = this.version;
        if (text != null) {
            hash = text.hashCode();
        }

        return result + hash;
    }

    @Override
    public String toString() {
        return StringCipher.decode("") + this.type + StringCipher.decode("") + this.timeZone + StringCipher.decode("") + this.version + StringCipher.decode("");
    }
}
