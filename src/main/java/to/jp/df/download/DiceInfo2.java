/*
 * Gson model of a dice status response: each @SerializedName maps a snake_case JSON field onto a
 * field here. Missing numeric fields stay 0 and a missing diceVideoAvailable stays null. Equality
 * and hashing cover all seven fields, including rewardedDice, which has no getter.
 */
package to.jp.df.download;

import com.google.gson.annotations.SerializedName;

/**
 * 骰子信息
 */
public final class DiceInfo2 {

    @SerializedName("dice_balance")
    private int diceBalance;

    @SerializedName("default_dice_balance")
    private int defaultDiceBalance;

    /**
     * Boxed, so an absent or null JSON value stays distinct from false.
     */
    @SerializedName("dice_video_available")
    private Boolean diceVideoAvailable;

    @SerializedName("rewarded_dice")
    private int rewardedDice;

    @SerializedName("current_house_level")
    private int currentHouseLevel;

    /**
     * The only long field; the other counts are int.
     */
    @SerializedName("next_house_prize")
    private long nextHousePrize;

    @SerializedName("box_balance")
    private int boxBalance;

    public final int getDiceBalance() {
        return diceBalance;
    }

    public final int getDefaultDiceBalance() {
        return defaultDiceBalance;
    }

    public final Boolean getDiceVideoAvailable() {
        return diceVideoAvailable;
    }

    public final int getCurrentHouseLevel() {
        return currentHouseLevel;
    }

    public final long getNextHousePrize() {
        return nextHousePrize;
    }

    public final int getBoxBalance() {
        return boxBalance;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof DiceInfo2)) return false;
        DiceInfo2 o = (DiceInfo2) other;
        return diceBalance == o.diceBalance &&
               defaultDiceBalance == o.defaultDiceBalance &&
               Checks.areEqual(diceVideoAvailable, o.diceVideoAvailable) &&
               rewardedDice == o.rewardedDice &&
               currentHouseLevel == o.currentHouseLevel &&
               nextHousePrize == o.nextHousePrize &&
               boxBalance == o.boxBalance;
    }

    @Override
    public int hashCode() {
        // Uses the same fields in the same order as equals, so equal objects hash alike; a null
        // Boolean adds 0.
        int result = Integer.hashCode(diceBalance);
        result = 31 * result + Integer.hashCode(defaultDiceBalance);
        result = 31 * result + (diceVideoAvailable != null ? diceVideoAvailable.hashCode() : 0);
        result = 31 * result + Integer.hashCode(rewardedDice);
        result = 31 * result + Integer.hashCode(currentHouseLevel);
        result = 31 * result + Long.hashCode(nextHousePrize);
        result = 31 * result + Integer.hashCode(boxBalance);
        return result;
    }

    @Override
    public String toString() {
        return StringDecoder.decode("") + diceBalance + StringDecoder.decode("") + defaultDiceBalance + 
                       StringDecoder.decode("") + diceVideoAvailable + StringDecoder.decode("") + rewardedDice +
                       StringDecoder.decode("") + currentHouseLevel + StringDecoder.decode("") + nextHousePrize +
                       StringDecoder.decode("") + boxBalance + StringDecoder.decode("");
    }
}
