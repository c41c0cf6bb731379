package to.jp.df.download;

import com.google.gson.annotations.SerializedName;

/** Body of the daily sign-in query: the client's date and time zone. */
public final class SignInfoRequest {
    @SerializedName("date")
    private final String date;
    @SerializedName("time_zone")
    private final String timeZone;

    public SignInfoRequest(String date, String timeZone) {
        this.date = date;
        this.timeZone = timeZone;
    }

    // Bits 1 and 2 of the mask select the default date and time zone.
    public SignInfoRequest(String date, String timeZone, int mask, ConstructorMarker marker) {
        this((mask & 1) != 0 ? TimeFormatter.formatNow() : date, (mask & 2) != 0 ? TimeFormatter.formatWithOffset() : timeZone);
    }
}
