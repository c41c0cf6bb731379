/*
 * Builds analytics events and passes them on. track sends one key/value pair to
 * EventLogger.INSTANCE. The three report methods fill a HashMap of parameters and hand it, with an
 * event name, to the EventReporter the caller supplies. Keys and event names come from
 * StringDecoder.decode, and the single instance is created in the static block. A null extra,
 * platform or user ID becomes an empty string, so those parameters never hold null.
 */
package to.jp.df.download;

import java.util.HashMap;

/**
 * 事件追踪管理器
 *
 * 统一管理应用中的用户行为事件追踪，通过 EventLogger 和 EventReporter 上报事件。
 */
public final class EventTracker {

    public static final String KEY_1 = StringDecoder.decode("");

    public static final String KEY_2 = StringDecoder.decode("");

    public static final String KEY_3 = StringDecoder.decode("");

    public static final String KEY_4 = StringDecoder.decode("");

    public static final String KEY_5 = StringDecoder.decode("");

    public static final String KEY_6 = StringDecoder.decode("");

    public static final String KEY_7 = StringDecoder.decode("");

    public static final String KEY_8 = StringDecoder.decode("");

    public static final String KEY_9 = StringDecoder.decode("");

    /** 单例实例 */
    public static final EventTracker INSTANCE;

    private EventTracker() {
    }

    /** 追踪事件（带value） */
    public final void track(String value) {
        // The pair is built by PairFactory.create and logged under one fixed event name; value is
        // passed as given, even when it is null.
        EventLogger.INSTANCE.logEvent(StringDecoder.decode(""), PairFactory.create(StringDecoder.decode(""), value));
    }

    /** 上报事件（带附加信息） */
    public final void reportEvent(EventReporter reporter, String event, String extra) {
        Checks.checkNotNullParameter(reporter, StringDecoder.decode(""));
        Checks.checkNotNullParameter((Object)event, StringDecoder.decode(""));
        // The event name is fixed here, not chosen by the caller; the caller's event string goes
        // into the parameters instead.
        String eventName = StringDecoder.decode("");
        HashMap<String, Object> params = new HashMap<>();
        params.put(StringDecoder.decode(""), StringDecoder.decode(""));
        params.put(StringDecoder.decode(""), event);
        // A null extra is stored as an empty string, so the map holds no null under this key.
        params.put(StringDecoder.decode(""), extra == null ? "" : extra);
        reporter.report(eventName, params);
    }

    /** 上报事件（带账号信息） */
    public final void reportLoginEvent(EventReporter reporter, String event, SocialAccountInfo accountInfo, String extra) {
        Checks.checkNotNullParameter(reporter, StringDecoder.decode(""));
        Checks.checkNotNullParameter((Object)event, StringDecoder.decode(""));
        String eventName = StringDecoder.decode("");
        HashMap<String, Object> params = new HashMap<>();
        params.put(StringDecoder.decode(""), StringDecoder.decode(""));
        params.put(StringDecoder.decode(""), event);
        params.put(StringDecoder.decode(""), extra == null ? "" : extra);
        String platformKey = StringDecoder.decode("");
        String platform;
        // With no account, or an account whose platform is null, the platform parameter becomes an
        // empty string.
        if (accountInfo == null || (platform = accountInfo.getPlatform()) == null) {
            platform = "";
        }
        params.put(platformKey, platform);
        // A missing account reports login type -1, the same number SocialAccountInfo uses as its
        // default and LoginPresenter2 uses for failures.
        params.put(StringDecoder.decode(""), accountInfo != null ? accountInfo.getLoginType() : -1);
        String userIdKey = StringDecoder.decode("");
        String userId;
        // SocialAccountInfo never assigns its userId, so with the account types in this document
        // this branch yields an empty string.
        if (accountInfo == null || (userId = accountInfo.getUserId()) == null) {
            userId = "";
        }
        params.put(userIdKey, userId);
        reporter.report(eventName, params);
    }

    /** 上报事件（带布尔标记） */
    public final void reportStatus(EventReporter reporter, String event, boolean flag) {
        Checks.checkNotNullParameter(reporter, StringDecoder.decode(""));
        Checks.checkNotNullParameter((Object)event, StringDecoder.decode(""));
        String eventName = StringDecoder.decode("");
        HashMap<String, Object> params = new HashMap<>();
        // The boolean is autoboxed to Boolean before it goes into the map, which holds Object
        // values.
        params.put(StringDecoder.decode(""), flag);
        params.put(StringDecoder.decode(""), event);
        reporter.report(eventName, params);
    }

    static {
        EventTracker instance = new EventTracker();
        INSTANCE = instance;
    }
}
