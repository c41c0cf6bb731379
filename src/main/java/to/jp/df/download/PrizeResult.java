/*
 * Gson-mapped prize record with a type, a nullable numeric value and a picked flag, compared by
 * value across all three fields.
 */
package to.jp.df.download;

import com.google.gson.annotations.SerializedName;

public final class PrizeResult {

    public final String getPrizeType() {
        return prizeType;
    }

    public final Float getPrizeValue() {
        return prizeValue;
    }

    @SerializedName("prize_type")
    private String prizeType;

    @SerializedName("prize_value")
    private Float prizeValue;

    @SerializedName("picked")
    private boolean picked;

    /**
     * Equal when it is the same instance, or another PrizeResult whose type, value and picked flag
     * all match.
     */
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof PrizeResult) {
                PrizeResult that = (PrizeResult)other;
                if (Checks.areEqual(this.prizeType, that.prizeType) && Checks.areEqual(this.prizeValue, that.prizeValue) && this.picked == that.picked) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        String type = this.prizeType;
        // Each field's hash is folded in with a factor of 31, with a null field counting as 0.
        // With type and value null and picked true, the result is (0*31+0)*31+1 = 1.
        int result = (type != null ? type.hashCode() : 0) * 31;
        Float value = this.prizeValue;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        boolean isPicked = this.picked;
        byte pickedHash = isPicked ? (byte)1 : 0;
        return result + pickedHash;
    }

    public String toString() {
        return StringDecoder.decode("") + this.prizeType + StringDecoder.decode("") + this.prizeValue
                + StringDecoder.decode("") + this.picked + StringDecoder.decode("");
    }
}
