/*
 * Immutable Gson-mapped record of a diamond amount, a reason and a time-zone string. The main
 * constructor passes reason and timeZone to Checks.checkNotNullParameter before storing them, and
 * the mask constructor can swap in a computed time zone first. equals and hashCode cover all three
 * fields.
 */
package to.jp.df.download;

import com.google.gson.annotations.SerializedName;

public final class DiamondChange {
    @SerializedName("diamond")
    private final int diamond;
    @SerializedName("reason")
    private final String reason;
    @SerializedName("time_zone")
    private final String timeZone;

    public DiamondChange(int diamond, String reason, String timeZone) {
        Checks.checkNotNullParameter(reason, StringDecoder.decode(""));
        Checks.checkNotNullParameter(timeZone, StringDecoder.decode(""));
        this.diamond = diamond;
        this.reason = reason;
        this.timeZone = timeZone;
    }

    // Uses the default time zone when bit 4 of the mask is set.
    public DiamondChange(int diamond, String reason, String timeZone, int mask, ConstructorMarker marker) {
        // Only the bit value 4 is read, so mask 4 replaces the timeZone argument, while masks 1, 2
        // or 3 pass every argument through unchanged.
        this(diamond, reason, (mask & 4) != 0 ? DateUtil.INSTANCE.getDateWithTimeZone() : timeZone);
    }

    @Override
    public String toString() {
        return StringDecoder.decode("") + this.diamond + StringDecoder.decode("") + this.reason
                + StringDecoder.decode("") + this.timeZone + StringDecoder.decode("");
    }

    @Override
    public int hashCode() {
        // Seeds with the diamond amount times 31, then adds the reason and time-zone hashes in
        // that order, counting each null as 0.
        int result = Integer.hashCode(this.diamond) * 31;
        String reasonValue = this.reason;
        int combined = (result + (reasonValue != null ? reasonValue.hashCode() : 0)) * 31;
        String zone = this.timeZone;
        return combined + (zone != null ? zone.hashCode() : 0);
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof DiamondChange) {
                DiamondChange that = (DiamondChange)other;
                if (this.diamond == that.diamond && Checks.areEqual(this.reason, that.reason) && Checks.areEqual(this.timeZone, that.timeZone)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
