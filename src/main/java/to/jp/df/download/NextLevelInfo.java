/*
 * Immutable Gson-mapped record of a next level and a time-zone string, with no getters. The main
 * constructor checks timeZone through Checks.checkNotNullParameter. The masked constructor fills
 * in defaults first, and the no-argument constructor relies on it.
 */
package to.jp.df.download;

import com.google.gson.annotations.SerializedName;

public final class NextLevelInfo {
    @SerializedName("time_zone")
    private final String timeZone;
    @SerializedName("next_level")
    private final int nextLevel;

    public NextLevelInfo(int nextLevel, String timeZone) {
        Checks.checkNotNullParameter(timeZone, StringDecoder.decode(""));
        this.nextLevel = nextLevel;
        this.timeZone = timeZone;
    }

    // Applies defaults for the arguments whose bits are set in the mask.
    public NextLevelInfo(int nextLevel, String timeZone, int mask, ConstructorMarker marker) {
        // Bit 1 resets nextLevel to 0 and bit 2 replaces timeZone with
        // TimeFormatter.formatWithOffset(); both happen before the null check in the main
        // constructor runs.
        this((mask & 1) != 0 ? 0 : nextLevel, (mask & 2) != 0 ? TimeFormatter.formatWithOffset() : timeZone);
    }

    public NextLevelInfo() {
        // Mask 3 sets both bits, so the null timeZone passed here is never stored; the result is
        // level 0 with a formatted time zone.
        this(0, (String)null, 3, (ConstructorMarker)null);
    }

    @Override
    public String toString() {
        return StringDecoder.decode("") + this.nextLevel + StringDecoder.decode("") + this.timeZone + StringDecoder.decode("");
    }

    @Override
    public int hashCode() {
        int levelHash = Integer.hashCode(this.nextLevel) * 31;
        String zone = this.timeZone;
        int result = levelHash + (zone != null ? zone.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof NextLevelInfo) {
                NextLevelInfo that = (NextLevelInfo)other;
                if (this.nextLevel == that.nextLevel && Checks.areEqual(this.timeZone, that.timeZone)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
