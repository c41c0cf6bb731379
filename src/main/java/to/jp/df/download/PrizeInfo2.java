/*
 * Gson-mapped pair of a prize type and a prize value, both final and set once in the constructor.
 * It defines no equals or hashCode of its own, so two instances are equal only if they are the
 * same object.
 */
package to.jp.df.download;

import com.google.gson.annotations.SerializedName;

public final class PrizeInfo2 {
    @SerializedName("prize_type")
    private final String prizeType;
    @SerializedName("prize_value")
    private final float prizeValue;

    public PrizeInfo2(String prizeType2, float prizeValue2) {
        this.prizeType = prizeType2;
        this.prizeValue = prizeValue2;
    }

    public final String getPrizeType() {
        return this.prizeType;
    }

    public final float getPrizeValue() {
        return this.prizeValue;
    }
}
