/*
 * Immutable request body for a box claim, written by Gson under the annotated snake_case keys.
 * Equality and hashing cover all three fields.
 */
package to.jp.df.download;

import com.google.gson.annotations.SerializedName;

public final class BoxClaimRequest {
    @SerializedName("time_zone")
    private final String timeZone;

    @SerializedName("with_dice")
    private final boolean withDice;

    @SerializedName("from_house")
    private final boolean fromHouse;

    public BoxClaimRequest(String timeZone, boolean withDice, boolean fromHouse) {
        // The time zone must be non-null here. The masked constructor is the way to get the
        // current zone without passing one.
        Checks.checkParameterIsNotNull(timeZone, StringDecoder.decode(""));
        this.timeZone = timeZone;
        this.withDice = withDice;
        this.fromHouse = fromHouse;
    }

    // Each set bit in mask replaces the matching argument with its default value.
    public BoxClaimRequest(String timeZone, boolean withDice, boolean fromHouse, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? DateUtil.INSTANCE.getDateWithTimeZone() : timeZone,
                (mask & 2) != 0 ? true : withDice,
                (mask & 4) != 0 ? false : fromHouse);
    }

    public BoxClaimRequest() {
        // Mask 7 sets all three bits, so this request carries the current time zone from DateUtil,
        // withDice true and fromHouse false. The null time zone is never used.
        this(null, false, false, 7, null);
    }

    @Override
    public String toString() {
        return StringDecoder.decode("") + this.timeZone + StringDecoder.decode("") + this.withDice + StringDecoder.decode("") + this.fromHouse + StringDecoder.decode("");
    }

    @Override
    public int hashCode() {
        String timeZone = this.timeZone;
        // Uses the 31-multiplier pattern. With time-zone hash h, withDice true and fromHouse
        // false, the result is (h*31 + 1)*31 + 0. Overflow wraps silently.
        int hash = (timeZone != null ? timeZone.hashCode() : 0) * 31;
        int withDiceHash = this.withDice ? 1 : 0;
        hash = (hash + withDiceHash) * 31;
        int fromHouseHash = this.fromHouse ? 1 : 0;
        return hash + fromHouseHash;
    }

    @Override
    public boolean equals(Object o) {
        // The same instance is equal at once. Otherwise every field must match.
        if (this != o) {
            if (o instanceof BoxClaimRequest) {
                BoxClaimRequest other = (BoxClaimRequest) o;
                if (Checks.areEqual((Object) this.timeZone, (Object) other.timeZone) && this.withDice == other.withDice && this.fromHouse == other.fromHouse) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
