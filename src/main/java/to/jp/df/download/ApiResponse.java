/*
 * Holds one JSON API reply parsed by Gson: a message, a numeric error code and a typed payload.
 * Equality and hashing cover all four fields, and ApiResponseMapper reads the code to choose
 * between emitting the payload and raising an error.
 */
package to.jp.df.download;

import com.google.gson.annotations.SerializedName;

/**
 * Standard API response wrapper
 */
public final class ApiResponse<T> {
    @SerializedName("msg")
    private String msg;
    @SerializedName("error_code")
    private int errorCode;
    @SerializedName("data")
    private T data;
    /**
     * Unlike the other fields it has no serialized name and no getter, yet it still takes part in
     * equals and hashCode.
     */
    private boolean success;

    public final String getMsg() {
        return msg;
    }

    public final int getErrorCode() {
        return errorCode;
    }

    public final T getData() {
        return data;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ApiResponse)) return false;
        ApiResponse that = (ApiResponse) other;
        return (Checks.areEqual(msg, that.msg) && errorCode == that.errorCode) &&
                Checks.areEqual(data, that.data) && success == that.success;
    }

    @Override
    public int hashCode() {
        // Folds the fields with multiplier 31, with nulls counting as 0; e.g. msg null, errorCode
        // 5, data null and success true give (0*31+5)*31 = 155, then (155+0)*31 = 4805, then 4806.
        int result = msg != null ? msg.hashCode() : 0;
        result = (result * 31 + errorCode) * 31;
        result = (result + (data != null ? data.hashCode() : 0)) * 31;
        return result + (success ? 1 : 0);
    }

    @Override
    public String toString() {
        return StringDecoder.decode("") + msg + StringDecoder.decode("") + errorCode + StringDecoder.decode("") + data + StringDecoder.decode("") + success + StringDecoder.decode("");
    }
}
