/*
 * Immutable request body with a time zone and a limit, written by Gson as time_zone and limit.
 * Equality and hashing cover both fields.
 */
package to.jp.df.download;

import com.google.gson.annotations.SerializedName;

public final class ListLimitRequest {
    @SerializedName("time_zone")
    private final String timeZone;
    @SerializedName("limit")
    private final int limit;

    public ListLimitRequest(String timeZone, int limit) {
        Checks.checkParameterIsNotNull(timeZone, StringDecoder.decode(""));
        this.timeZone = timeZone;
        this.limit = limit;
    }

    // Bit 0 of mask replaces the time zone with the current one.
    public ListLimitRequest(String timeZone, int limit, int mask, DefaultConstructorMarker marker) {
        // With bit 1 set, the given time zone may be null, because it is ignored. The limit always
        // passes through.
        this((mask & 1) != 0 ? DateUtil.INSTANCE.getDateWithTimeZone() : timeZone, limit);
    }

    @Override
    public String toString() {
        return StringDecoder.decode("") + this.timeZone + StringDecoder.decode("") + this.limit + StringDecoder.decode("");
    }

    @Override
    public int hashCode() {
        String timeZone = this.timeZone;
        // A time zone with hash h and a limit of 20 give h*31 + 20. A null time zone counts as 0.
        return (timeZone != null ? timeZone.hashCode() : 0) * 31 + Integer.hashCode(this.limit);
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof ListLimitRequest) {
                ListLimitRequest other = (ListLimitRequest) o;
                if (Checks.areEqual((Object) this.timeZone, (Object) other.timeZone) && this.limit == other.limit) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
