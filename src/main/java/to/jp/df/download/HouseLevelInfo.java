/*
 * Gson-mapped description of one house level: level number, name, coin prize, box countdown and
 * productivity. Getters expose every field except name, yet name leads toString, equals and
 * hashCode, which use the fields in the same order so equal objects hash alike.
 */
package to.jp.df.download;

import com.google.gson.annotations.SerializedName;

public final class HouseLevelInfo {
    @SerializedName("level")
    private int level;
    @SerializedName("name")
    private String name;
    @SerializedName("coin_prize")
    private long coinPrize;
    @SerializedName("box_countdown")
    private int boxCountdown;
    /**
     * Float field, so equality below uses Float.compare: two NaN values count as equal and 0.0
     * differs from -0.0, which matches Float.hashCode.
     */
    @SerializedName("productivity")
    private float productivity;

    public final int getLevel() {
        return this.level;
    }

    public final long getCoinPrize() {
        return this.coinPrize;
    }

    public final int getBoxCountdown() {
        return this.boxCountdown;
    }

    public final float getProductivity() {
        return this.productivity;
    }

    @Override
    public String toString() {
        return StringDecoder.decode("") + this.name + StringDecoder.decode("") + this.boxCountdown
                + StringDecoder.decode("") + this.level + StringDecoder.decode("") + this.productivity
                + StringDecoder.decode("") + this.coinPrize + StringDecoder.decode("");
    }

    @Override
    public int hashCode() {
        String nameValue = this.name;
        // Hashes name (0 when null), boxCountdown, level and productivity in turn with the factor
        // 31, then adds the coin prize; Long.hashCode folds the high 32 bits into the low ones by
        // XOR.
        int result = ((((nameValue != null ? nameValue.hashCode() : 0) * 31 + Integer.hashCode(this.boxCountdown)) * 31 + Integer.hashCode(this.level)) * 31 + Float.hashCode(this.productivity)) * 31;
        return result + Long.hashCode(this.coinPrize);
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof HouseLevelInfo) {
                HouseLevelInfo that = (HouseLevelInfo)other;
                if (Checks.areEqual(this.name, that.name) && this.boxCountdown == that.boxCountdown && this.level == that.level && Float.compare(this.productivity, that.productivity) == 0 && this.coinPrize == that.coinPrize) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
