/*
 * Gson-mapped snapshot of the current house level, box balance and box countdown. Only the first
 * two have getters, but all three take part in toString, equals and hashCode.
 */
package to.jp.df.download;

import com.google.gson.annotations.SerializedName;

public final class BoxStatus {
    @SerializedName("current_house_level")
    private int currentHouseLevel;
    @SerializedName("box_balance")
    private int boxBalance;
    @SerializedName("box_countdown")
    private int boxCountdown;

    public final int getCurrentHouseLevel() {
        return this.currentHouseLevel;
    }

    public final int getBoxBalance() {
        return this.boxBalance;
    }

    @Override
    public String toString() {
        return StringDecoder.decode("") + this.currentHouseLevel + StringDecoder.decode("")
                + this.boxBalance + StringDecoder.decode("") + this.boxCountdown + StringDecoder.decode("");
    }

    @Override
    public int hashCode() {
        int levelHash = Integer.hashCode(this.currentHouseLevel);
        // Folds the three ints in declaration order with the factor 31; for level 1, balance 2 and
        // countdown 3 this gives (1*31+2)*31+3 = 1026.
        int result = ((levelHash * 31 + Integer.hashCode(this.boxBalance)) * 31 + Integer.hashCode(this.boxCountdown));
        return result;
    }

    @Override
    public boolean equals(Object other) {
        // Identity returns true at once; instanceof also rejects null, and after that every field
        // must match.
        if (this != other) {
            if (other instanceof BoxStatus) {
                BoxStatus that = (BoxStatus)other;
                if (this.currentHouseLevel == that.currentHouseLevel && this.boxBalance == that.boxBalance && this.boxCountdown == that.boxCountdown) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
