/*
 * Holds one user's profile as a third-party login platform supplies it: platform, id, token,
 * nickname, avatar address and email, all as nullable strings set once in the constructor. equals
 * and hashCode compare by value over all six fields. writeToParcel and the nested creator let the
 * object pass between Android components, and both sides handle the fields in the same order.
 */
package feka.game.coins.login.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import to.jp.df.download.Checks;
import to.jp.df.download.StringDecoder;

/**
 * 登录平台用户信息
 */
public final class LoginPlatUserInfo implements Parcelable {

    private String platform,//平台
    userId,//用户id
    trdToken,//第三方平台的token
    userNickName,//用户昵称
    userHeadImg,// 用户头像地址
    userEmail;//用户邮箱

    public LoginPlatUserInfo(String platform, String userId, String trdToken, String userNickName, String userHeadImg, String userEmail) {
        this.platform = platform;
        this.userId = userId;
        this.trdToken = trdToken;
        this.userNickName = userNickName;
        this.userHeadImg = userHeadImg;
        this.userEmail = userEmail;
    }

    public String getPlatform() {
        return platform;
    }

    public String getTrdToken() {
        return trdToken;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public String getUserHeadImg() {
        return userHeadImg;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public static final Creator CREATOR = new LoginPlatUserInfoCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Equal only when all six fields match pairwise through Checks.areEqual; any other type,
     * including null, gives false.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other instanceof LoginPlatUserInfo) {
            LoginPlatUserInfo info = (LoginPlatUserInfo) other;
            if (Checks.areEqual((Object) this.platform, (Object) info.platform) && Checks.areEqual((Object) this.userId, (Object) info.userId) && Checks.areEqual((Object) this.trdToken, (Object) info.trdToken) && Checks.areEqual((Object) this.userNickName, (Object) info.userNickName) && Checks.areEqual((Object) this.userHeadImg, (Object) info.userHeadImg) && Checks.areEqual((Object) this.userEmail, (Object) info.userEmail)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Folds the fields in the same order as equals with multiplier 31, a null field adding 0; with
     * only platform "a" (hash 97) set, the result is 97·31^5, wrapped to int.
     */
    public int hashCode() {
        String first = this.platform;
        int hash = (first != null ? first.hashCode() : 0) * 31;
        String value = this.userId;
        hash = (hash + (value != null ? value.hashCode() : 0)) * 31;
        value = this.trdToken;
        hash = (hash + (value != null ? value.hashCode() : 0)) * 31;
        value = this.userNickName;
        hash = (hash + (value != null ? value.hashCode() : 0)) * 31;
        value = this.userHeadImg;
        hash = (hash + (value != null ? value.hashCode() : 0)) * 31;
        value = this.userEmail;
        return hash + (value != null ? value.hashCode() : 0);
    }

    public String toString() {
        // Joins decoded literal pieces with each field in declaration order; Java string
        // concatenation prints a null field as "null".
        return StringDecoder.decode("") + this.platform + StringDecoder.decode("") + this.userId + StringDecoder.decode("") + this.trdToken + StringDecoder.decode("") + this.userNickName + StringDecoder.decode("") + this.userHeadImg + StringDecoder.decode("") + this.userEmail + StringDecoder.decode("");
    }

    /**
     * The write order here is the contract that createFromParcel reads back; writeString accepts
     * null, so unset fields survive the round trip.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        Checks.checkNotNull((Object) parcel, StringDecoder.decode(""));
        parcel.writeString(this.platform);
        parcel.writeString(this.userId);
        parcel.writeString(this.trdToken);
        parcel.writeString(this.userNickName);
        parcel.writeString(this.userHeadImg);
        parcel.writeString(this.userEmail);
    }

    public static final class LoginPlatUserInfoCreator implements Creator {
        public final Object createFromParcel(Parcel parcel) {
            Checks.checkNotNull((Object) parcel, StringDecoder.decode(""));
            // Java evaluates arguments left to right, so the six readString calls fill platform
            // through userEmail in the order writeToParcel wrote them.
            return new LoginPlatUserInfo(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString());
        }

        /**
         * Used when unmarshalling arrays of this type; the new array starts filled with nulls.
         */
        public final Object[] newArray(int size) {
            return new LoginPlatUserInfo[size];
        }
    }
}
