// Stand-in for the TT AppLog SDK's config builder (renamed into this package): the app name, app id and channel
// AppAnalytics hands to the AppLog engine (AppLogFacade.init).
package to.jp.df.download;

import android.content.Context;

public final class AppLogConfigBuilder {
    private final Context context;
    private String appName;
    private int appId;
    private String userAgent;

    private AppLogConfigBuilder(Context context) {
        this.context = context;
    }

    public static AppLogConfigBuilder create(Context context) {
        return new AppLogConfigBuilder(context);
    }

    public AppLogConfigBuilder setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public AppLogConfigBuilder setAppId(int appId) {
        this.appId = appId;
        return this;
    }

    public AppLogConfigBuilder setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    public Config build() {
        return new Config(context, appName, appId, userAgent);
    }

    public static final class Config {
        public final Context context;
        public final String appName;
        public final int appId;
        public final String userAgent;

        Config(Context context, String appName, int appId, String userAgent) {
            this.context = context;
            this.appName = appName;
            this.appId = appId;
            this.userAgent = userAgent;
        }
    }
}
