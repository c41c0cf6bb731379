/*
 * Wires an ad mediation SDK into the app through static state. initialize builds preferences, a
 * recording wrapper around the supplied NetworkConfig, a StatsReporter and two event routers,
 * starts a background uptime heartbeat, then installs a real Mediation through setMediation. Until
 * then mediation is a NullMediation placeholder. The static lists and maps below hold sources,
 * views, listeners and pending requests, and setMediation replays them onto each newly installed
 * mediation manager. setMediation does nothing until initialize has set appContext, and it also
 * needs appConfig and statsCollector, so initialize must run first.
 */
package to.jp.df.download;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.daltedex.ezalter.EzalterClient;
import com.eldedor.android.mediation.api.IMediation;
import com.eldedor.android.mediation.api.IMediationManager;
import com.eldedor.android.mediation.api.ISwitchListener;
import com.eldedor.android.mediation.api.LoadMaterialCallBack;
import com.eldedor.android.mediation.sdk.Mediation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class AdMediator {
    /**
     * Recording wrapper created in initialize; null before that, and setMediation dereferences it.
     */
    private static NetworkConfig appConfig;
    private static Context appContext;

    public static SharedPreferenceHelper2 preferences;
    /**
     * Preferences file name; the lazy creators in savePersonalizedSetting and
     * loadPersonalizedSetting reuse it.
     */
    private static final String prefsName = StringDecoder.decode("");
    private static final String sourceTag = StringDecoder.decode("");
    /**
     * Ids replayed through startAutoCache on every setMediation; a HashSet, so adding an id twice
     * has no extra effect.
     */
    private static HashSet<Integer> autoCacheIds = new HashSet<>();
    /**
     * Source requests replayed by setMediation: startX selects the source type, count is the id
     * passed to the manager, and enabled becomes its internal-space flag.
     */
    static ArrayList<StripParams> embeddedSources = new ArrayList<>();
    static ArrayList<MaterialViewData> clickableViews = new ArrayList<>();
    static HashMap<Integer, ISwitchListener> switchListeners = new HashMap<>();
    static HashMap<Integer, LoadMaterialCallBack> materialCallbacks = new HashMap<>();
    /**
     * Keyed by the same ids as materialCallbacks; setMediation passes materialRequestTimes.get(id)
     * with each replayed request.
     */
    static HashMap<Integer, Long> materialRequestTimes = new HashMap<>();
    static HashMap<Integer, String> popUpTemplates = new HashMap<>();
    /**
     * -1 means no override; otherwise 1 enables and any other value disables personalized
     * material. It takes precedence over the saved setting in setMediation.
     */
    static int personalizedOverride = -1;
    private static Handler mainHandler;

    public static StatsReporter statsCollector;
    /**
     * Placeholder so calls made before setMediation do not hit a null field.
     */
    public static IMediation mediation = new NullMediation();
    public static IMediationManager mediationManager = new MediationManagerImpl();
    public static MaterialStrategy strategy;
    public static long appStartTime;
    public static long initTime;
    /**
     * Captured when the class loads; the heartbeat measures uptime from this moment, and
     * recordTimings stores it.
     */
    public static long elapsedStart = SystemClock.elapsedRealtime();
    public static int processId = android.os.Process.myPid();
    public static String appKey;

    static void addAutoCache(int cacheId) {
        autoCacheIds.add(cacheId);
    }

    static void removeAutoCache(int cacheId) {
        autoCacheIds.remove(cacheId);
    }

    /**
     * Stores only the wall-clock time; the Application argument is not read.
     */
    public static void recordAppStart(Application application) {
        try {
            appStartTime = System.currentTimeMillis();
        } catch (Throwable e) {
        }
    }

    /**
     * Called by CallbackRouter for events that carry a resource id outside the internal spaces.
     * The body is empty, so those events reach only config.reportEvent.
     */
    public static void onStatsReport(Map<String, Object> map) {
    }

    /**
     * Order matters: appContext, appConfig and statsCollector must exist before setMediation, and
     * preferences must exist before startHeartbeat and reportInitStatus read it.
     */
    public static void initialize(Context context, NetworkConfig config) {
        initTime = System.currentTimeMillis();
        appContext = context.getApplicationContext();
        // The current process name becomes the key under which heartbeat timings are stored, so
        // each process keeps its own values.
        appKey = ProcessNames.getCurrentProcessName(context);
        preferences = new SharedPreferenceHelper2(prefsName);
        mainHandler = new Handler(context.getMainLooper());
        strategy = new NoOpListener();
        EventReporter3 recorder = new EventReporter3();
        // Writes and events that pass through this wrapper also reach recorder.
        appConfig = new RecordingAppConfig(config);
        ((RecordingAppConfig) appConfig).setRecorder(recorder);
        config.init(appContext);

        statsCollector = new StatsReporter(config);
        statsCollector.setCallback(recorder);
        DataRouter dataRouter = new DataRouter(config, statsCollector);
        // DataRouter sends events for internal resource ids to statsCollector and all others into
        // config.putMap.
        CacheBootstrap.init(appContext, dataRouter);

        CallbackRouter callbackRouter = new CallbackRouter(config, statsCollector);
        // CallbackRouter becomes the sink for EventTracker2 events and splits them the same way,
        // but it uses reportEvent.
        EventTracker2.getInstance().setSink(callbackRouter);

        strategy = new MaterialSourceRegistry();
        ((MaterialSourceRegistry) strategy).addListener(new AdCallbackWrapper(config));
        startHeartbeat();

        setMediation(new Mediation());
        EzalterClient.fff().fff(buildTags());

        // One-time flag: the emulator check runs on a background thread only while the flag is
        // absent. The flag is written before the thread starts, and the check's result is not used
        // here.
        if (!preferences.getBooleanOrDefault(StringDecoder.decode(""), false)) {
            preferences.putBoolean(StringDecoder.decode(""), true);
            new Thread() {
                @Override
                public void run() {
                    EmulatorDetector.isEmulator(context);
                }
            }.start();
        }
        // Runs after setMediation, so it reads switch states from the real mediation manager
        // rather than the placeholder.
        reportInitStatus();
    }

    private static void reportInitStatus() {
        HashMap<String, Object> map = new HashMap<>();
        // Ids 3263, 3241 and 3221 are the built-in internal embedded sources that setMediation
        // registers; each switch state is reported as a string.
        map.put(StringDecoder.decode(""), String.valueOf(mediationManager.isFunctionEnabled(3263, false)));
        map.put(StringDecoder.decode(""), String.valueOf(mediationManager.isFunctionEnabled(3241, false)));
        map.put(StringDecoder.decode(""), String.valueOf(mediationManager.isFunctionEnabled(3221, false)));
        map.put(StringDecoder.decode(""), String.valueOf(mediationManager.forbidFunctionForMemory()));
        // Unlike the other entries, this value is put in the map without String.valueOf.
        map.put(StringDecoder.decode(""), mediation.allowPersonalizedMaterial());
        map.put(StringDecoder.decode(""), String.valueOf(appConfig != null));
        statsCollector.reportEvent(StringDecoder.decode(""), map);
    }

    public static void setMediation(IMediation mediation) {
        Context context = appContext;
        if (context == null) {
            return;
        }

        // The collector routes the SDK's data to appConfig or statsCollector; after this call the
        // manager is read back from the mediation.
        mediation.initMediationManager(context, new MediationDataCollector(appConfig, statsCollector), new UtilityImpl2(appConfig));
        AdMediator.mediation = mediation;
        mediationManager = mediation.getMediationManager();
        // Debug mode follows appConfig.isInitialized().
        AdMediator.mediation.setDebugMode(appConfig.isInitialized());

        // An explicit override wins and is saved as well. Otherwise a saved 1 or 0 is applied, and
        // a saved -1 (never set) leaves the mediation's default alone.
        if (personalizedOverride != -1) {
            setPersonalizedMaterial(personalizedOverride == 1);
        } else {
            int saved = loadPersonalizedSetting();
            if (saved != -1) {
                AdMediator.mediation.allowPersonalizedMaterial(saved == 1);
            }
        }

        // source types: 1 embedded, 2 popup, 3 strip, 4 incentive, 6 splash
        for (StripParams param : embeddedSources) {
            // Example: startX 1 with count 5, startY 2 and no size calls createEmbeddedSource(5,
            // 2); startX 5 matches no case, and only setInternalSpace runs for it.
            switch (param.startX) {
                case 6:
                    mediationManager.createSplashSource(param.count);
                    break;
                case 1:
                    if (param.size != null) {
                        mediationManager.createEmbeddedSource(param.count, param.startY, param.size);
                    } else {
                        mediationManager.createEmbeddedSource(param.count, param.startY);
                    }
                    break;
                case 2:
                    if (param.size != null) {
                        mediationManager.createPopupSource(param.count, param.size);
                    } else {
                        mediationManager.createPopupSource(param.count);
                    }
                    break;
                case 3:
                    mediationManager.createStripSource(param.count);
                    break;
                case 4:
                    mediationManager.createIncentiveSource(param.count);
                    break;
                default:
                    break;
            }
            // Runs for every entry, including types that match no case.
            mediationManager.setInternalSpace(param.count, param.enabled);
        }

        // The three fixed ids are always created as embedded sources with parameter 1 and marked
        // internal, after the app's own sources.
        mediationManager.createEmbeddedSource(3221, 1);
        mediationManager.setInternalSpace(3221, true);
        mediationManager.createEmbeddedSource(3241, 1);
        mediationManager.setInternalSpace(3241, true);
        mediationManager.createEmbeddedSource(3263, 1);
        mediationManager.setInternalSpace(3263, true);

        for (int cacheId : autoCacheIds) {
            mediation.getMediationManager().startAutoCache(cacheId);
        }

        // TextUtils.isEmpty treats null as empty, so views without text use the overload that
        // takes no text.
        for (MaterialViewData view : clickableViews) {
            if (!TextUtils.isEmpty(view.text)) {
                mediation.getMediationManager().setClickableView(view.count, view.text, view.elements, view.visible);
            } else {
                mediation.getMediationManager().setClickableView(view.count, view.elements, view.visible);
            }
        }

        for (HashMap.Entry<Integer, ISwitchListener> entry : switchListeners.entrySet()) {
            mediation.getMediationManager().registerSwitchListener(entry.getKey(), entry.getValue());
        }
        // Called once, after every stored listener has been registered.
        mediation.getMediationManager().updateSwitches();

        for (HashMap.Entry<Integer, LoadMaterialCallBack> entry : materialCallbacks.entrySet()) {
            mediation.getMediationManager().requestMaterial(entry.getKey(), entry.getValue(), materialRequestTimes.get(entry.getKey()));
        }

        // Backup configurations come from the app config; a null or empty map is skipped.
        HashMap<Integer, String> errorMessages = appConfig.getErrorMessages();
        if (errorMessages != null && !errorMessages.isEmpty()) {
            for (HashMap.Entry<Integer, String> entry : errorMessages.entrySet()) {
                mediation.getMediationManager().setBackupMediationConfig(entry.getKey(), entry.getValue());
            }
        }
        HashMap<Integer, String> functionConfigs = appConfig.getExtraHeaders();
        if (functionConfigs != null && !functionConfigs.isEmpty()) {
            for (HashMap.Entry<Integer, String> entry : functionConfigs.entrySet()) {
                mediation.getMediationManager().setBackupFunctionConfig(entry.getKey(), entry.getValue());
            }
        }
        for (HashMap.Entry<Integer, String> entry : popUpTemplates.entrySet()) {
            mediation.getMediationManager().setPopUpTemplate(entry.getKey(), entry.getValue());
        }
    }

    public static Context getContext() {
        return appContext;
    }

    public static NetworkConfig getAppConfig() {
        return appConfig;
    }

    /**
     * A two-element list, sourceTag first, which initialize passes to EzalterClient.
     */
    public static ArrayList<String> buildTags() {
        ArrayList<String> list = new ArrayList<>();
        list.add(sourceTag);
        list.add(StringDecoder.decode(""));
        return list;
    }

    /**
     * Combines a tag with a per-process key through a format string, giving each stored value its
     * own preference key.
     */
    private static String formatKey(String tag, String key) {
        return String.format(StringDecoder.decode(""), tag, key);
    }

    /**
     * Reports the values that the previous run of this process stored. A zero in the first checked
     * key means nothing was recorded, and no event is sent.
     */
    private static void reportUsage(String key) {
        if (preferences.getLong(formatKey(StringDecoder.decode(""), key)) == 0L) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put(StringDecoder.decode(""), preferences.getLong(formatKey(StringDecoder.decode(""), key)));
        map.put(StringDecoder.decode(""), preferences.getLong(formatKey(StringDecoder.decode(""), key)));
        map.put(StringDecoder.decode(""), preferences.getLong(formatKey(StringDecoder.decode(""), key)));
        map.put(StringDecoder.decode(""), preferences.getLong(formatKey(StringDecoder.decode(""), key)));
        statsCollector.reportEvent(StringDecoder.decode(""), map);
    }

    /**
     * Resets the stored values for this run: elapsedStart goes to one key and 0 to three others.
     * startHeartbeat calls reportUsage first so the old values are read before being overwritten.
     */
    private static void recordTimings(String key) {
        preferences.putLong(formatKey(StringDecoder.decode(""), key), elapsedStart);
        preferences.putLong(formatKey(StringDecoder.decode(""), key), 0L);
        preferences.putLong(formatKey(StringDecoder.decode(""), key), 0L);
        preferences.putLong(formatKey(StringDecoder.decode(""), key), 0L);
    }

    private static boolean heartbeatStarted = false;
    /**
     * The flag keeps a second call from starting another loop thread.
     */
    private static void startHeartbeat() {
        if (heartbeatStarted) {
            return;
        }
        heartbeatStarted = true;
        reportUsage(appKey);
        recordTimings(appKey);
        // persists uptime periodically, polling less often as uptime grows
        new Thread(new Runnable() {
            @Override
            public void run() {
                long elapsedRealtime = SystemClock.elapsedRealtime();
                while (true) {
                    long current = SystemClock.elapsedRealtime();
                    // Stores uptime since elapsedStart on every pass, so the last value written
                    // before the process ends remains in preferences.
                    preferences.putLong(formatKey(StringDecoder.decode(""), appKey), current - elapsedStart);
                    long interval = current - elapsedRealtime;
                    // The longest sleep is 60 s, so a gap over 180 s between passes means the loop
                    // fell far behind. The gap is added to one counter and another is incremented
                    // by 1.
                    if (interval > 180000L) {
                        preferences.incrementLong(formatKey(StringDecoder.decode(""), appKey), interval);
                        preferences.incrementLong(formatKey(StringDecoder.decode(""), appKey), 1L);
                    }
                    try {
                        // Polling slows as uptime grows: every 0.1 s under 10 s, 1 s under 60 s, 5
                        // s under 300 s, then 60 s. At 30 s uptime, for example, it sleeps 1 s.
                        if (current - elapsedStart < 10000L) {
                            Thread.sleep(100L);
                        } else if (current - elapsedStart < 60000L) {
                            Thread.sleep(1000L);
                        } else if (current - elapsedStart < 300000L) {
                            Thread.sleep(5000L);
                        } else {
                            Thread.sleep(60000L);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    elapsedRealtime = current;
                }
            }
        }).start();
    }

    /**
     * Saves 1 or 0 and applies it to the current mediation. personalizedOverride is not changed
     * here, so setMediation later applies the saved value.
     */
    public static void setPersonalizedMaterial(boolean enabled) {
        if (enabled) {
            savePersonalizedSetting(1);
        } else {
            savePersonalizedSetting(0);
        }
        if (mediation != null) {
            mediation.allowPersonalizedMaterial(enabled);
        }
    }

    /**
     * Creates preferences lazily so this works even before initialize.
     */
    private static void savePersonalizedSetting(int value) {
        if (preferences == null) {
            preferences = new SharedPreferenceHelper2(prefsName);
        }
        preferences.putInt(StringDecoder.decode(""), value);
    }

    private static int loadPersonalizedSetting() {
        if (preferences == null) {
            preferences = new SharedPreferenceHelper2(prefsName);
        }
        // Returns -1 when nothing has been saved.
        return preferences.getIntOrDefault(StringDecoder.decode(""), -1);
    }
}
