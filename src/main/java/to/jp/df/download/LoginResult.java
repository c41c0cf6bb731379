/*
 * Holds the server's answer to login or logout, as Gson fills it from err_msg, error_code,
 * user_id, auth_token, login_type and register_time. Only the error code, user ID, auth token and
 * login type have getters. The error message and register time take part only in equals, hashCode
 * and toString.
 */
package to.jp.df.download;

import com.google.gson.annotations.SerializedName;

/**
 * 登录响应数据模型
 *
 * 封装服务器返回的登录结果。
 *
 * ## 字段说明
 *
 * | 字段 | 类型 | 说明 |
 * |------|------|------|
 * | errorMessage | String | 错误信息 |
 * | errorCode | int | 错误码 |
 * | userId | String | 用户ID |
 * | authToken | String | 认证token |
 * | loginType | int | 登录方式 |
 * | registerTime | long | 注册时间 |
 */
public final class LoginResult {

    /**
     * Gson assigns these fields by reflection, which is why they are non-final even though no
     * setter exists.
     */
    @SerializedName("err_msg")
    private String errorMessage;

    @SerializedName("error_code")
    private int errorCode;

    @SerializedName("user_id")
    private String userId;

    @SerializedName("auth_token")
    private String authToken;

    @SerializedName("login_type")
    private int loginType;

    @SerializedName("register_time")
    private long registerTime;


    public final int getErrorCode() {
        return this.errorCode;
    }

    public final String getUserId() {
        return this.userId;
    }

    public final String getAuthToken() {
        return this.authToken;
    }

    public final int getLoginType() {
        return this.loginType;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof LoginResult) {
                LoginResult result = (LoginResult)other;
                // Equality compares all six fields: strings with the null-aware check and numbers
                // with ==.
                if (Checks.areEqual((Object)this.errorMessage, (Object)result.errorMessage) && this.errorCode == result.errorCode && Checks.areEqual((Object)this.userId, (Object)result.userId) && Checks.areEqual((Object)this.authToken, (Object)result.authToken) && this.loginType == result.loginType && this.registerTime == result.registerTime) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        String value = this.errorMessage;
        int authHash = 0;
        int hash;
        if (value != null) {
            hash = value.hashCode();
        } else {
            hash = 0;
        }

        // The hashes are folded in field order, multiplying the running value by 31 before each
        // next field. Here hash becomes (message hash * 31 + code hash) * 31, ready for the user
        // hash added below.
        hash = (hash * 31 + Integer.valueOf(this.errorCode).hashCode()) * 31;
        value = this.userId;
        int userHash;
        if (value != null) {
            userHash = value.hashCode();
        } else {
            userHash = 0;
        }

        value = this.authToken;
        if (value != null) {
            authHash = value.hashCode();
        }

        // This finishes the chain. For example, with all strings null, errorCode 1 and loginType
        // and registerTime 0: hash is 31, then ((31+0)*31+0)*31+0 = 29791, then *31+0 = 923521.
        return (((hash + userHash) * 31 + authHash) * 31 + Integer.valueOf(this.loginType).hashCode()) * 31 + Long.valueOf(this.registerTime).hashCode();
    }

    @Override
    public String toString() {
        // The text includes the auth token in plain form.
        return StringDecoder.decode("") + this.errorMessage + StringDecoder.decode("") + this.errorCode + StringDecoder.decode("") + this.userId + StringDecoder.decode("") + this.authToken + StringDecoder.decode("") + this.loginType + StringDecoder.decode("") + this.registerTime + StringDecoder.decode("");
    }
}
