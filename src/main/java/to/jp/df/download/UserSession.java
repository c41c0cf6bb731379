/*
 * Keeps login state in a BaseStore created in the static block: a logged-in flag, a user ID,
 * parcelled LoginUserInfo, a token, a saved login user ID and a date written once by initDate.
 * login and logout set the flag, save the user ID, pass it to bbase.fff and post SIGN_IN or
 * SIGN_OUT on EventBus; logout also removes the stored user info. isLoggedIn needs both the flag
 * and the stored info, and getUserId prefers bbase.fen() over the stored ID.
 */
package to.jp.df.download;

import android.os.Parcelable;

import com.daltedex.business.bbase;

import feka.game.coins.common.CommonEventMsg;
import feka.game.coins.login.model.bean.LoginUserInfo;

/**
 * 用户会话状态管理器
 *
 * 用于管理用户登录/登出状态，提供统一的用户信息访问接口。
 *
 * ## 功能特性
 *
 * - 登录状态管理
 * - 用户信息存储
 * - 用户ID获取
 * - 日期记录检测
 *
 * ## 使用示例
 *
 * ```java
 * // 检查登录状态
 * if (UserSession.INSTANCE.isLoggedIn()) {
 *     // 已登录
 * }
 *
 * // 获取用户ID
 * String userId = UserSession.INSTANCE.getUserId();
 *
 * // 登录
 * UserSession.INSTANCE.login(userId);
 *
 * // 登出
 * UserSession.INSTANCE.logout(userId);
 * ```
 */
public final class UserSession {

    private static final String SESSION_KEY = StringDecoder.decode("");

    /** 是否已登录 */
    private static final String LOGGED_IN_KEY = StringDecoder.decode("");

    /** 用户ID */
    private static final String USER_ID_KEY = StringDecoder.decode("");

    /** 登录用户信息 */
    private static final String LOGIN_INFO_KEY = StringDecoder.decode("");

    private static final String TOKEN_KEY = StringDecoder.decode("");

    /** 日期记录 */
    private static final String DATE_KEY = StringDecoder.decode("");

    public static final String PUBLIC_KEY = StringDecoder.decode("");

    /** 登录用户信息中的用户ID */
    private static final String LOGIN_USER_ID_KEY = StringDecoder.decode("");

    /** 单例实例 */
    public static final UserSession INSTANCE;

    /** 持久化存储 */
    private static final BaseStore prefs;

    private UserSession() {
    }

    /** 设置登录状态 */
    public final void setLoggedIn(boolean loggedIn) {
        prefs.putBoolean(LOGGED_IN_KEY, loggedIn);
    }

    /** 是否已登录（需同时存在登录用户信息） */
    public final boolean isLoggedIn() {
        // This is true only when the flag is set and setLoginInfo has stored user info. login sets
        // the flag but not the info, so callers must also call setLoginInfo.
        return (prefs.getBoolean(LOGGED_IN_KEY, false) &&
                getLoginInfo() != null);
    }

    /** 保存用户ID */
    private void saveUserId(String userId) {
        prefs.putString(USER_ID_KEY, userId);
    }

    /**
     * 获取用户ID
     * @return bbase 中的用户ID，没有时返回本地保存的用户ID
     */
    public final String getUserId() {
        // The stored ID is read only when bbase.fen() gives null, so a non-null value from it wins
        // even over a newer login's saved ID.
        String userId = bbase.fen();
        if (userId == null) {
            String sp = prefs.getString(USER_ID_KEY, (String)null);
            return sp;
        } else {
            return userId;
        }
    }

    /** 设置登录用户信息 */
    public final void setLoginInfo(LoginUserInfo userInfo) {
        // A null argument leaves any earlier stored info in place rather than clearing it.
        if (userInfo != null) {
            prefs.putParcelable(LOGIN_INFO_KEY, (Parcelable)userInfo);
        }
    }

    /** 获取登录用户信息 */
    public final LoginUserInfo getLoginInfo() {
        LoginUserInfo info = prefs.getParcelable(LOGIN_INFO_KEY, LoginUserInfo.class);
        return info;
    }

    /**
     * 登录
     * @param userId 用户ID
     */
    public final void login(String userId) {
        Checks.checkNotNullParameter(userId, USER_ID_KEY);
        // The flag and ID are written before the event is posted, so SIGN_IN listeners already
        // read the new values from the store.
        this.setLoggedIn(true);
        this.saveUserId(userId);
        bbase.fff(userId);
        EventBus event = EventBus.instance;
        event.post((Object)CommonEventMsg.SIGN_IN);
    }

    /**
     * 登出
     * @param userId 用户ID
     */
    public final void logout(String userId) {
        Checks.checkNotNullParameter(userId, USER_ID_KEY);
        this.setLoggedIn(false);
        // Logout still saves the passed user ID, so getUserId can fall back to it after the
        // session ends.
        this.saveUserId(userId);
        // Removing the info makes isLoggedIn false even if the flag is set again later without new
        // info.
        prefs.remove(LOGIN_INFO_KEY);
        bbase.fff(userId);
        EventBus event = EventBus.instance;
        event.post((Object)CommonEventMsg.SIGN_OUT);
    }

    /** The account token the server handed out last (login and logout both hand one out). */
    public final void setToken(String token) {
        prefs.putString(TOKEN_KEY, token);
    }

    public final String getToken() {
        return prefs.getString(TOKEN_KEY, (String) null);
    }

    /** 保存当前登录用户的ID */
    public final void saveLoginUserId() {
        // This does nothing when no info is stored; otherwise the info is read a second time to
        // get the value it writes.
        if (this.getLoginInfo() != null) {
            BaseStore baseStore = prefs;
            String s = LOGIN_USER_ID_KEY;
            LoginUserInfo info = this.getLoginInfo();
            baseStore.putString(s, info != null ? info.getUserId() : null);
        }

    }

    /** 尚无记录时保存今天的日期 */
    public final void initDate() {
        // The date is written only on the first call, so it keeps that day and isToday turns false
        // on later days.
        if (!prefs.contains(DATE_KEY)) {
            prefs.putString(DATE_KEY, DateUtil.getTodayDate());
        }
    }

    /** 记录的日期是否为今天（无记录时为 true） */
    public final boolean isToday() {
        String date = prefs.getString(DATE_KEY, (String)null);
        if (date != null) {
            return Checks.areEqual((Object)DateUtil.getTodayDate(), (Object)date);
        } else {
            return true;
        }
    }

    /** 记录的日期是否为今天或昨天（无记录时为 true） */
    public final boolean isTodayOrYesterday() {
        String date = prefs.getString(DATE_KEY, (String)null);
        if (date != null) {
            // For example, if the stored date equals yesterday's date, the today check fails but
            // the yesterday check matches, so the result is true; any older date gives false.
            return !Checks.areEqual((Object)DateUtil.getTodayDate(), (Object)date) &&
                    !Checks.areEqual((Object)DateUtil.getYesterdayDate(), (Object)date) ? false : true;
        } else {
            return true;
        }
    }

    static {
        INSTANCE = new UserSession();
        // The store is created during class loading, so prefs is ready before any method above can
        // use it.
        prefs = BaseStore.Companion.create(StringDecoder.decode(""));
    }
}
