/*
 * Gson model for the fragments payload: a list of ChipInfo under fragments and a can_gift flag.
 * Only the list has a getter; within this class canGift is used only by equals, hashCode and
 * toString.
 */
package to.jp.df.download;

import com.google.gson.annotations.SerializedName;

import feka.game.coins.game.model.ChipInfo;

import java.util.List;

public final class FragmentList {
    @SerializedName("fragments")
    private List<ChipInfo> fragments;
    @SerializedName("can_gift")
    private boolean canGift;

    public final List<ChipInfo> getFragments() {
        return this.fragments;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof FragmentList) {
                FragmentList that = (FragmentList) other;
                if (this.canGift == that.canGift && Checks.areEqual(this.fragments, that.fragments)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        int canGiftHash = this.canGift ? 1 : 0;
        // The flag contributes 31 or 0 and a null list contributes 0, so canGift true with a null
        // list hashes to 31.
        int result = canGiftHash * 31;

        List<ChipInfo> list = this.fragments;
        int listHash = list != null ? list.hashCode() : 0;
        return result + listHash;
    }

    @Override
    public String toString() {
        return StringCipher.decode("") + this.canGift + StringCipher.decode("") + this.fragments + StringCipher.decode("");
    }
}
