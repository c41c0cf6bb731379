/*
 * Gson-mapped dice state: balance, whether a dice video is available, and rewarded dice. All three
 * fields take part in equals and hashCode. videoAvailable is a nullable Boolean, so equals
 * compares it with Checks.areEqual and hashCode counts null as 0.
 */
package to.jp.df.download;

import com.google.gson.annotations.SerializedName;

public final class DiceInfo {
    @SerializedName("dice_balance")
    private int balance;
    @SerializedName("dice_video_available")
    private Boolean videoAvailable;
    @SerializedName("rewarded_dice")
    private int rewardedDice;

    public final int getBalance() {
        return this.balance;
    }

    public final Boolean getVideoAvailable() {
        return this.videoAvailable;
    }

    @Override
    public String toString() {
        return StringDecoder.decode("") + this.balance + StringDecoder.decode("") + this.videoAvailable + StringDecoder.decode("") + this.rewardedDice + StringDecoder.decode("");
    }

    @Override
    public int hashCode() {
        // Folds balance, videoAvailable and rewardedDice with multiplier 31; e.g. balance 2, null,
        // 0 gives (2*31+0)*31+0 = 1922.
        int hashCode = Integer.hashCode(this.balance) * 31;
        Boolean bool = this.videoAvailable;
        return ((hashCode + (bool != null ? bool.hashCode() : 0)) * 31) + Integer.hashCode(this.rewardedDice);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof DiceInfo) {
            DiceInfo diceInfo = (DiceInfo) obj;
            if (this.balance != diceInfo.balance || !Checks.areEqual(this.videoAvailable, diceInfo.videoAvailable) || this.rewardedDice != diceInfo.rewardedDice) {
                return false;
            }
            return true;
        }
        return false;
    }
}
