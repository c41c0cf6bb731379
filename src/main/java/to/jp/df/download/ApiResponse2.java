package to.jp.df.download;

import com.google.gson.annotations.SerializedName;

public final class ApiResponse2 {
    @SerializedName("error_code")
    private final int errorCode;
    @SerializedName("data")
    private final String data;

    public final int getErrorCode() {
        return this.errorCode;
    }

    public final String getData() {
        return this.data;
    }

    public ApiResponse2(int errorCode, String data) {
        this.errorCode = errorCode;
        this.data = data;
    }

    public ApiResponse2(int errorCode, String data, int flag, ConstructorMarker marker) {
        this((flag & 1) != 0 ? -1 : errorCode, (flag & 2) != 0 ? (String) null : data);
    }

    public ApiResponse2() {
        this(0, (String)null, 3, (ConstructorMarker)null);
    }

    @Override
    public String toString() {
        return StringDecoder.decode("") + this.errorCode + StringDecoder.decode("") + this.data + StringDecoder.decode("");
    }

    @Override
    public int hashCode() {
        int result = Integer.hashCode(this.errorCode);
        String data = this.data;
        result = result * 31 + (data != null ? data.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ApiResponse2) {
                ApiResponse2 response = (ApiResponse2) other;
                if (this.errorCode == response.errorCode && Intrinsics.areEqual((Object) this.data, (Object) response.data)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
