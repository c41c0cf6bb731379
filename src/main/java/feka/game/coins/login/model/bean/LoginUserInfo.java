/*
 * Represents the logged-in user: platform, user id, third-party token, user token, nickname,
 * avatar, login type and email. The constructor and the matching setters pass the first four
 * strings to Checks.checkNotNull, while nickname, avatar and email can stay null. equals,
 * hashCode, toString and writeToParcel all cover the eight fields in one order. The creator
 * rebuilds instances through the main constructor, so unparceled data meets the same checks.
 */
package feka.game.coins.login.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import to.jp.df.download.Checks;
import to.jp.df.download.ConstructorMarker;
import to.jp.df.download.StringDecoder;

/**
 * 登录用户信息
 */
public final class LoginUserInfo implements Parcelable {

    private String platform,//平台
            userId,//用户id
            trdToken,//第三方平台的token
            userToken,//用户token
            userNickName,//用户昵称
            userHeadImg;// 用户头像地址
    private int loginType; //登录类型
    private String userEmail;//用户邮箱

    public LoginUserInfo(String platform, String userId, String trdToken, String userToken, String userNickName, String userHeadImg, int loginType, String userEmail) {
        super();
        // Only these four are checked; nickname, avatar and email are stored as given, null
        // included.
        Checks.checkNotNull(platform, StringDecoder.decode(""));
        Checks.checkNotNull(userId, StringDecoder.decode(""));
        Checks.checkNotNull(trdToken, StringDecoder.decode(""));
        Checks.checkNotNull(userToken, StringDecoder.decode(""));

        this.platform = platform;
        this.userId = userId;
        this.trdToken = trdToken;
        this.userToken = userToken;
        this.userNickName = userNickName;
        this.userHeadImg = userHeadImg;
        this.loginType = loginType;
        this.userEmail = userEmail;
    }

    public LoginUserInfo(String platform, String userId, String trdToken, String userToken, String userNickName, String userHeadImg, int loginType, String userEmail, int mask, ConstructorMarker marker) {
        // Bits 0x10, 0x20, 0x40 and 0x80 replace nickname, avatar, loginType and email with null,
        // null, -1 and null; mask 0xC0 keeps nickname and avatar but gives loginType -1 and email
        // null. The four checked fields have no bit and still go through the checks.
        this(platform, userId, trdToken, userToken, (mask & 0x10) != 0 ? null : userNickName, (mask & 0x20) != 0 ? null : userHeadImg, (mask & 0x40) != 0 ? -1 : loginType, (mask & 0x80) != 0 ? null : userEmail);
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        // The setters repeat the constructor's check so these four fields keep the same non-null
        // rule after construction.
        Checks.checkNotNull(platform, StringDecoder.decode(""));
        this.platform = platform;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        Checks.checkNotNull(userId, StringDecoder.decode(""));
        this.userId = userId;
    }

    public void setTrdToken(String trdToken) {
        Checks.checkNotNull(trdToken, StringDecoder.decode(""));
        this.trdToken = trdToken;
    }

    public void setUserToken(String userToken) {
        Checks.checkNotNull(userToken, StringDecoder.decode(""));
        this.userToken = userToken;
    }

    public String getUserToken() {
        return userToken;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getUserHeadImg() {
        return userHeadImg;
    }

    public void setUserHeadImg(String userHeadImg) {
        this.userHeadImg = userHeadImg;
    }

    /**
     * No range is enforced; -1 is the value the masked constructor assigns when bit 0x40 is set.
     */
    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public static final Creator CREATOR = new LoginUserInfoCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * All eight fields must match: strings through Checks.areEqual and loginType with ==.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other instanceof LoginUserInfo) {
            LoginUserInfo info = (LoginUserInfo) other;
            if (Checks.areEqual((Object) this.platform, (Object) info.platform) && Checks.areEqual((Object) this.userId, (Object) info.userId) && Checks.areEqual((Object) this.trdToken, (Object) info.trdToken) && Checks.areEqual((Object) this.userToken, (Object) info.userToken) && Checks.areEqual((Object) this.userNickName, (Object) info.userNickName) && Checks.areEqual((Object) this.userHeadImg, (Object) info.userHeadImg) && this.loginType == info.loginType && Checks.areEqual((Object) this.userEmail, (Object) info.userEmail)) {
                return true;
            }
        }

        return false;
    }

    public int hashCode() {
        String first = this.platform;
        int hash = (first != null ? first.hashCode() : 0) * 31;
        String value = this.userId;
        hash = (hash + (value != null ? value.hashCode() : 0)) * 31;
        value = this.trdToken;
        hash = (hash + (value != null ? value.hashCode() : 0)) * 31;
        value = this.userToken;
        hash = (hash + (value != null ? value.hashCode() : 0)) * 31;
        value = this.userNickName;
        hash = (hash + (value != null ? value.hashCode() : 0)) * 31;
        value = this.userHeadImg;
        // Integer.hashCode is the int value itself, so loginType 1 adds exactly 1 before the next
        // multiply by 31, placing it between avatar and email as in equals.
        hash = ((hash + (value != null ? value.hashCode() : 0)) * 31 + Integer.valueOf(this.loginType).hashCode()) * 31;
        value = this.userEmail;
        return hash + (value != null ? value.hashCode() : 0);
    }

    public String toString() {
        return StringDecoder.decode("") + this.platform + StringDecoder.decode("") + this.userId + StringDecoder.decode("") + this.trdToken + StringDecoder.decode("") + this.userToken + StringDecoder.decode("") + this.userNickName + StringDecoder.decode("") + this.userHeadImg + StringDecoder.decode("") + this.loginType + StringDecoder.decode("") + this.userEmail + StringDecoder.decode("");
    }

    /**
     * loginType is written seventh, as an int between the strings; reading must follow this exact
     * order.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        Checks.checkNotNull((Object) parcel, StringDecoder.decode(""));
        parcel.writeString(this.platform);
        parcel.writeString(this.userId);
        parcel.writeString(this.trdToken);
        parcel.writeString(this.userToken);
        parcel.writeString(this.userNickName);
        parcel.writeString(this.userHeadImg);
        parcel.writeInt(this.loginType);
        parcel.writeString(this.userEmail);
    }

    public static final class LoginUserInfoCreator implements Creator {
        public final Object createFromParcel(Parcel parcel) {
            Checks.checkNotNull((Object) parcel, StringDecoder.decode(""));
            // Left-to-right argument evaluation puts readInt seventh to match writeToParcel; if
            // any of the first four strings reads back null, the constructor check is triggered.
            return new LoginUserInfo(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readString());
        }

        public final Object[] newArray(int size) {
            return new LoginUserInfo[size];
        }
    }
}
