/*
 * Gson-filled prize with a type and a float value, exposed through getters and compared by value.
 * equals and hashCode use both fields, and a null type matches only another null type.
 */
package to.jp.df.download;

import com.google.gson.annotations.SerializedName;

public final class PrizeValue {
    @SerializedName("prize_value")
    private float prizeValue;
    @SerializedName("prize_type")
    private String prizeType;

    public final String getPrizeType() {
        return this.prizeType;
    }

    public final float getPrizeValue() {
        return this.prizeValue;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof PrizeValue) {
                PrizeValue prizeValue2 = (PrizeValue) other;
                // Float.compare makes NaN equal to NaN and keeps 0.0f and -0.0f apart, which stays
                // consistent with Float.hashCode below.
                if (Checks.areEqual((Object) this.prizeType, (Object) prizeValue2.prizeType) && Float.compare(this.prizeValue, prizeValue2.prizeValue) == 0) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = this.prizeType;
        // The type hash times 31, plus the float hash. A null type with value 0.0f therefore
        // hashes to Float.hashCode(0.0f), which is 0.
        return ((str != null ? str.hashCode() : 0) * 31) + Float.hashCode(this.prizeValue);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode("")).append(this.prizeType).append(StringDecoder.decode("")).append(this.prizeValue).append(StringDecoder.decode(""));
        return sb.toString();
    }
}
