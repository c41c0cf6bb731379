/*
 * Gson-mapped record of a box balance and a list of BoxInfo prizes, with value-style equality:
 * equals compares both fields and hashCode combines them the same way, so equal instances hash
 * alike.
 */
package to.jp.df.download;

import com.google.gson.annotations.SerializedName;

import feka.game.coins.house.model.bean.BoxInfo;

import java.util.ArrayList;

public final class BoxReward {
    @SerializedName("box_balance")
    private int boxBalance;
    @SerializedName("prize_list")
    private ArrayList<BoxInfo> prizeList;

    public final int getBoxBalance() {
        return this.boxBalance;
    }

    public final ArrayList<BoxInfo> getPrizeList() {
        return this.prizeList;
    }

    @Override
    public String toString() {
        return StringDecoder.decode("") + this.boxBalance + StringDecoder.decode("") + this.prizeList
                + StringDecoder.decode("");
    }

    @Override
    public int hashCode() {
        // Combines the balance with the list hash using the factor 31; a null list counts as 0, so
        // a balance of 5 and no list hashes to 155.
        int balanceHash = Integer.hashCode(this.boxBalance);
        ArrayList<BoxInfo> list = this.prizeList;
        int result = balanceHash * 31 + (list != null ? list.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof BoxReward) {
                BoxReward that = (BoxReward)other;
                if (this.boxBalance == that.boxBalance && Checks.areEqual(this.prizeList, that.prizeList)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
