package com.daltedex.lamech.common.model;

import com.google.gson.annotations.SerializedName;

/** Answer of the push server that carries only a result code (0: done) and a message. */
public class SimpleResponse {
    @SerializedName("error_code")
    private int code;
    @SerializedName("msg")
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
