/*
 * Carries a reward's type and numeric value. No constructor sets these fields, so they are filled
 * when Gson reads JSON into an instance. The getters expose both fields, and equality, hashing and
 * the text form use both.
 */
package to.jp.df.download;

import com.google.gson.annotations.SerializedName;

public final class PrizeInfo3 {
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
            if (other instanceof PrizeInfo3) {
                PrizeInfo3 prizeInfo = (PrizeInfo3) other;
                // Float.compare treats NaN as equal to itself and 0.0f as different from -0.0f,
                // unlike ==. This keeps equals consistent with Float.hashCode below.
                if (Checks.areEqual(this.prizeType, prizeInfo.prizeType) && Float.compare(this.prizeValue, prizeInfo.prizeValue) == 0) {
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
        String prizeType = this.prizeType;
        return (prizeType != null ? prizeType.hashCode() : 0) * 31 + Float.hashCode(this.prizeValue);
    }

    @Override
    public String toString() {
        return StringDecoder.decode("") + this.prizeType + StringDecoder.decode("") + this.prizeValue
                + StringDecoder.decode("");
    }
}
