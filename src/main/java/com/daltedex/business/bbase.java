package com.daltedex.business;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.daltedex.business.base.AccountConfig;
import com.daltedex.business.base.BBaseDaemonApplication;
import com.daltedex.business.base.ChannelConfig;
import com.daltedex.business.config.MediationSettings;
import com.daltedex.business.func.carrack.BBaseMaterialViewCompat;
import com.daltedex.lamech.push.ActStatus;
import com.daltedex.lamech.push.EdStatus;
import com.daltedex.lamech.push.PushAnalyzeInfo;
import com.daltedex.tark.serverlocating.ServerRegion;
import com.daltedex.business.func.material.resume.ResumeMaterial;
import com.eldedor.android.mediation.api.ICustomMaterialView;
import com.eldedor.android.mediation.api.IIncentiveMaterialListener;
import com.eldedor.android.mediation.api.IMediationManager;
import com.eldedor.android.mediation.api.IPopupMaterial;
import com.eldedor.android.mediation.api.ISplashListener;
import com.eldedor.android.mediation.api.LoadMaterialCallBack;
import com.eldedor.android.mediation.api.OnMaterialClickListener;
import com.eldedor.android.mediation.api.OnMaterialCloseListener;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import to.jp.df.download.ActivationState;
import to.jp.df.download.ActivityPageListener;
import to.jp.df.download.AdEventTracker;
import to.jp.df.download.AnalyticsAppInfo;
import to.jp.df.download.AnalyticsBase;
import to.jp.df.download.AppLifecycleTracker;
import to.jp.df.download.Callback3;
import to.jp.df.download.ConfigProvider;
import to.jp.df.download.PushTask;
import to.jp.df.download.PushStatusListener;
import to.jp.df.download.UpgradeState;
import to.jp.df.download.Analytics2;
import to.jp.df.download.AnalyticsTracker;
import to.jp.df.download.EzalterService;
import to.jp.df.download.ExitAdManager;
import to.jp.df.download.Initializer;
import to.jp.df.download.MaterialManager;
import to.jp.df.download.MaterialSource;
import to.jp.df.download.PushConfig;
import to.jp.df.download.StateListener;
import to.jp.df.download.TrackerFactory;
import to.jp.df.download.PageTracker;
import com.daltedex.business.func.apptracer.PageType;

/**
 * The framework's facade ("bbase"): the app context, debug and consent flags, the account configuration, the
 * user token, logging, and the framework's components (analytics, trackers, experiments, ad materials ...),
 * which register themselves here ({@link Registry#fff(Object)}) and are handed back by the accessors below.
 * The Application (BBaseDaemonApplication) attaches the context; CPApplication hands over its flags and
 * configuration and starts it ({@link Registry#ffe()}); the framework's components are installed and started
 * once the user has consented ({@link Registry#ffk()}).
 */
public final class bbase {
    private static final String TAG = "bbase";
    private static final String PREFS = "bbase";
    private static final String KEY_TOKEN = "token";

    /** How far the framework's init has come. */
    public enum BBaseInitStatus {
        NONE,
        INIT,
        COMPLETE
    }

    /** Told when the framework's init completes (onSuccess) or can't (onFail). */
    public static abstract class InitCallback {
        public void onSuccess() {
        }

        public void onFail() {
        }
    }

    /**
     * Installers of the framework's components: each static method registers its component here. Called by name,
     * so that a component left out of the build doesn't stop the rest.
     */
    private static final String[] INSTALLERS = {
            "to.jp.df.download.SignatureGuard#verifySignature",
            "to.jp.df.download.AnalyticsReporter#initialize",
            "to.jp.df.download.PageTracker2#initialize",
            "to.jp.df.download.AdTracker#install",
            "to.jp.df.download.CrashReporter#install",
            "to.jp.df.download.MonitorConfig#install",
            "to.jp.df.download.DefaultTrackerFactory#install",
            "to.jp.df.download.ActivationManager2#install",
            "to.jp.df.download.ConfigManager#Companion.ensureInstance",
            "to.jp.df.download.UmengAnalytics#initialize",
            "to.jp.df.download.AppAnalytics#initStarter",
            "to.jp.df.download.BuglyInitializer#start",
            "to.jp.df.download.MediationInitializer#install",
            "com.daltedex.business.func.carrack.CarrackManagerImpl#registerInstance",
            "to.jp.df.download.MaterialConfig#install",
            "to.jp.df.download.PushManager3#install",
    };

    private static Application application;
    private static volatile boolean debug;
    private static volatile boolean consented;
    private static volatile BBaseInitStatus initStatus = BBaseInitStatus.NONE;
    private static volatile boolean installed;
    private static AccountConfig accountConfig;
    private static PushConfig appInfo;
    private static final List<Object> components = new CopyOnWriteArrayList<>();
    private static final List<InitCallback> initCallbacks = new CopyOnWriteArrayList<>();

    /** Registration and start of the framework (field "fff"). */
    public static final Registry fff = new Registry();
    /** The ad material manager's registration (field "carrack"). */
    public static final Carrack carrack = new Carrack();
    /** Registration of the analytics and the config provider (field "registry"). */
    public static final ComponentRegistry registry = new ComponentRegistry();
    /** Tasks run once the framework's components start (field "tasks"). */
    public static final TaskList tasks = new TaskList();

