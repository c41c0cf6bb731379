/*
 * Holds the three strings sent as a check-in request body, with Gson writing each field under the
 * key in its annotation. The main constructor rejects nulls. The masked constructor first replaces
 * the date and time zone with TimeFormatter values and then delegates to it. Equality, hashing and
 * the text form are all built from the three fields.
 */
package to.jp.df.download;

import com.google.gson.annotations.SerializedName;

public final class CheckinRequest {
    @SerializedName("checkin_date")
    private final String checkinDate;
    @SerializedName("date")
    private final String date;
    @SerializedName("time_zone")
    private final String timeZone;

    /**
     * Each argument is checked before it is assigned, so an instance built through either
     * constructor has no null field.
     */
    public CheckinRequest(String checkinDate, String date, String timeZone) {
        Checks.checkNotNullParameter(checkinDate, StringDecoder.decode(""));
        Checks.checkNotNullParameter(date, StringDecoder.decode(""));
        Checks.checkNotNullParameter(timeZone, StringDecoder.decode(""));
        this.checkinDate = checkinDate;
        this.date = date;
        this.timeZone = timeZone;
    }

    // Bits 2 and 4 of the mask select the default date and time zone
    public CheckinRequest(String checkinDate, String date, String timeZone, int mask, ConstructorMarker marker) {
        // With mask 6, both defaults apply and the passed date and timeZone are ignored. With mask
        // 2, only the date is replaced and the given timeZone is kept.
        this(checkinDate, (mask & 2) != 0 ? TimeFormatter.formatNow() : date,
                (mask & 4) != 0 ? TimeFormatter.formatWithOffset() : timeZone);
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof CheckinRequest) {
                CheckinRequest request = (CheckinRequest) other;
                // All three fields must match. A different instance with the same three strings is
                // equal, which hashCode below respects.
                if (Checks.areEqual(this.checkinDate, request.checkinDate) && Checks.areEqual(this.date, request.date)
                        && Checks.areEqual(this.timeZone, request.timeZone)) {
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
        String checkinDate = this.checkinDate;
        // The hash is (h(checkinDate) * 31 + h(date)) * 31 + h(timeZone), with a null field
        // counting as 0.
        int hash = (checkinDate != null ? checkinDate.hashCode() : 0) * 31;
        String date = this.date;
        hash = (hash + (date != null ? date.hashCode() : 0)) * 31;
        String timeZone = this.timeZone;
        return hash + (timeZone != null ? timeZone.hashCode() : 0);
    }

    @Override
    public String toString() {
        return StringDecoder.decode("") + this.checkinDate + StringDecoder.decode("") + this.date
                + StringDecoder.decode("") + this.timeZone + StringDecoder.decode("");
    }
}
