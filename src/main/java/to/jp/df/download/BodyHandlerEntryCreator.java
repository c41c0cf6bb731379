/*
 * Parcelable creator for BodyHandlerEntry objects. The untyped Parcelable.Creator methods forward
 * to typed helpers, and reading from a parcel is handed to BodyHandlerEntry.CREATOR.
 */
package to.jp.df.download;

import android.os.Parcel;
import android.os.Parcelable;

import anetwork.channel.entity.BodyHandlerEntry;

public final class BodyHandlerEntryCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel in) {
        return readEntry( in );
    }

    @Override
    public Object[] newArray(int size) {
        return newEntryArray( size  );
    }

    public BodyHandlerEntry readEntry( Parcel in ) {
        // Whatever BodyHandlerEntry.CREATOR reads from the parcel is returned unchanged, so the
        // parcel's position advances exactly as that creator leaves it.
        BodyHandlerEntry result = BodyHandlerEntry.CREATOR.createFromParcel(in);
        return result;
    }

    public BodyHandlerEntry[] newEntryArray(int size) {
        return new BodyHandlerEntry[ size ];
    }

}