    private static final bbase INSTANCE = new bbase();
    private static final Usage USAGE = new Usage();
    private static final AppTracer APP_TRACER = new AppTracer();
    private static final OuterAnalytics OUTER_ANALYTICS = new OuterAnalytics();
    private static final SessionTracer SESSION_TRACER = new SessionTracer();
    private static final Trackers TRACKERS = new Trackers();
    private static final Popups POPUPS = new Popups();
    private static final Experiments EXPERIMENTS = new Experiments();
    private static final Materials MATERIALS = new Materials();
    private static final Features FEATURES = new Features();
    private static final Sync SYNC = new Sync();
    private static final Requests REQUESTS = new Requests();
    private static final Messages MESSAGES = new Messages();
    private static final PushStatus PUSH_STATUS = new PushStatus();
    private static final PageMonitor PAGES = new PageMonitor();
    private static final AppConfig APP_CONFIG = new AppConfig();
    private static final Upgrade UPGRADE = new Upgrade();
    private static final List<PushTask> pendingTasks = new CopyOnWriteArrayList<>();
    private static volatile boolean usageCollect = true;

    private bbase() {
    }

    /** Attaches the application; called first by BBaseDaemonApplication. */
    public static void attach(Application app) {
        application = app;
        // a new start of the framework for this application: nothing installed or registered yet, no page started
        installed = false;
        initStatus = BBaseInitStatus.NONE;
        accountConfig = null;
        appInfo = null;
        components.clear();
        initCallbacks.clear();
        pendingTasks.clear();
        consented = false;
        PAGES.started = 0;
        PAGES.changingConfigurations = false;
        app.registerActivityLifecycleCallbacks(PAGES);
    }

    // ---- context ----

    public static Application ffc() {
        return application;
    }

    public static Context getContext() {
        return application;
    }

    public static Context context() {
        return application;
    }

    public static Application app() {
        return application;
    }

    public static Application getApp() {
        return application;
    }

    public static Context getAppContext() {
        return application;
    }

    public static bbase getInstance() {
        return INSTANCE;
    }

    /** Records a click on a named element. */
    public void reportClick(String name) {
        USAGE.ffe(name);
    }

    // ---- flags ----

