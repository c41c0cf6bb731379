/*
 * Umeng-backed analytics implementation, registered with bbase.registry as a single lazily created
 * instance. init configures the Umeng SDK and push agent only when the account config has Umeng
 * settings, then sets umengReady. The app-start and event methods do nothing until that flag is
 * set. Event names and parameter keys pass through a regex replacement before they are reported.
 */
package to.jp.df.download;

import android.app.Activity;
import android.app.Application;

import com.daltedex.business.base.AccountConfig;
import com.daltedex.business.bbase;
import com.daltedex.business.func.umeng.UmengPushAgentHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.text.Regex;

public final class UmengAnalytics extends AnalyticsBase {
    public static final Companion Companion = new Companion(null);
    private static volatile UmengAnalytics instance;
    /**
     * Set only at the end of initUmeng, so an exception partway through leaves every reporting
     * method a no-op.
     */
    private boolean umengReady;

    public UmengAnalytics(DefaultConstructorMarker constructorMarker) {
        this();
    }

    private UmengAnalytics() {
    }

    public static final UmengAnalytics getInstance() {
        return instance;
    }

    public static final void setInstance(UmengAnalytics umengAnalytics) {
        instance = umengAnalytics;
    }

    @Override // to.jp.df.download.AnalyticsBase
    public void init() {
        AccountConfig accountConfig = bbase.getAccountConfig();
        Intrinsics.checkNotNullExpressionValue(accountConfig, StringDecoder.decode(""));
        // Without Umeng settings the SDK is never initialized and umengReady stays false.
        if (accountConfig.getUmeng() != null) {
            initUmeng();
        }
    }

    private final void initUmeng() {
        UMConfigure.setProcessEvent(false);
        // SDK logging follows the app's log setting, and encryption is turned on before init runs.
        UMConfigure.setLogEnabled(bbase.isLogEnabled());
        UMConfigure.setEncryptEnabled(true);
        Application application = bbase.getApp();
        AccountConfig accountConfig = bbase.getAccountConfig();
        Intrinsics.checkNotNullExpressionValue(accountConfig, StringDecoder.decode(""));
        AccountConfig.UmengBean umeng = accountConfig.getUmeng();
        Intrinsics.checkNotNullExpressionValue(umeng, StringDecoder.decode(""));
        String appKey = umeng.getAppKey();
        String channel = bbase.getChannel();
        AccountConfig accountConfig2 = bbase.getAccountConfig();
        Intrinsics.checkNotNullExpressionValue(accountConfig2, StringDecoder.decode(""));
        AccountConfig.UmengBean umeng2 = accountConfig2.getUmeng();
        Intrinsics.checkNotNullExpressionValue(umeng2, StringDecoder.decode(""));
        // The app key and the message secret both come from the same Umeng settings object.
        UMConfigure.init(application, appKey, channel, 1, umeng2.getMessageSecret());
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        PushAgent pushAgent = PushAgent.getInstance(bbase.getApp());
        Intrinsics.checkNotNullExpressionValue(pushAgent, StringDecoder.decode(""));
        AccountConfig accountConfig3 = bbase.getAccountConfig();
        Intrinsics.checkNotNullExpressionValue(accountConfig3, StringDecoder.decode(""));
        // The push agent resource package is taken from the manifest package in the account
        // config.
        pushAgent.setResourcePackageName(accountConfig3.getManifestPkg());
        UmengPushAgentHelper umengPushAgentHelper = UmengPushAgentHelper.INSTANCE;
        Application application2 = bbase.getApp();
        Intrinsics.checkNotNullExpressionValue(application2, StringDecoder.decode(""));
        // Push registration and the push action run only after the SDK has been initialized.
        umengPushAgentHelper.register2(application2);
        UmengPushAgentHelper umengPushAgentHelper2 = UmengPushAgentHelper.INSTANCE;
        Application application3 = bbase.getApp();
        Intrinsics.checkNotNullExpressionValue(application3, StringDecoder.decode(""));
        umengPushAgentHelper2.sendPushAction(application3);
        this.umengReady = true;
    }

    @Override // to.jp.df.download.AnalyticsBase
    public void onAppStart2(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, StringDecoder.decode(""));
        // Skipped until initUmeng has completed.
        if (this.umengReady) {
            PushAgent.getInstance(activity).onAppStart();
        }
    }

    @Override // to.jp.df.download.AnalyticsBase
    public void onEvent(String str, String str2) {
        Intrinsics.checkNotNullParameter(str, StringDecoder.decode(""));
        Intrinsics.checkNotNullParameter(str2, StringDecoder.decode(""));
        if (this.umengReady) {
            // The sanitized name is used both for the report and for the log line.
            String tripEventStr = tripEventStr(str);
            Application application = bbase.getApp();
            MobclickAgent.onEvent(application, tripEventStr, str2);
            bbase.log(StringDecoder.decode(""), StringDecoder.decode("") + tripEventStr);
        }
    }

    @Override // to.jp.df.download.AnalyticsBase
    public void onEventWithParams(String str, Map<String, ? extends Object> map) {
        Intrinsics.checkNotNullParameter(str, StringDecoder.decode(""));
        Intrinsics.checkNotNullParameter(map, StringDecoder.decode(""));
        if (this.umengReady) {
            String tripEventStr = tripEventStr(str);
            // Keys are sanitized and values passed through unchanged; two keys that sanitize to
            // the same string collapse into one, and the later one in iteration order wins.
            Map<String, Object> tripEventValue = tripEventValue(map);
            bbase.log(StringDecoder.decode(""), StringDecoder.decode("") + tripEventStr + StringDecoder.decode("") + tripEventValue);
            MobclickAgent.onEventObject(bbase.getApp(), tripEventStr, tripEventValue);
        }
    }

    /**
     * Replaces every match of a fixed pattern in the name with a fixed replacement string.
     */
    private final String tripEventStr(String str) {
        CharSequence charSequence = str;
        return new Regex(StringDecoder.decode("")).replace(charSequence, StringDecoder.decode(""));
    }

    private final Map<String, Object> tripEventValue(Map<String, ? extends Object> map) {
        // LinkedHashMap keeps the source map's iteration order in the sanitized copy.
        Map<String, Object> linkedHashMap = new LinkedHashMap<>();
        for (Map.Entry<String, ? extends Object> entry : map.entrySet()) {
            linkedHashMap.put(tripEventStr(entry.getKey()), entry.getValue());
        }
        return linkedHashMap;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }

        /**
         * Same double-checked creation as ConfigManager: the lock is taken only while no instance
         * exists, and the analytics object is registered on every call.
         */
        public final void ensureInstance() {
            UmengAnalytics umengAnalytics;
            UmengAnalytics instance = UmengAnalytics.getInstance();
            if (instance == null) {
                synchronized (this) {
                    instance = UmengAnalytics.getInstance();
                    if (instance == null) {
                        UmengAnalytics umengAnalytics2 = new UmengAnalytics(null);
                        UmengAnalytics.setInstance(umengAnalytics2);
                        umengAnalytics = umengAnalytics2;
                    } else {
                        umengAnalytics = instance;
                    }
                }
                instance = umengAnalytics;
            }
            bbase.registry.registerAnalytics(instance);
        }
    }

    /**
     * Static entry point that makes sure the single instance exists and is registered.
     */
    public static void initialize() {
        Companion.ensureInstance();
    }
}
