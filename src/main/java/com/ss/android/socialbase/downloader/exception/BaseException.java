/*
 * Checked exception for download errors that carries an int error code and a detail message. It
 * can be passed between processes as a Parcelable, with the code written and read before the
 * message.
 */
package com.ss.android.socialbase.downloader.exception;

import android.os.Parcel;
import android.os.Parcelable;

import to.jp.df.download.StringDecoder;
import to.jp.df.download.ThrowableUtils;

/**
 * use for download task.
 */
public class BaseException extends Exception implements Parcelable {

    public static final Parcelable.Creator<BaseException> CREATOR = new Parcelable.Creator<BaseException>() {
        public BaseException createFromParcel(Parcel in) {
            return new BaseException(in);
        }

        public BaseException[] newArray(int size) {
            return new BaseException[size];
        }
    };
    private String detailMessage;
    private int errorCode;

    public BaseException() {
    }

    public BaseException(int errorCode, String message) {
        // Both the exception message and detailMessage get the same decoded prefix before the
        // text.
        super(StringDecoder.decode("") + message);
        this.detailMessage = StringDecoder.decode("") + message;
        this.errorCode = errorCode;
    }

    public BaseException(int errorCode, Throwable throwable) {
        // The throwable is turned into text by ThrowableUtils.describe; the cause object itself is
        // not kept.
        this(errorCode, ThrowableUtils.describe(throwable));
    }

    /**
     * Only the code and the detail survive parceling; getMessage() on the rebuilt exception
     * returns null.
     */
    protected BaseException(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Must read in the order that writeToParcel writes: the int first, then the string.
     */
    public void readFromParcel(Parcel in) {
        this.errorCode = in.readInt();
        this.detailMessage = in.readString();
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public String getDetailMessage() {
        return this.detailMessage;
    }

    public void setDetailMessage(String message) {
        this.detailMessage = message;
    }

    public void writeToParcel(Parcel outParcel, int flags) {
        outParcel.writeInt(this.errorCode);
        outParcel.writeString(this.detailMessage);
    }

    public int describeContents() {
        return 0;
    }
}
