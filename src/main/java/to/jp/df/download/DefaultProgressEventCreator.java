/*
 * Parcelable creator for DefaultProgressEvent: the untyped createFromParcel and newArray forward
 * to typed helpers, which read through DefaultProgressEvent.readFromParcel and allocate
 * DefaultProgressEvent arrays.
 */
package to.jp.df.download;

import android.os.Parcel;
import android.os.Parcelable;

import anetwork.channel.aidl.DefaultProgressEvent;

public final class DefaultProgressEventCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return this.createEvent(source);
    }

    @Override
    public Object[] newArray(int size) {
        return this.newEventArray(size);
    }

    public DefaultProgressEvent createEvent(Parcel source) {
        return DefaultProgressEvent.readFromParcel(source);
    }

    public DefaultProgressEvent[] newEventArray(int size) {
        return new DefaultProgressEvent[size];
    }
}
