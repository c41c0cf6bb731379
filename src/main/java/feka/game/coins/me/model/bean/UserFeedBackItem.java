/*
 * Parcelable value object for one feedback option: two int ids and a mutable selected flag. equals
 * and hashCode both cover all three fields, so calling setFeedBack on an item already held in a
 * hash-based collection changes its hash. The Parcel holds the fields in one fixed order
 * (categoryItem, categoryExplain, then the flag as 1 or 0), so writeToParcel and ParcelCreator
 * must always change together.
 */
package feka.game.coins.me.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import to.jp.df.download.Checks;
import to.jp.df.download.StringDecoder;

public final class UserFeedBackItem implements Parcelable {

    // 反馈类型
    @SerializedName("category_Item")
    private int categoryItem;

    // 反馈说明
    @SerializedName("category_explain")
    private int categoryExplain;

    // 是否已经被选择
    @SerializedName("is_feedback")
    private boolean isFeedBack;

    public UserFeedBackItem(int categoryItem, int categoryExplain, boolean isFeedBack) {
        this.categoryItem = categoryItem;
        this.categoryExplain = categoryExplain;
        this.isFeedBack = isFeedBack;
    }


    /**
     * Android looks this static field up by name to rebuild items from a Parcel; the work is done
     * by ParcelCreator.
     */
    public static final Parcelable.Creator CREATOR = new ParcelCreator();

    public final int getCategoryItem() {
        return this.categoryItem;
    }


    public final int getCategoryExplain() {
        return this.categoryExplain;
    }

    public final void setFeedBack(boolean isFeedBack) {
        this.isFeedBack = isFeedBack;
    }

    public final boolean isFeedBack() {
        return this.isFeedBack;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Two items are equal only when both ids and the flag all match; comparing an item with itself
     * returns true early.
     */
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof UserFeedBackItem) {
                UserFeedBackItem item = (UserFeedBackItem) other;
                if (this.categoryItem == item.categoryItem && this.categoryExplain == item.categoryExplain && this.isFeedBack == item.isFeedBack) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        int result = Integer.hashCode(this.categoryItem);
        // Example: categoryItem 2 and categoryExplain 3 give (2*31+3)*31 = 2015; a true flag then
        // adds 1 for 2016, a false one adds 0.
        result = (result * 31 + Integer.hashCode(this.categoryExplain)) * 31;
        int feedBack = this.isFeedBack ? 1 : 0;
        return result + (feedBack != 0 ? 1 : feedBack);
    }

    public String toString() {
        return StringDecoder.decode("") + this.categoryItem + StringDecoder.decode("")
                + this.categoryExplain + StringDecoder.decode("") + this.isFeedBack + StringDecoder.decode("");
    }

    public void writeToParcel(Parcel dest, int flags) {
        Checks.checkParameterIsNotNull(dest, StringDecoder.decode(""));
        dest.writeInt(this.categoryItem);
        dest.writeInt(this.categoryExplain);
        // The boolean is sent as an int, and createFromParcel reads any nonzero value back as
        // true.
        dest.writeInt(this.isFeedBack ? 1 : 0);
    }


    public static final class ParcelCreator implements Parcelable.Creator {
        public Object createFromParcel(Parcel parcel) {
            Checks.checkParameterIsNotNull(parcel, StringDecoder.decode(""));
            // Java evaluates arguments left to right, so the three reads match the write order in
            // writeToParcel.
            return new UserFeedBackItem(parcel.readInt(), parcel.readInt(), parcel.readInt() != 0);
        }

        public Object[] newArray(int size) {
            return new UserFeedBackItem[size];
        }
    }
}
