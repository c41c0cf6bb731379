/*
 * Request body for Gson carrying a single time_zone value; instances are compared and hashed by
 * that value.
 */
package to.jp.df.download;

import com.google.gson.annotations.SerializedName;

/**
 * Request body carrying the time_zone field
 */
public final class TimeZoneRequest {
    @SerializedName("time_zone")
    private final String timeZone;

    public TimeZoneRequest() {
        this(null, 1, null);
    }

    /**
     * Default-argument form: when bit 1 of i is set, s is ignored and DateUtil supplies the zone
     * string. The no-argument constructor therefore stamps the value at construction time.
     */
    public TimeZoneRequest(String s, int i, ConstructorMarker marker) {
        this((i & 1) != 0 ? DateUtil.INSTANCE.getDateWithTimeZone() : s);
    }

    public TimeZoneRequest(String timeZone) {
        Checks.checkNotNullParameter(timeZone, StringDecoder.decode(""));
        this.timeZone = timeZone;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof TimeZoneRequest)) return false;
        return Checks.areEqual(timeZone, ((TimeZoneRequest) other).timeZone);
    }

    @Override
    public int hashCode() {
        return timeZone != null ? timeZone.hashCode() : 0;
    }

    @Override
    public String toString() {
        return StringDecoder.decode("") + timeZone + StringDecoder.decode("");
    }
}
