/*
 * Carries a platform name, a login type and a user ID, and is used for login event reports and
 * login failures. The platform and login type are fixed at construction. userId has no setter and
 * no constructor assigns it, so getUserId returns null, which EventTracker reports as an empty
 * string.
 */
package to.jp.df.download;

public final class SocialAccountInfo {
    public static final String KEY_1 = StringDecoder.decode("");
    public static final String KEY_2 = StringDecoder.decode("");
    public static final String KEY_3 = StringDecoder.decode("");
    public static final String KEY_4 = StringDecoder.decode("");
    public static final String KEY_5 = StringDecoder.decode("");
    public static final String KEY_6 = StringDecoder.decode("");
    public static final Companion Companion = new Companion(null);

    private final String platform;

    private final int loginType;

    private String userId;

    public static final class Companion {
        private Companion() {
        }

        public Companion(ConstructorMarker marker) {
            this();
        }
    }

    public SocialAccountInfo(String platform, int loginType) {
        this.platform = platform;
        this.loginType = loginType;
    }


    public final String getPlatform() {
        return this.platform;
    }


    public final int getLoginType() {
        return this.loginType;
    }


    public final String getUserId() {
        return this.userId;
    }

    // mask 的各位表示对应参数使用默认值
    public SocialAccountInfo(String platform, int loginType, int mask, ConstructorMarker marker) {
        // Bit 1 of mask turns the platform into null and bit 2 turns the login type into -1. For
        // example, mask 3 gives (null, -1).
        this((mask & 1) != 0 ? null : platform, (mask & 2) != 0 ? -1 : loginType);

    }

    public SocialAccountInfo() {
        // Mask 3 overrides both arguments, so the no-argument instance always has a null platform
        // and login type -1.
        this(null, 0, 3, (ConstructorMarker) null);

    }
}