    /** Whether the framework runs in debug mode (set by {@link Registry#fff(boolean)}). */
    public static boolean fff() {
        return debug;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static boolean isDebugMode() {
        return debug;
    }

    public static boolean isLogEnabled() {
        return debug;
    }

    /** Whether the user has consented to the privacy policy, as the app keeps it (handed over at start and on agreement). */
    public static void ffe(boolean consent) {
        consented = consent;
    }

    /** Whether the user has not yet consented. */
    public static boolean ffm() {
        return !consented;
    }

    /** Whether the user has consented. */
    public static boolean hasConsent() {
        return consented;
    }

    /** The framework's init status. */
    public static BBaseInitStatus ffe() {
        return initStatus;
    }

    public static BBaseInitStatus getInitStatus() {
        return initStatus;
    }

    // ---- configuration and identity ----

    public static synchronized AccountConfig ffk() {
        if (accountConfig == null && application != null) {
            accountConfig = AccountConfig.load(application);
        }
        return accountConfig;
    }

    public static AccountConfig getAccountConfig() {
        return ffk();
    }

    public static AccountConfig accountConfig() {
        return ffk();
    }

    public static AccountConfig account() {
        return ffk();
    }

    public static AccountConfig getConfig() {
        return ffk();
    }

    /** The app's settings as CPApplication handed them over. */
    public static PushConfig getAppInfo() {
        return appInfo;
    }

    /** The user's token (user id): the one a login or logout stored, else the device's activation token; null before one is known. */
    public static String fen() {
        if (application == null) return null;
        String token = prefs().getString(KEY_TOKEN, "");
        if (token.isEmpty()) token = ActivationState.getToken(application);
        return token == null || token.isEmpty() ? null : token;
    }

    public static String getToken() {
        return fen();
    }

    /** Stores the user's token (user id). */
    public static void fff(String token) {
        if (application != null) {
            prefs().edit().putString(KEY_TOKEN, token == null ? "" : token).apply();
        }
    }

    /** The distribution channel. */
    public static String feo() {
        AccountConfig config = ffk();
        return config == null || config.getChannel() == null ? "" : config.getChannel();
    }

    public static String channel() {
        return feo();
    }

    public static String getChannel() {
        return feo();
    }

    public static ChannelConfig ffa() {
        return new ChannelConfig(feo());
    }

    /** The OS version the app runs on. */
    public static String fei() {
        return Build.VERSION.RELEASE;
    }

    /** Name of the stored setting that keeps the channel. */
    public static String getStoreKey() {
        return "channel";
    }

    /** The device's id as the framework reports it: the app package plus Android's id. */
    public static String identifier() {
        if (application == null) return "";
        String id = android.provider.Settings.Secure.getString(application.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        return application.getPackageName() + ":" + (id == null ? "" : id);
    }

    /** Where the app was installed from, "" when unknown. */
    public static String getReferrer() {
        if (application == null) return "";
        try {
            String installer = application.getPackageManager().getInstallerPackageName(application.getPackageName());
            return installer == null ? "" : installer;
        } catch (RuntimeException e) {
            return "";
        }
    }

    // ---- logging ----

    public static void fff(String tag, String msg) {
        if (debug) Log.d(tag, String.valueOf(msg));
    }

    public static void ffe(String msg) {
        if (debug) Log.d(TAG, String.valueOf(msg));
    }

    public static void ffe(String tag, String msg) {
        if (debug) Log.i(tag, String.valueOf(msg));
    }

    public static void ffk(String msg) {
        if (debug) Log.i(TAG, String.valueOf(msg));
    }

    public static void ffa(String msg) {
        if (debug) Log.v(TAG, String.valueOf(msg));
    }

    public static void ffg(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void log(String msg) {
        if (debug) Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        if (debug) Log.d(tag, String.valueOf(msg));
    }

    public static void logd(String tag, String msg) {
        if (debug) Log.d(tag, String.valueOf(msg));
    }

    public static void logDebug(String msg) {
        if (debug) Log.d(TAG, String.valueOf(msg));
    }

    public static void logInfo(String msg) {
        if (debug) Log.i(TAG, String.valueOf(msg));
    }

    public static void logWarn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    // ---- components ----

    /** The usage recorder (events, material shows/clicks, user properties). */
    public static Usage ffp() {
        return USAGE;
    }

    public static Usage usage() {
        return USAGE;
    }

    public static Usage getUsage() {
        return USAGE;
    }

    public static Usage getReporter() {
        return USAGE;
    }

    /** The registered analytics, or null before it registered. */
    public static Analytics2 analytics() {
        Analytics2 a = find(Analytics2.class);
        return a != null ? a : NO_ANALYTICS;
    }

    /** Analytics while none is registered: its events are dropped. */
    private static final Analytics2 NO_ANALYTICS = (Analytics2) java.lang.reflect.Proxy.newProxyInstance(
            Analytics2.class.getClassLoader(), new Class<?>[]{Analytics2.class}, (proxy, method, args) ->
                    "hashCode".equals(method.getName()) ? System.identityHashCode(proxy)
                            : "equals".equals(method.getName()) ? (Object) (proxy == args[0])
                            : "toString".equals(method.getName()) ? "no analytics" : null);

    /** The page tracker (activity and fragment pages, session durations). */
    public static AppTracer ffd() {
        return APP_TRACER;
    }

    /** The registered third-party analytics (Umeng). */
    public static OuterAnalytics feg() {
        return OUTER_ANALYTICS;
    }

    /** Resume and pause of activities for the third-party analytics' session. */
    public static SessionTracer fec() {
        return SESSION_TRACER;
    }

    /** Trackers of the consent dialog's and ad placements' events. */
    public static Trackers ffl() {
        return TRACKERS;
    }

    /** The popup ad materials (exit ad). */
    public static Popups fee() {
        return POPUPS;
    }

    /** Remote experiments (A/B values). */
    public static Experiments fef() {
        return EXPERIMENTS;
    }

    /** The mediation's settings from the account configuration. */
    public static MediationSettings ffg() {
        return MediationSettings.from(ffk());
    }

    /** Syncs the framework's remote settings. */
    public static Sync ffb() {
        return SYNC;
    }

    /** Requests to the game server. */
    public static Requests ffn() {
        return REQUESTS;
    }

    /** Status reports on push messages, handed to the registered push listener (PushManager3). */
    public static PushStatus fek() {
        return PUSH_STATUS;
    }

    /** Reports on push messages. */
    public static Messages fea() {
        return MESSAGES;
    }

    /** The app's runtime: its key and its pages. */
    public static PageMonitor runtime() {
        return PAGES;
    }

    /** Tells listeners when an activity page shows or hides. */
    public static PageMonitor getActivityMonitor() {
        return PAGES;
    }

    /** The app's own settings for the framework (token, channel, policies, signature keys). */
    public static AppConfig appConfig() {
        return APP_CONFIG;
    }

    /** The app upgrade state from the registered config provider. */
    public static Upgrade upgrade() {
        return UPGRADE;
    }

    /** The ad materials, through the registered MaterialManager. */
    public static Materials ffs() {
        return MATERIALS;
    }

    /** Switches of the framework's features. */
    public static Features features() {
        return FEATURES;
    }

    private static final WebComponents WEB_COMPONENTS = new WebComponents();

    /** The framework's browser: Custom Tabs or its web page (BrowserLauncher.install sets the launcher). */
    public static final Browser browser = new Browser();

    public static final class Browser {
        private volatile to.jp.df.download.WebLauncher launcher;

        public void setLauncher(to.jp.df.download.WebLauncher launcher) {
            this.launcher = launcher;
        }

        public to.jp.df.download.WebLauncher getLauncher() {
            return launcher;
        }
    }

    /** The business layer's part of the web pages: one bridge per WebView, told the page that shows it. */
    public static WebComponents fft() {
        return WEB_COMPONENTS;
    }

    public static final class WebComponents {
        private final java.util.Map<android.webkit.WebView, WebBridge> bridges = new java.util.WeakHashMap<>();

        /** Sets the bridge of this WebView up. */
        public synchronized void fff(android.webkit.WebView webView) {
            if (!bridges.containsKey(webView)) bridges.put(webView, new WebBridge());
        }

        /** Opens a page in the framework's browser (IntentHandler: the address a message carries). */
        public void fff(String url) {
            if (browser.getLauncher() == null) {
                to.jp.df.download.BrowserLauncher.install();
            }
            browser.getLauncher().openWebPage(url);
        }

        /** The bridge of this WebView, null before fff(webView). */
        public synchronized WebBridge ffe(android.webkit.WebView webView) {
            return bridges.get(webView);
        }
    }

    public static final class WebBridge {
        private WeakReference<Activity> activity;

        public void setActivity(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        public Activity getActivity() {
            return activity == null ? null : activity.get();
        }
    }

    /** Tells the ad material manager's listener when materials may show. */
    public static void fff(MaterialManager.LifecycleListener listener) {
        MATERIALS.addListener(listener);
    }

    /** The registered component of a type, or null. */
    public static <T> T find(Class<T> type) {
        for (Object c : components) {
            if (type.isInstance(c)) return type.cast(c);
        }
        return null;
    }

    private static SharedPreferences prefs() {
        return application.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void setStatus(BBaseInitStatus status) {
        initStatus = status;
        if (status == BBaseInitStatus.COMPLETE) {
            for (InitCallback callback : initCallbacks) {
                initCallbacks.remove(callback);
                callback.onSuccess();
            }
        }
    }

    private static synchronized void installComponents() {
        if (installed || application == null) return;
        installed = true;
        // components registered by the installers start as they register (Registry.fff)
        List<Object> registeredBefore = new ArrayList<>(components);
        for (String installer : INSTALLERS) {
            try {
                install(installer);
            } catch (Throwable e) {
                Log.w(TAG, "component not installed: " + installer, e);
            }
        }
        for (Object component : registeredBefore) {
            startComponent(component);
        }
        for (PushTask task : pendingTasks) {
            pendingTasks.remove(task);
            runTask(task);
        }
    }

    /** Calls "Class#method" (static, no argument or the application) or "Class#Field.method" (on a static field). */
    private static void install(String installer) throws Exception {
        int hash = installer.indexOf('#');
        Class<?> type = Class.forName(installer.substring(0, hash));
        String member = installer.substring(hash + 1);
        Object target = null;
        int dot = member.indexOf('.');
        if (dot > 0) {
            target = type.getField(member.substring(0, dot)).get(null);
            type = target.getClass();
            member = member.substring(dot + 1);
        }
        for (Method method : type.getMethods()) {
            if (!method.getName().equals(member)) continue;
            Class<?>[] params = method.getParameterTypes();
            if (params.length == 0) {
                method.invoke(target);
                return;
            }
            if (params.length == 1 && params[0].isAssignableFrom(Application.class)) {
                method.invoke(target, application);
                return;
            }
        }
        throw new NoSuchMethodException(installer);
    }

    private static void runTask(PushTask task) {
        try {
            task.run();
        } catch (Throwable e) {
            Log.w(TAG, "task failed: " + task.getClass().getName(), e);
        }
    }

    private static void startComponent(Object component) {
        try {
            if (component instanceof Analytics2) ((Analytics2) component).start();
            if (component instanceof TrackerFactory) ((TrackerFactory) component).init();
            if (component instanceof PageTracker) ((PageTracker) component).init(application);
            if (component instanceof EzalterService) ((EzalterService) component).start();
            if (component instanceof PushStatusListener) ((PushStatusListener) component).reset();
            if (component instanceof Initializer) ((Initializer) component).start();
            if (component instanceof AnalyticsBase) ((AnalyticsBase) component).init();
            if (component instanceof AnalyticsTracker) ((AnalyticsTracker) component).onInit();
            if (component instanceof MaterialManager && component != MATERIALS) ((MaterialManager) component).release();
            if (component instanceof MaterialSource) ((MaterialSource) component).getResumeMaterial().install(application);
        } catch (Throwable e) {
            Log.w(TAG, "component not started: " + component.getClass().getName(), e);
        }
    }

    /** Registration and start of the framework. */
    public static final class Registry {
        private Registry() {
        }

        /** Debug mode on or off. */
        public void fff(boolean debugMode) {
            debug = debugMode;
        }

        /** The application and its settings. */
        public void fff(Application app, PushConfig info) {
            if (application == null) attach(app);
            appInfo = info;
        }

        /** Registers a framework component; started at once when the framework already runs. */
        public void fff(Object component) {
            if (component == null || components.contains(component)) return;
            components.add(component);
            if (installed) startComponent(component);
        }

        /** Moves the init status on (COMPLETE once the device is activated). */
        public void fff(BBaseInitStatus status) {
            setStatus(status);
        }

        /**
         * Starts the framework; its components start now if the user has consented, else on consent. The statistics
         * of the mediation's loads and of the pages go to the usage recorder from here on (recorded once consented).
         */
        public void ffe() {
            if (initStatus == BBaseInitStatus.NONE) setStatus(BBaseInitStatus.INIT);
            AppLifecycleTracker.getInstance().initialize(application, bbase.ffk().getPkg(), new UsageStatistics());
            if (consented) installComponents();
        }

        /** The user has just consented: start the framework's components. */
        public void ffk() {
            consented = true;
            if (initStatus == BBaseInitStatus.NONE) setStatus(BBaseInitStatus.INIT);
            installComponents();
        }

        /** The app's settings. */
        public AppSettings ffa() {
            return new AppSettings();
        }
    }

    /** The app's settings as the framework reads them. */
    public static final class AppSettings {
        private AppSettings() {
        }

        /** Listener of the app's daily state (shown / new day). */
        public StateListener ffk() {
            return appInfo == null ? null : appInfo.getSettings();
        }
    }

    /** Registration of the ad material manager, and init callbacks. */
    public static final class Carrack {
        private Carrack() {
        }

        public void register(Object materialManager) {
            fff.fff(materialManager);
        }

        public void addInitCallback(InitCallback callback) {
            if (initStatus == BBaseInitStatus.COMPLETE) {
                callback.onSuccess();
            } else {
                initCallbacks.add(callback);
            }
        }
    }

    /** Records usage events through the registered analytics (dropped while none is registered). */
    public static final class Usage {
        private Usage() {
        }

        private static Analytics2 a() {
            return usageCollect ? analytics() : null;
        }

        /** Hands a usage event to the registered AnalyticsTracker (AppAnalytics), under the same consent. */
        private static void track(String event, Map params) {
            AnalyticsTracker t = usageCollect ? find(AnalyticsTracker.class) : null;
            if (t != null) t.onTrackEvent(event, params);
        }

        /** Starts recording. */
        public void fff() {
            Analytics2 a = a();
            if (a != null) a.start();
        }

        public void fff(String event) {
            Analytics2 a = a();
            if (a != null) a.logEvent(event);
            track(event, null);
        }

        public void fff(String event, Map params) {
            Analytics2 a = a();
            if (a != null) a.logEventParams(event, params);
            track(event, params);
        }

        public void fff(String event, boolean flag) {
            Analytics2 a = a();
            if (a != null) a.logEventFlag(event, flag);
            track(event, null);
        }

        public void fff(String event, int count) {
            Analytics2 a = a();
            if (a != null) a.logEventCount(event, count);
            track(event, null);
        }

        public void fff(String event, String label) {
            Analytics2 a = a();
            if (a != null) a.logEventLabel(event, label);
            track(event, null);
        }

        public void fff(String event, String value, Map params) {
            Analytics2 a = a();
            if (a != null) a.logEventValueParams(event, value, params);
            track(event, params);
        }

        /** A material was requested (id, extras[, display token[, detail]]). */
        public void fff(int davinciId, Map extras) {
            Analytics2 a = a();
            if (a != null) a.recordShowParams(davinciId, extras);
        }

        public void fff(int davinciId, Map extras, String token) {
            Analytics2 a = a();
            if (a != null) a.recordShowParamsMessage(davinciId, extras, token);
        }

        public void fff(int davinciId, Map extras, String token, String detail) {
            Analytics2 a = a();
            if (a != null) a.recordShowParamsDetail(davinciId, extras, token, detail);
        }

        /** Flushes what was recorded. */
        public void ffe() {
            Analytics2 a = a();
            if (a != null) a.flush();
        }

        public void ffe(String event) {
            Analytics2 a = a();
            if (a != null) a.logEventOnly(event);
        }

        public void ffe(String event, Map params) {
            Analytics2 a = a();
            if (a != null) a.logEventOnlyParams(event, params);
        }

        public void ffe(String event, String value) {
            Analytics2 a = a();
            if (a != null) a.logEventStringValue(event, value);
        }

        public void ffe(String event, int value) {
            Analytics2 a = a();
            if (a != null) a.logEventIntValue(event, value);
        }

        /** A material was clicked. */
        public void ffe(int davinciId, Map extras, String token, String detail) {
            Analytics2 a = a();
            if (a != null) a.recordClickParams(davinciId, extras, token, detail);
        }

        public void ffk(String event) {
            Analytics2 a = a();
            if (a != null) a.logEventName(event);
        }

        public void ffk(String event, Map params) {
            Analytics2 a = a();
            if (a != null) a.logEventMapValue(event, params);
        }

        /** A material was closed. */
        public void ffk(int davinciId, Map extras, String token, String detail) {
            Analytics2 a = a();
            if (a != null) a.recordActionParams(davinciId, extras, token, detail);
        }

        public void trackRequest(int davinciId) {
            Analytics2 a = a();
            if (a != null) a.recordShow(davinciId);
        }

        public void trackShow(int davinciId, Map extras, String token, String detail) {
            fff(davinciId, extras, token, detail);
        }

        public void trackClick(int davinciId, Map extras, String token, String detail) {
            ffe(davinciId, extras, token, detail);
        }

        public void record(String category, String action, Map params) {
            Analytics2 a = a();
            if (a != null) a.logEventValueParams(category, action, params);
        }

        public void record(String key, Object value) {
            Analytics2 a = a();
            if (a == null) return;
            if (value instanceof Map) a.logEventMapValue(key, (Map) value);
            else if (value instanceof Integer) a.logEventIntValue(key, (Integer) value);
            else a.logEventStringValue(key, String.valueOf(value));
        }

        public void record(String category, String action, String value) {
            Analytics2 a = a();
            if (a != null) a.logEventTwoValues(category, action, value);
        }

        public void recordEvent(String category, String name, Map params) {
            record(category, name, params);
        }

        public void recordMaterial(int davinciId, Map extras) {
            fff(davinciId, extras);
        }

        public void recordMaterial(int davinciId, Map extras, String token) {
            fff(davinciId, extras, token);
        }

        public void recordRequest(int davinciId, String displayId) {
            Analytics2 a = a();
            if (a != null) a.recordShowMessage(davinciId, displayId);
        }

        public void recordShown(int davinciId, String displayId, String detail) {
            Analytics2 a = a();
            if (a != null) a.recordShowDetail(davinciId, displayId, detail);
        }

        public void recordClick(int davinciId, String displayId, String detail) {
            Analytics2 a = a();
            if (a != null) a.recordClick(davinciId, displayId, detail);
        }

        public void flush() {
            ffe();
        }

        /** Adds a listener of the records; a listener that fails does not stop the recording. */
        public void addRecordListener(Analytics2.RecordListener listener) {
            Analytics2 a = a();
            if (a != null) a.setRecordListener((category, action, params) -> {
                try {
                    listener.onRecord(category, action, params);
                } catch (RuntimeException e) {
                    Log.w(TAG, "record listener failed", e);
                }
            });
        }
    }

    /** Hands each statistic record of AppLifecycleTracker, its name and parameters, to the usage recorder. */
    private static final class UsageStatistics extends AnalyticsAppInfo {
        @Override
        public void onStatisticRecord(String id, String content, Map<String, Object> extrasMap) {
            USAGE.fff(content, extrasMap);
        }
    }

    /** Trackers of placements' events, made by the registered TrackerFactory. */
    public static final class Trackers {
        private Trackers() {
        }

        public AdEventTracker fff(String placementId) {
            TrackerFactory factory = find(TrackerFactory.class);
            return factory != null ? factory.createTracker(placementId) : new AdEventTracker(application, placementId);
        }
    }

    /** The popup ad materials. */
    public static final class Popups {
        private final ExitPopup exit = new ExitPopup();

        private Popups() {
        }

        /** The exit popup. */
        public ExitPopup ffk() {
            return exit;
        }

        /** The resume splash. */
        public ResumeMaterial ffa() {
            return ResumeMaterial.ffi();
        }
    }

    /** The exit popup: the app hands over the fragment shown with it. */
    public static final class ExitPopup {
        private ExitPopup() {
        }

        public void fff(ExitAdManager.FragmentProvider provider) {
            ExitAdManager.getInstance().setCallback(provider);
        }
    }

    /** Remote experiment values through the registered EzalterService; defaults while none is registered. */
    public static final class Experiments {
        private Experiments() {
        }

        /** Reports an event that may join experiments. */
        public void fff(String eventName) {
            EzalterService s = find(EzalterService.class);
            if (s != null) s.addTrigger(eventName);
        }

        public String fff(String key, String defaultValue) {
            EzalterService s = find(EzalterService.class);
            return s != null ? s.getExperimentValue(key, defaultValue) : defaultValue;
        }

        public boolean fff(String key, boolean defaultValue) {
            EzalterService s = find(EzalterService.class);
            return s != null ? s.getBoolean(key, defaultValue) : defaultValue;
        }

        /** The version of the experiment configuration, "" while none is known. */
        public String ffe() {
            EzalterService s = find(EzalterService.class);
            String version = s != null ? s.getConfigVersion() : null;
            return version == null ? "" : version;
        }
    }

    /**
     * The ad materials: hands each call to the registered MaterialManager (registered through {@link #carrack});
     * without one, nothing loads and nothing shows.
     */
    public static final class Materials implements MaterialManager {
        private Materials() {
        }

        private static MaterialManager m() {
            for (Object c : components) {
                if (c instanceof MaterialManager && c != MATERIALS) return (MaterialManager) c;
            }
            return null;
        }

        /** Loads a material; the callback hears when it is ready or failed. */
        public void fff(int davinciId, LoadMaterialCallBack callBack) {
            loadMaterial(davinciId, callBack);
        }

        /** Drops a loaded material. */
        public void fff(int davinciId) {
            clearMaterial(davinciId);
        }

        /** Whether a material is loaded and ready to show. */
        public boolean ffk(int davinciId) {
            return isLoaded(davinciId);
        }

        /** The placement key; "" when materials may show. */
        public String ffk() {
            return getPlacementId();
        }

        /** The loaded popup material, or null. */
        public IPopupMaterial ffe(int davinciId) {
            return getPopupMaterial(davinciId);
        }

        /** The mediation manager, or null. */
        public IMediationManager ffe() {
            return getMediationManager();
        }

        @Override
        public void bindMaterial(int placementId, BBaseMaterialViewCompat viewCompat, ICustomMaterialView customMaterialView,
                                 OnMaterialClickListener clickListener, EmbeddedListener listener) {
            MaterialManager m = m();
            if (m != null) m.bindMaterial(placementId, viewCompat, customMaterialView, clickListener, listener);
            else if (listener != null) listener.onEmbeddedClosed();
        }

        @Override
        public void loadMaterial(int placementId, LoadMaterialCallBack callBack) {
            MaterialManager m = m();
            if (m != null) m.loadMaterial(placementId, callBack);
            else if (callBack != null) callBack.onFailed();
        }

        @Override
        public IMediationManager getMediationManager() {
            MaterialManager m = m();
            return m != null ? m.getMediationManager() : null;
        }

        @Override
        public boolean isLoaded(int placementId) {
            MaterialManager m = m();
            return m != null && m.isLoaded(placementId);
        }

        @Override
        public void release() {
            MaterialManager m = m();
            if (m != null) m.release();
        }

        @Override
        public void clearMaterial(int position) {
            MaterialManager m = m();
            if (m != null) m.clearMaterial(position);
        }

        @Override
        public void showSplash(int position, String placementId, Activity activity, ViewGroup container, ISplashListener listener) {
            MaterialManager m = m();
            if (m != null) m.showSplash(position, placementId, activity, container, listener);
            else if (listener != null) listener.onError();
        }

        @Override
        public void loadIncentive(Context context, int placementId, IIncentiveMaterialListener incentiveMaterialListener,
                                  OnMaterialClickListener clickListener, OnMaterialCloseListener closeListener, IncentiveListener listener) {
            MaterialManager m = m();
            if (m != null) m.loadIncentive(context, placementId, incentiveMaterialListener, clickListener, closeListener, listener);
            else if (listener != null) listener.onIncentiveClosed();
        }

        @Override
        public void addListener(LifecycleListener listener) {
            MaterialManager m = m();
            if (m != null) m.addListener(listener);
        }

        @Override
        public String getPlacementId() {
            MaterialManager m = m();
            return m != null ? m.getPlacementId() : "";
        }

        @Override
        public IPopupMaterial getPopupMaterial(int placementId) {
            MaterialManager m = m();
            return m != null ? m.getPopupMaterial(placementId) : null;
        }
    }

    /** Switches of the framework's features, from the account configuration. */
    public static final class Features {
        private Features() {
        }

        /** The settings feature. */
        public Feature settings() {
            return new Feature(ffk() != null && ffk().getInit() != null && ffk().getInit().isSwitches());
        }
    }

    public static final class Feature {
        private final boolean enabled;

        Feature(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }

    /** Registration of the analytics and the config provider. */
    public static final class ComponentRegistry {
        private ComponentRegistry() {
        }

        public void registerAnalytics(AnalyticsBase analytics) {
            fff.fff(analytics);
        }

        public void registerConfigProvider(ConfigProvider provider) {
            fff.fff(provider);
        }
    }

    /** Tasks run once the framework's components start. */
    public static final class TaskList {
        private TaskList() {
        }

        public void add(PushTask task) {
            if (task == null) return;
            if (installed) runTask(task);
            else pendingTasks.add(task);
        }
    }

    /** Syncs the framework's remote settings: the experiments. */
    public static final class Sync {
        private Sync() {
        }

        public void ffe() {
            EzalterService s = find(EzalterService.class);
            if (s != null) s.start();
        }
    }

    /** Reports on push messages through the usage recorder. */
    public static final class Messages {
        private Messages() {
        }

        /** A push message of this batch was opened. */
        public void fff(String batchId) {
            USAGE.fff("push_open", batchId == null ? "" : batchId);
        }

        /** A push event with its parameters; sent at once when realtime. */
        public void fff(String event, Map params, boolean realtime) {
            if (params != null) USAGE.fff(event, params);
            else USAGE.fff(event);
            if (realtime) USAGE.ffe();
        }
    }

    /** Status reports on push messages and the id the push server knows the device by. */
    public static final class PushStatus {
        private PushStatus() {
        }

        /** What the user did with a push message. */
        public void fff(ActStatus status, ActStatus.Info info, PushAnalyzeInfo analyzeInfo) {
            PushStatusListener l = find(PushStatusListener.class);
            if (l != null) l.onActStatus(status, info, analyzeInfo);
        }

        /** Whether a push message was shown. */
        public void fff(EdStatus status, EdStatus.Info info, PushAnalyzeInfo analyzeInfo) {
            PushStatusListener l = find(PushStatusListener.class);
            if (l != null) l.onEdStatus(status, info, analyzeInfo);
        }

        /** The device's id for the push server. */
        public String ffe() {
            return identifier();
        }
    }

    /** Tracks which activity page shows and tells the listeners and the analytics tracker. */
    public static final class PageMonitor implements Application.ActivityLifecycleCallbacks {
        private final List<ActivityPageListener> listeners = new CopyOnWriteArrayList<>();

        private PageMonitor() {
        }

        /** The app's key for the framework. */
        public String getAppKey() {
            return application instanceof BBaseDaemonApplication ? ((BBaseDaemonApplication) application).fff() : "";
        }

        public void addPageListener(ActivityPageListener listener) {
            if (listener != null) listeners.add(listener);
        }

        public void addListener(ActivityPageListener listener) {
            addPageListener(listener);
        }

        // the framework's page listeners take onPagePaused as "the app's pages shown" and onPageResumed as "gone"
        // (to the back), as ActivityLifecycleTracker tells PageTracker2 (AdTracker's session, AntiCheatMonitor)
        private int started;
        private boolean changingConfigurations;

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            AnalyticsTracker tracker = find(AnalyticsTracker.class);
            if (tracker != null) tracker.onActivityStarted(activity);
            if (started++ == 0 && !changingConfigurations) {
                for (ActivityPageListener l : listeners) {
                    l.onPagePaused(activity.getClass().getSimpleName(), new WeakReference<>(activity));
                }
            }
            changingConfigurations = false;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            AnalyticsTracker tracker = find(AnalyticsTracker.class);
            if (tracker != null) tracker.onActivityStopped(activity);
            changingConfigurations = activity.isChangingConfigurations();
            if (--started == 0 && !changingConfigurations) {
                for (ActivityPageListener l : listeners) {
                    l.onPageResumed(activity.getClass().getSimpleName(), new WeakReference<>(activity));
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    /** The app's own settings for the framework. */
    public static final class AppConfig {
        private AppConfig() {
        }

        /** Whether usage may be recorded (the user's privacy choice). */
        public void setUsageCollectEnabled(boolean enabled) {
            usageCollect = enabled;
        }

        public String getToken() {
            return fen();
        }

        public String getChannel() {
            return feo();
        }

        public String getPrivacyPolicy() {
            AccountConfig config = ffk();
            return config == null ? null : config.getPrivacyPolicy();
        }

        public String getUserAgreement() {
            AccountConfig config = ffk();
            return config == null ? null : config.getUserAgreement();
        }

        /** The trusted signing keys, null when the app ships none. */
        public ArrayList<String> getSignatureKeys() {
            AccountConfig config = ffk();
            return config == null ? null : config.getSignatureKeys();
        }
    }

    /** The app upgrade state. */
    public static final class Upgrade {
        private Upgrade() {
        }

        public UpgradeState getState() {
            ConfigProvider provider = find(ConfigProvider.class);
            return provider == null ? null : provider.getConfig();
        }
    }

    /**
     * Posts a JSON payload to a path of the game server (the address of ServerRegion's setting) in the
     * background; a failure (transport error, HTTP error or a non-zero error_code) reaches the callback.
     */
    public static final class Requests {
        private final OkHttpClient client = new OkHttpClient();

        private Requests() {
        }

        public void fff(String path, Map<String, Object> payload, Callback3 callback) {
            ServerRegion region = ServerRegion.CHINA;
            String base = region.getScheme() + "://" + region.getServerAddress();
            String url = base + (path != null && path.startsWith("/") ? path : "/" + (path == null ? "" : path));
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    new Gson().toJson(payload == null ? new HashMap<>() : payload));
            Request request;
            try {
                request = new Request.Builder().url(url).post(body).build();
            } catch (IllegalArgumentException e) {
                if (callback != null) callback.postError(e);
                return;
            }
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (callback != null) callback.postError(e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String text = response.body() == null ? "" : response.body().string();
                    int code = response.code();
                    String message = response.message();
                    if (response.isSuccessful()) {
                        try {
                            JsonObject json = JsonParser.parseString(text).getAsJsonObject();
                            code = json.has("error_code") ? json.get("error_code").getAsInt() : 0;
                            message = json.has("msg") && !json.get("msg").isJsonNull() ? json.get("msg").getAsString() : "";
                        } catch (RuntimeException e) {
                            code = 0;
                        }
                    }
                    if (code != 0 && callback != null) {
                        final int failure = code;
                        final String reason = message;
                        new Handler(Looper.getMainLooper()).post(() -> callback.onFailure(failure, reason));
                    }
                }
            });
        }
    }

    /** Hands page tracking on to the registered PageTracker (none registered: nothing tracked). */
    public static final class AppTracer {
        private AppTracer() {
        }

        /** Session id of the page tracker. */
        public String ffa() {
            PageTracker t = find(PageTracker.class);
            return t != null ? t.getSessionId() : null;
        }

        /** The page in front. */
        public String ffm() {
            PageTracker t = find(PageTracker.class);
            return t != null ? t.getCurrentPage() : null;
        }

        /** Starts a new page id. */
        public void ffg() {
            PageTracker t = find(PageTracker.class);
            if (t != null) t.flush();
        }

        public void fff(String pageName, PageType type) {
            PageTracker t = find(PageTracker.class);
            if (t != null) t.trackPage(pageName, type);
        }

        public void fff(String pageName, boolean visible, PageType type, Map params) {
            PageTracker t = find(PageTracker.class);
            if (t != null) t.trackPageEvent(pageName, visible, type, params);
        }
    }

    /** Hands events on to the registered third-party analytics (AnalyticsBase). */
    public static final class OuterAnalytics {
        private OuterAnalytics() {
        }

        public void fff(Activity activity) {
            AnalyticsBase a = find(AnalyticsBase.class);
            if (a != null) a.onAppStart2(activity);
        }

        public void fff(String event, String value) {
            AnalyticsBase a = find(AnalyticsBase.class);
            if (a != null) a.onEvent(event, value);
        }

        public void fff(String event, Map params) {
            AnalyticsBase a = find(AnalyticsBase.class);
            if (a != null) a.onEventWithParams(event, params);
        }
    }

    /**
     * Resume and pause of activities for the third-party analytics' sessions. UmengAnalytics collects pages and
     * sessions by itself (MobclickAgent.PageMode.AUTO), so nothing is handed on.
     */
    public static final class SessionTracer {
        private SessionTracer() {
        }

        public void fff(Activity activity) {
        }

        public void ffe(Activity activity) {
        }
    }
}
