package com.daltedex.lamech.push.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * One push message as the push server hands it out (pull) and as the push process passes it to the app: its id,
 * batch, payload kind, the text to show and the app's own data (where a tap leads).
 */
public class LamechEvent implements Parcelable {
    @SerializedName("uid")
    private String uid;
    @SerializedName("batch_id")
    private String batchId;
    @SerializedName("data_type")
    private String dataType;
    @SerializedName("title")
    private String title;
    @SerializedName("content")
    private String content;
    @SerializedName("custom")
    private String custom;

    public LamechEvent() {
    }

    public LamechEvent(String uid, String batchId, String dataType, String title, String content, String custom) {
        this.uid = uid;
        this.batchId = batchId;
        this.dataType = dataType;
        this.title = title;
        this.content = content;
        this.custom = custom;
    }

    /** The message's unique id. */
    public String ffe() {
        return uid;
    }

    public String getBatchId() {
        return batchId;
    }

    public String getDataType() {
        return dataType;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    /** The app's own data: where a tap on the message leads. */
    public String getCustom() {
        return custom;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<LamechEvent> CREATOR = new Creator<LamechEvent>() {
        @Override
        public LamechEvent createFromParcel(Parcel source) {
            return new Gson().fromJson(source.readString(), LamechEvent.class);
        }

        @Override
        public LamechEvent[] newArray(int size) {
            return new LamechEvent[size];
        }
    };
}
