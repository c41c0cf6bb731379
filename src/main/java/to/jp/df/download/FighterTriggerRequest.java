/*
 * Immutable request body naming a fighter, a trigger type, a result, a time zone and a round,
 * written by Gson under the annotated snake_case keys. Equality and hashing cover all five fields.
 * Only the trigger type and result have getters.
 */
package to.jp.df.download;

import com.google.gson.annotations.SerializedName;

public final class FighterTriggerRequest {
    @SerializedName("fighter_uid")
    private final long fighterUid;
    @SerializedName("trigger_type")
    private final String triggerType;
    @SerializedName("result")
    private final int result;
    @SerializedName("time_zone")
    private final String timeZone;
    @SerializedName("round")
    private final int round;

    public final String getTriggerType() {
        return this.triggerType;
    }

    public final int getResult() {
        return this.result;
    }

    public FighterTriggerRequest(long fighterUid, String triggerType, int result, String timeZone, int round) {
        // Both strings must be non-null. The numeric fields are stored as given, zero or negative
        // included.
        Checks.checkParameterIsNotNull(triggerType, StringDecoder.decode(""));
        Checks.checkParameterIsNotNull(timeZone, StringDecoder.decode(""));
        this.fighterUid = fighterUid;
        this.triggerType = triggerType;
        this.result = result;
        this.timeZone = timeZone;
        this.round = round;
    }

    @Override
    public String toString() {
        return StringDecoder.decode("") + this.fighterUid + StringDecoder.decode("") + this.triggerType + StringDecoder.decode("") + this.result + StringDecoder.decode("") + this.timeZone + StringDecoder.decode("") + this.round + StringDecoder.decode("");
    }

    @Override
    public int hashCode() {
        // Fields are folded left to right with multiplier 31. For fighterUid 1, Long.hashCode
        // gives 1 and the start is 31. Each later field is added after the running total is
        // multiplied by 31, and overflow wraps.
        int uidHash = Long.hashCode(this.fighterUid) * 31;
        String value = this.triggerType;
        int triggerTypeHash = value != null ? value.hashCode() : 0;
        int resultHash = Integer.hashCode(this.result);
        value = this.timeZone;
        int timeZoneHash = value != null ? value.hashCode() : 0;
        return ((((uidHash + triggerTypeHash) * 31 + resultHash) * 31) + timeZoneHash) * 31 + Integer.hashCode(this.round);
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof FighterTriggerRequest) {
                FighterTriggerRequest other = (FighterTriggerRequest) o;
                // Equal only when all five fields match. The two strings compare through
                // Checks.areEqual and the numbers compare with ==.
                if (this.fighterUid == other.fighterUid && Checks.areEqual((Object) this.triggerType, (Object) other.triggerType) && this.result == other.result && Checks.areEqual((Object) this.timeZone, (Object) other.timeZone) && this.round == other.round) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    // Bit 3 of mask replaces the time zone with the current one.
    public FighterTriggerRequest(long fighterUid, String triggerType, int result, String timeZone, int round, int mask, DefaultConstructorMarker marker) {
        // Only the bit 8 is tested, so the other four arguments always pass through. With that bit
        // set, a time zone passed by the caller, null included, is ignored.
        this(fighterUid, triggerType, result, (mask & 8) != 0 ? DateUtil.INSTANCE.getDateWithTimeZone() : timeZone, round);
    }
}
