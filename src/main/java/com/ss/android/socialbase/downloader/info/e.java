package com.ss.android.socialbase.downloader.info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An HTTP request header of a download task, as the app code names it: fff() the name, ffe() the value.
 */
public class e extends HttpHeader {

    public static final Parcelable.Creator<e> CREATOR = new Parcelable.Creator<e>() {
        @Override
        public e createFromParcel(Parcel parcel) {
            return new e(parcel.readString(), parcel.readString());
        }

        @Override
        public e[] newArray(int size) {
            return new e[size];
        }
    };

    public e(String name, String value) {
        super(name, value);
    }

    public String fff() {
        return getName();
    }

    public String ffe() {
        return getValue();
    }
}
