/*
 * Gson request body carrying one time_zone string, with value equality on that field.
 */
package to.jp.df.download;

import com.google.gson.annotations.SerializedName;

public final class TimeZoneRequest2 {

    @SerializedName("time_zone")
    private final String timeZone;

    public TimeZoneRequest2(String timeZone) {
        Checks.checkNotNullParameter(timeZone, StringDecoder.decode(""));
        this.timeZone = timeZone;
    }

    /**
     * With mask 1 the timeZone argument is ignored and TimeFormatter.formatWithOffset supplies the
     * value; with mask 0 or 2 the argument is kept.
     */
    public TimeZoneRequest2(String timeZone, int mask, DefaultConstructorMarker marker) {
        // bit 1 of the mask selects the formatted default time zone
        this((mask & 1) != 0 ? TimeFormatter.formatWithOffset() : timeZone);
    }

    /**
     * Same as passing mask 1, so the time zone always comes from TimeFormatter.formatWithOffset.
     */
    public TimeZoneRequest2() {
        this((String)null, 1, null);
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof TimeZoneRequest2) {
                TimeZoneRequest2 that = (TimeZoneRequest2)other;
                if (Checks.areEqual(this.timeZone, that.timeZone)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        String zone = this.timeZone;
        // A null zone hashes to 0.
        return zone != null ? zone.hashCode() : 0;
    }

    public String toString() {
        return StringDecoder.decode("") + this.timeZone + StringDecoder.decode("");
    }
}
