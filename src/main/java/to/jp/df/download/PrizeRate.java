/*
 * Gson-mapped prize type with a new value and a rate, all exposed by getters. equals compares the
 * type with Checks.areEqual and both floats with Float.compare, which matches the Float.hashCode
 * terms in hashCode.
 */
package to.jp.df.download;

import com.google.gson.annotations.SerializedName;

public final class PrizeRate {
    @SerializedName("prize_type")
    private String prizeType;
    @SerializedName("new_value")
    private float newValue;
    @SerializedName("rate")
    private float rate;

    public final String getPrizeType() {
        return this.prizeType;
    }

    public final float getNewValue() {
        return this.newValue;
    }

    public final float getRate() {
        return this.rate;
    }

    @Override
    public String toString() {
        return StringDecoder.decode("") + this.prizeType + StringDecoder.decode("") + this.newValue
                + StringDecoder.decode("") + this.rate + StringDecoder.decode("");
    }

    @Override
    public int hashCode() {
        String type = this.prizeType;
        // Combines type, newValue and rate in that order with the factor 31, counting a null type
        // as 0. So a null type with 0.0 and 0.0 hashes to 0, while a rate of -0.0 yields a
        // different value.
        int result = (((type != null ? type.hashCode() : 0) * 31 + Float.hashCode(this.newValue)) * 31) + Float.hashCode(this.rate);
        return result;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof PrizeRate) {
                PrizeRate that = (PrizeRate)other;
                if (Checks.areEqual(this.prizeType, that.prizeType) && Float.compare(this.newValue, that.newValue) == 0 && Float.compare(this.rate, that.rate) == 0) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
