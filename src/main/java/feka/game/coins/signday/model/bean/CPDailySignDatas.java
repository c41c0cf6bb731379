/*
 * Holds one daily check-in status: the count of checked-in days, whether today is checked in, the
 * items of the current period, and a hasTodayShown flag. Gson fills the first three fields from
 * the server names given in their SerializedName annotations. writeToParcel and
 * DatasParcelCreator.createFromParcel must keep the same sequence of values. The list is flattened
 * by delegating each element to CPDailySignItem's own parcel code.
 */
package feka.game.coins.signday.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import to.jp.df.download.StringDecoder;
import to.jp.df.download.Checks;

public final class CPDailySignDatas implements Parcelable {
    public static final Creator CREATOR = new DatasParcelCreator();
    @SerializedName("checkined_days")
    private int signContinueDays;
    @SerializedName("checkined_today")
    private boolean isTodaySigned;
    @SerializedName("current_period")
    private ArrayList<CPDailySignItem> currentPeriod;
    /**
     * Unlike the other fields, this one has no SerializedName; the only code here that sets it is
     * the constructor, which the parcel creator also uses.
     */
    private boolean hasTodayShown;

    public CPDailySignDatas(int signContinueDays, boolean isTodaySigned, ArrayList<CPDailySignItem> currentPeriod, boolean hasTodayShown) {
        this.signContinueDays = signContinueDays;
        this.isTodaySigned = isTodaySigned;
        this.currentPeriod = currentPeriod;
        this.hasTodayShown = hasTodayShown;
    }

    public final int getSignContinueDays() {
        return this.signContinueDays;
    }

    public final void setSignContinueDays(int signContinueDays) {
        this.signContinueDays = signContinueDays;
    }

    public final void setTodaySigned(boolean isTodaySigned) {
        this.isTodaySigned = isTodaySigned;
    }

    public final ArrayList<CPDailySignItem> getCurrentPeriod() {
        return this.currentPeriod;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Checks.checkNotNull(parcel, StringDecoder.decode(""));
        parcel.writeInt(this.signContinueDays);
        parcel.writeInt(this.isTodaySigned ? 1 : 0);
        // A presence marker comes before the list, so a null list is restored as null rather than
        // as an empty one. For example, two items write 1, then 2, then each item's six values,
        // while a null list writes only 0.
        ArrayList<CPDailySignItem> currentPeriod = this.currentPeriod;
        if (currentPeriod != null) {
            parcel.writeInt(1);
            parcel.writeInt(currentPeriod.size());
            for (CPDailySignItem item : currentPeriod) {
                item.writeToParcel(parcel, 0);
            }
        } else {
            parcel.writeInt(0);
        }
        // Written after the list, and the creator reads it in the same final position.
        parcel.writeInt(this.hasTodayShown ? 1 : 0);
    }

    public static final class DatasParcelCreator implements Creator {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            Checks.checkNotNull(parcel, StringDecoder.decode(""));
            int signContinueDays = parcel.readInt();
            // Starts true and becomes false only when the stored int is 0, so any nonzero value
            // reads back as true.
            boolean hasTodayShown = true;
            boolean isTodaySigned = parcel.readInt() != 0;
            ArrayList<CPDailySignItem> currentPeriod = null;
            if (parcel.readInt() != 0) {
                int size = parcel.readInt();
                currentPeriod = new ArrayList<>(size);
                // Counts size down to zero and reads one item per pass; a size of 0 gives an
                // empty, non-null list.
                while (size != 0) {
                    CPDailySignItem item = (CPDailySignItem) CPDailySignItem.CREATOR.createFromParcel(parcel);
                    currentPeriod.add(item);
                    size--;
                }
            }
            if (parcel.readInt() == 0) {
                hasTodayShown = false;
            }
            return new CPDailySignDatas(signContinueDays, isTodaySigned, currentPeriod, hasTodayShown);
        }

        @Override
        public final Object[] newArray(int size) {
            return new CPDailySignDatas[size];
        }
    }
}
