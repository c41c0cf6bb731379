package com.daltedex.ads.naga.core;

import android.os.Parcel;
import android.os.Parcelable;

/** Reads tracking url lists from a parcel. */
public class StringListsCreator implements Parcelable.Creator<StringLists> {
    @Override
    public StringLists createFromParcel(Parcel in) {
        return new StringLists(in);
    }

    @Override
    public StringLists[] newArray(int size) {
        return new StringLists[size];
    }
}
