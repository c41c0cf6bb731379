/*
 * Carries one HTTP header as a fixed name/value pair that can be passed through a Parcel.
 * writeToParcel writes the name, then the value, and the Parcel constructor reads them back in
 * that same order.
 */
package com.ss.android.socialbase.downloader.info;

import android.os.Parcel;
import android.os.Parcelable;

public class HttpHeader implements Parcelable {
    public static final Creator<HttpHeader> CREATOR;
    private final String name;
    private final String value;

    static {
        // Both creator methods forward to the typed helpers that build through the Parcel
        // constructor.
        CREATOR = new Creator() {
            public HttpHeader create(Parcel parcel) {
                return new HttpHeader(parcel);
            }

            public HttpHeader[] createArray(int size) {
                return new HttpHeader[size];
            }

            @Override
            public Object createFromParcel(Parcel parcel) {
                return this.create(parcel);
            }

            @Override
            public Object[] newArray(int size) {
                return this.createArray(size);
            }
        };
    }

    public HttpHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Must read in the order writeToParcel writes; Parcel string fields can carry null.
     */
    protected HttpHeader(Parcel parcel) {
        this.name = parcel.readString();
        this.value = parcel.readString();
    }

    public String getName() {
        return this.name;
    }

    public String getValue() {
        return this.value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.name);
        parcel.writeString(this.value);
    }
}
