/*
 * Represents one day of a check-in period and serves three roles: a Gson response element, a
 * LiteOrm row in the cp_daily_sign table, and a Parcelable. The date name is the primary key, and
 * its value is supplied by the caller rather than generated. The reward amount, signed state and
 * prize type map to server fields, while the double-energy and auto-show flags carry only column
 * annotations. equals and hashCode both cover all six fields. The parcel creator reads the values
 * in exactly the order that writeToParcel writes them.
 */
package feka.game.coins.signday.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import to.jp.df.download.StringDecoder;
import to.jp.df.download.Checks;

@Table("cp_daily_sign")
public final class CPDailySignItem implements Parcelable {

    public static final Creator CREATOR = new ItemParcelCreator();
    @SerializedName("prize_value")
    @Column("prize_value")
    private int rewardCoins;
    @SerializedName("checkined")
    @Column(value = "checkined")
    private boolean isSigned;
    @SerializedName("date_name")
    @PrimaryKey(AssignType.BY_MYSELF)
    @Column("date_name")
    private String dateName;
    @SerializedName("prize_type")
    @Column("prize_type")
    private String prizeType;
    /**
     * These two flags are persisted but have no server name, unlike the fields above; their
     * setters change them after the item is built.
     */
    @Column(value = "has_double_energy")
    private boolean hasDoubleEnergy;
    @Column(value = "has_auto_show")
    private boolean hasAutoShow;

    public static final class ItemParcelCreator implements Creator {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            Checks.checkNotNull(parcel, StringDecoder.decode(""));
            // Java evaluates arguments left to right, so the six reads consume int, int, string,
            // string, int, int exactly as writeToParcel wrote them. Reordering either side would
            // shift every later field.
            return new CPDailySignItem(parcel.readInt(), parcel.readInt() != 0, parcel.readString(), parcel.readString(), parcel.readInt() != 0, parcel.readInt() != 0);
        }

        @Override
        public final Object[] newArray(int size) {
            return new CPDailySignItem[size];
        }
    }

    public CPDailySignItem(int rewardCoins, boolean isSigned, String dateName, String prizeType, boolean hasDoubleEnergy, boolean hasAutoShow) {
        // prizeType is passed to Checks.checkNotNull before any field is assigned, while dateName
        // is stored without a check.
        Checks.checkNotNull(prizeType, StringDecoder.decode(""));
        this.rewardCoins = rewardCoins;
        this.isSigned = isSigned;
        this.dateName = dateName;
        this.prizeType = prizeType;
        this.hasDoubleEnergy = hasDoubleEnergy;
        this.hasAutoShow = hasAutoShow;
    }

    public final int getRewardCoins() {
        return this.rewardCoins;
    }

    public final boolean isSigned() {
        return this.isSigned;
    }

    public final void setSigned(boolean isSigned) {
        this.isSigned = isSigned;
    }

    public final String getDateName() {
        return this.dateName;
    }

    public final String getPrizeType() {
        return this.prizeType;
    }

    public final void setHasDoubleEnergy(boolean hasDoubleEnergy) {
        this.hasDoubleEnergy = hasDoubleEnergy;
    }

    public final boolean hasDoubleEnergy() {
        return this.hasDoubleEnergy;
    }

    public final void setHasAutoShow(boolean hasAutoShow) {
        this.hasAutoShow = hasAutoShow;
    }

    public final boolean hasAutoShow() {
        return this.hasAutoShow;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CPDailySignItem)) {
            return false;
        }
        CPDailySignItem item = (CPDailySignItem) obj;
        // Strings are compared through Checks.areEqual and the other fields with ==. hashCode
        // below uses the same six fields, so equal items always have equal hashes.
        return this.rewardCoins == item.rewardCoins && this.isSigned == item.isSigned && Checks.areEqual(this.dateName, item.dateName) && Checks.areEqual(this.prizeType, item.prizeType) && this.hasDoubleEnergy == item.hasDoubleEnergy && this.hasAutoShow == item.hasAutoShow;
    }

    @Override
    public int hashCode() {
        // Folds the fields in declaration order with a multiplier of 31, counting booleans as 1 or
        // 0 and null strings as 0. For example, rewardCoins 5 with isSigned true and every other
        // field null or false gives 5*31+1 = 156, then four more multiplications by 31, for
        // 144069276.
        return ((((Integer.hashCode(this.rewardCoins) * 31 + (this.isSigned ? 1 : 0)) * 31 + (this.dateName != null ? this.dateName.hashCode() : 0)) * 31 + (this.prizeType != null ? this.prizeType.hashCode() : 0)) * 31 + (this.hasDoubleEnergy ? 1 : 0)) * 31 + (this.hasAutoShow ? 1 : 0);
    }

    @Override
    public String toString() {
        // Concatenates each field between decoded strings, in declaration order.
        return StringDecoder.decode("") + this.rewardCoins + StringDecoder.decode("") + this.isSigned + StringDecoder.decode("") + this.dateName + StringDecoder.decode("") + this.prizeType + StringDecoder.decode("") + this.hasDoubleEnergy + StringDecoder.decode("") + this.hasAutoShow + StringDecoder.decode("");
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Checks.checkNotNull(parcel, StringDecoder.decode(""));
        // This order is the contract with ItemParcelCreator, and CPDailySignDatas also calls this
        // method for each list element with flags 0.
        parcel.writeInt(this.rewardCoins);
        parcel.writeInt(this.isSigned ? 1 : 0);
        parcel.writeString(this.dateName);
        parcel.writeString(this.prizeType);
        parcel.writeInt(this.hasDoubleEnergy ? 1 : 0);
        parcel.writeInt(this.hasAutoShow ? 1 : 0);
    }
}
