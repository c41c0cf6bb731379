/*
 * Gson value object pairing a time_zone string with a with_house flag. The no-arg constructor
 * fills both from defaults, taking the zone from DateUtil.getDateWithTimeZone() and setting
 * withHouse to true. equals and hashCode compare both fields.
 */
package to.jp.df.download;

import com.google.gson.annotations.SerializedName;

public final class TimeZoneConfig {
    @SerializedName("time_zone")
    private final String timeZone;
    @SerializedName("with_house")
    private final boolean withHouse;

    public TimeZoneConfig(String tz, boolean withHouseVal) {
        String tzVal = tz;
        Checks.checkNotNull(tzVal, StringCipher.decode(""));
        this.timeZone = tzVal;
        this.withHouse = withHouseVal;
    }

    // Uses the default for each parameter whose bit is set in the mask.
    public TimeZoneConfig(String tz, boolean withHouseVal, int defaultsMask, ConstructorMarker marker) {
        // Bit 1 replaces the zone with DateUtil.INSTANCE.getDateWithTimeZone() and bit 2 forces
        // withHouse to true, so the mask of 3 passed by the no-arg constructor discards both its
        // null and its false.
        this((defaultsMask & 1) != 0 ? DateUtil.INSTANCE.getDateWithTimeZone() : tz,
                (defaultsMask & 2) != 0 ? true : withHouseVal);
    }

    public TimeZoneConfig() {
        this(null, false, 3, null);
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof TimeZoneConfig) {
                TimeZoneConfig that = (TimeZoneConfig) other;
                if (Checks.areEqual(this.timeZone, that.timeZone) && this.withHouse == that.withHouse) {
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
        String zone = this.timeZone;
        int zoneHash = zone != null ? zone.hashCode() : 0;
        // With a null zone and withHouse true, the result is 0*31+1 = 1.
        int result = zoneHash * 31;
        boolean flag = this.withHouse;

        return result + (flag ? 1 : 0);
    }

    @Override
    public String toString() {
        return StringCipher.decode("") + this.timeZone + StringCipher.decode("") + this.withHouse + StringCipher.decode("");
    }
}
