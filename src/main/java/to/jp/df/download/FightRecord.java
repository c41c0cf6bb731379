/*
 * Gson-mapped record of one fight: a fighter uid, a result code, a timestamp in seconds, and a
 * prize type and value. Accessors return the result and prize as stored, convert the timestamp to
 * milliseconds and mask the uid for display. equals and hashCode compare all five fields.
 */
package to.jp.df.download;

import com.google.gson.annotations.SerializedName;

import kotlin.TypeCastException;

public final class FightRecord {
    @SerializedName("prize_type")
    private String prizeType;
    @SerializedName("prize_value")
    private float prizeValue;
    @SerializedName("fighter_uid")
    private long fighterUid;
    @SerializedName("result")
    private int result;
    @SerializedName("timestamp")
    private long timestamp;

    public final int getResult() {
        return this.result;
    }

    public final String getPrizeType() {
        return this.prizeType;
    }

    public final float getPrizeValue() {
        return this.prizeValue;
    }

    public final long getTimestampMillis() {
        // Multiplies in long arithmetic, so a stored 5 yields 5000 milliseconds.
        return this.timestamp * 1000L;
    }

    // Uids of six or more digits keep only their first and last three digits around a separator.
    public final String getMaskedFighterUid() {
        String source = String.valueOf(this.fighterUid);
        // Shorter uids are returned whole. A six-digit uid passes this check but keeps all six
        // digits, split three and three around the separator. 12345678 becomes 123, the separator,
        // then 678.
        if (source.length() < 6) {
            return source;
        }
        StringBuilder sb = new StringBuilder();
        if (source != null) {
            String substring = source.substring(0, 3);
            Checks.checkNotNullExpressionValue(substring, StringDecoder.decode(""));
            sb.append(substring).append(StringDecoder.decode(""));
            // Start index of the last three characters. For 12345678 (length 8) it is 5, so the
            // substring is 678.
            int length = source.length() - 3;
            int length2 = source.length();
            if (source != null) {
                String substring2 = source.substring(length, length2);
                Checks.checkNotNullExpressionValue(substring2, StringDecoder.decode(""));
                sb.append(substring2);
                return sb.toString();
            }
            throw new TypeCastException(StringDecoder.decode(""));
        }
        throw new TypeCastException(StringDecoder.decode(""));
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof FightRecord) {
                FightRecord fightRecord = (FightRecord) other;
                if (this.fighterUid == fightRecord.fighterUid && this.result == fightRecord.result) {
                    // prizeValue is compared with Float.compare. Two NaN values therefore count as
                    // equal, and 0.0f differs from -0.0f, which matches Float.hashCode in
                    // hashCode.
                    if ((this.timestamp == fightRecord.timestamp) && Checks.areEqual((Object) this.prizeType, (Object) fightRecord.prizeType) && Float.compare(this.prizeValue, fightRecord.prizeValue) == 0) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the fields in the order uid, result, timestamp, prizeType, prizeValue, multiplying
        // by 31 between steps. A null prizeType contributes 0.
        int result2 = ((Long.hashCode(this.fighterUid) * 31) + Integer.hashCode(this.result)) * 31;
        String str = this.prizeType;
        return ((((result2 + Long.hashCode(this.timestamp)) * 31) + (str != null ? str.hashCode() : 0)) * 31) + Float.hashCode(this.prizeValue);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode("")).append(this.fighterUid).append(StringDecoder.decode("")).append(this.result).append(StringDecoder.decode("")).append(this.timestamp).append(StringDecoder.decode("")).append(this.prizeType).append(StringDecoder.decode("")).append(this.prizeValue).append(StringDecoder.decode(""));
        return sb.toString();
    }
}
