/*
 * Parcelable creator for ParcelableHeader that unparcels by delegating to ParcelableHeader.CREATOR
 * itself and allocates typed ParcelableHeader arrays.
 */
package to.jp.df.download;

import android.os.Parcel;
import android.os.Parcelable;

import anetwork.channel.aidl.ParcelableHeader;

public final class ParcelableHeaderCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return this.readHeader(source);
    }

    @Override
    public Object[] newArray(int size) {
        return this.newHeaderArray(size);
    }

    public ParcelableHeader readHeader(Parcel source) {
        return ParcelableHeader.CREATOR.createFromParcel(source);
    }

    public ParcelableHeader[] newHeaderArray(int size) {
        return new ParcelableHeader[size];
    }
}
