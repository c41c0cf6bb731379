/*
 * Gson-mapped value object for a fragment offer, holding can_get, can_gift, frag_num, count and
 * join_days. The mask constructor lets callers choose which fields fall back to false or 0, and
 * the no-arg constructor uses it to zero everything. equals, hashCode and toString all cover the
 * five fields.
 */
package to.jp.df.download;

import com.google.gson.annotations.SerializedName;

public final class FragmentConfig {
    @SerializedName("can_get")
    private boolean canGet;
    @SerializedName("can_gift")
    private boolean canGift;
    @SerializedName("frag_num")
    private int fragNum;
    @SerializedName("count")
    private int count;
    @SerializedName("join_days")
    private int joinDays;

    public FragmentConfig(boolean canGet, boolean canGiftVal, int fragNumVal, int countVal, int joinDaysVal) {
        super();
        this.canGet = canGet;
        this.canGift = canGiftVal;
        this.fragNum = fragNumVal;
        this.count = countVal;
        this.joinDays = joinDaysVal;
    }

    public final boolean isCanGet() {
        return this.canGet;
    }

    public final boolean isCanGift() {
        return this.canGift;
    }

    public final int getFragNum() {
        return this.fragNum;
    }

    public final int getCount() {
        return this.count;
    }

    // Uses the default for each parameter whose bit is set in the mask.
    public FragmentConfig(boolean defaultCanGet, boolean defaultCanGift, int defaultFrag, int defaultCount, int defaultDays, int primaryConstructorMask, ConstructorMarker marker) {
        // Mask bits 1, 2, 4, 8 and 16 map to canGet, canGift, fragNum, count and joinDays in that
        // order; a mask of 4, for example, forces only fragNum to 0 and keeps the other arguments.
        this((primaryConstructorMask & 1) != 0 ? false : defaultCanGet,
                (primaryConstructorMask & 2) != 0 ? false : defaultCanGift,
                (primaryConstructorMask & 4) != 0 ? 0 : defaultFrag,
                (primaryConstructorMask & 8) != 0 ? 0 : defaultCount,
                (primaryConstructorMask & 0x10) != 0 ? 0 : defaultDays);
    }

    public final int getJoinDays() {
        return this.joinDays;
    }

    public FragmentConfig() {
        // A mask of 31 sets all five bits, so every field starts as false or 0 whatever arguments
        // are passed here.
        this(false, false, 0, 0, 0, 31, null);
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof FragmentConfig) {
                FragmentConfig that = (FragmentConfig) other;
                if (this.canGet == that.canGet && this.canGift == that.canGift && this.fragNum == that.fragNum && this.count == that.count && this.joinDays == that.joinDays) {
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
        int canGetHash = this.canGet ? 1 : 0;
        // Folds the fields in declaration order with multiplier 31: canGet true, canGift false,
        // fragNum 2, count 3 and joinDays 4 give 31, then 31*31+2 = 963, then 963*31+3 = 29856,
        // then 29856*31+4 = 925540.
        int result = canGetHash * 31;
        int canGiftHash = this.canGift ? 1 : 0;

        int fragNumHash = Integer.hashCode(this.fragNum);
        int countHash = Integer.hashCode(this.count);
        return ((((result + canGiftHash) * 31 + fragNumHash) * 31 + countHash) * 31) + Integer.hashCode(this.joinDays);
    }

    @Override
    public String toString() {
        return StringCipher.decode("") + this.canGet + StringCipher.decode("") + this.canGift + StringCipher.decode("") + this.fragNum + StringCipher.decode("") + this.count + StringCipher.decode("") + this.joinDays + StringCipher.decode("");
    }
}
