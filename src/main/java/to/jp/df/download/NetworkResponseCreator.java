/*
 * Parcelable creator for NetworkResponse: the untyped entry points forward to typed helpers, which
 * read through NetworkResponse.readFromParcel and allocate NetworkResponse arrays.
 */
package to.jp.df.download;

import android.os.Parcel;
import android.os.Parcelable;

import anetwork.channel.aidl.NetworkResponse;

public final class NetworkResponseCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return this.readResponse(source);
    }

    @Override
    public Object[] newArray(int size) {
        return this.newResponseArray(size);
    }

    public NetworkResponse readResponse(Parcel source) {
        return NetworkResponse.readFromParcel(source);
    }

    public NetworkResponse[] newResponseArray(int size) {
        return new NetworkResponse[size];
    }
}
