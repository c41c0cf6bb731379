package com.daltedex.lamech.push.model;

import com.google.gson.annotations.SerializedName;

/** Answer of a pull: the push messages waiting for this device. */
public class NoahMessageResponse {
    @SerializedName("error_code")
    private int code;
    @SerializedName("data")
    private Data data;

    public int getCode() {
        return code;
    }

    public LamechEvent[] getMessages() {
        return data == null || data.messages == null ? new LamechEvent[0] : data.messages;
    }

    static class Data {
        @SerializedName("messages")
        LamechEvent[] messages;
    }
}
