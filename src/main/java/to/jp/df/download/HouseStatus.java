/*
 * Gson-mapped house state: current level, box countdown, box balance, next house prize and maximum
 * box amount, each with a getter. toString, equals and hashCode all use these five fields in
 * declaration order, which keeps the hash consistent with equality.
 */
package to.jp.df.download;

import com.google.gson.annotations.SerializedName;

public final class HouseStatus {
    @SerializedName("current_house_level")
    private int currentHouseLevel;
    @SerializedName("box_countdown")
    private int boxCountdown;
    @SerializedName("box_balance")
    private int boxBalance;
    /**
     * Held as a long, unlike the int fields, so hashCode uses Long.hashCode for it and equals
     * compares it directly with ==.
     */
    @SerializedName("next_house_prize")
    private long nextHousePrize;
    @SerializedName("max_box_amount")
    private int maxBoxAmount;

    public final int getCurrentHouseLevel() {
        return this.currentHouseLevel;
    }

    public final int getBoxCountdown() {
        return this.boxCountdown;
    }

    public final int getBoxBalance() {
        return this.boxBalance;
    }

    public final long getNextHousePrize() {
        return this.nextHousePrize;
    }

    public final int getMaxBoxAmount() {
        return this.maxBoxAmount;
    }

    @Override
    public String toString() {
        return StringDecoder.decode("") + this.currentHouseLevel + StringDecoder.decode("") + this.boxCountdown
                + StringDecoder.decode("") + this.boxBalance + StringDecoder.decode("") + this.nextHousePrize
                + StringDecoder.decode("") + this.maxBoxAmount + StringDecoder.decode("");
    }

    @Override
    public int hashCode() {
        // Folds the first four fields with the factor 31, then multiplies once more so the max box
        // amount can be added last; level 1 with all other fields 0 gives 31^4 = 923521.
        int result = ((((Integer.hashCode(this.currentHouseLevel) * 31 + Integer.hashCode(this.boxCountdown)) * 31 + Integer.hashCode(this.boxBalance)) * 31 + Long.hashCode(this.nextHousePrize)) * 31);
        int maxBoxHash = Integer.hashCode(this.maxBoxAmount);
        return result + maxBoxHash;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof HouseStatus) {
                HouseStatus that = (HouseStatus)other;
                if (this.currentHouseLevel == that.currentHouseLevel && this.boxCountdown == that.boxCountdown && this.boxBalance == that.boxBalance && this.nextHousePrize == that.nextHousePrize && this.maxBoxAmount == that.maxBoxAmount) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
