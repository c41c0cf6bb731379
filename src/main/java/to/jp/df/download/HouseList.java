/*
 * Gson-mapped pairing of the current house level with a list of HouseLevelInfo entries. Equality
 * and hashing include both, and the list's own equals and hashCode decide how elements match.
 */
package to.jp.df.download;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class HouseList {
    @SerializedName("current_house_level")
    private int currentHouseLevel;
    @SerializedName("house_list")
    private ArrayList<HouseLevelInfo> houseList;

    public final int getCurrentHouseLevel() {
        return this.currentHouseLevel;
    }

    public final ArrayList<HouseLevelInfo> getHouseList() {
        return this.houseList;
    }

    @Override
    public String toString() {
        return StringDecoder.decode("") + this.currentHouseLevel + StringDecoder.decode("") + this.houseList
                + StringDecoder.decode("");
    }

    @Override
    public int hashCode() {
        int levelHash = Integer.hashCode(this.currentHouseLevel);
        ArrayList<HouseLevelInfo> list = this.houseList;
        // A null list counts as 0, so level 3 with no list hashes to 93; when a list is present,
        // its element-based hash is added instead.
        int result = levelHash * 31 + (list != null ? list.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof HouseList) {
                HouseList that = (HouseList)other;
                // Both the level and the whole list must match; instanceof also rejects null.
                if (this.currentHouseLevel == that.currentHouseLevel && Checks.areEqual(this.houseList, that.houseList)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
