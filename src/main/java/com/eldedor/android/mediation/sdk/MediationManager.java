package com.eldedor.android.mediation.sdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.eldedor.android.mediation.api.ChoicePlacement;
import com.eldedor.android.mediation.api.ICommonRes;
import com.eldedor.android.mediation.api.ICustomPopupMaterialView;
import com.eldedor.android.mediation.api.IDrawMaterial;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IFunctionConfig;
import com.eldedor.android.mediation.api.IIncentiveMaterial;
import com.eldedor.android.mediation.api.IMaterial;
import com.eldedor.android.mediation.api.IMediationDataCollector;
import com.eldedor.android.mediation.api.IMediationManager;
import com.eldedor.android.mediation.api.INotificationMaterial;
import com.eldedor.android.mediation.api.IPopupMaterial;
import com.eldedor.android.mediation.api.ISplashListener;
import com.eldedor.android.mediation.api.IStripMaterial;
import com.eldedor.android.mediation.api.ISwitchListener;
import com.eldedor.android.mediation.api.ISwitchReferrerListener;
import com.eldedor.android.mediation.api.IUtility;
import com.eldedor.android.mediation.api.LoadMaterialCallBack;
import com.eldedor.android.mediation.api.MaterialErrorCode;
import com.eldedor.android.mediation.api.MaterialRequestType;
import com.eldedor.android.mediation.api.MaterialViewElement;
import com.eldedor.android.mediation.api.StripSize;
import com.eldedor.android.mediation.api.TemplateSize;
import com.eldedor.android.mediation.core.LoadedAd;
import com.eldedor.android.mediation.impl.IPlatformUniform;
import com.eldedor.android.mediation.impl.MaterialImpl;
import com.eldedor.android.mediation.sdk.functionconfig.FunctionConfigImpl;
import com.eldedor.android.mediation.sdk.functionconfig.FunctionConfigManager;
import com.eldedor.android.mediation.sdk.risk.RiskSwitch;
import com.eldedor.android.mediation.tracking.IAdmUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The mediation: ad spaces created by the host app, their waterfalls (MaterialSource), the platforms, the function
 * configs and the risk switch. Started by Mediation.initMediationManager.
 */
public class MediationManager implements IMediationManager {
    public static volatile boolean sInitialized;
    public static volatile boolean sDebugMode;
    public static Context sHostContext;
    public static IMediationDataCollector sDataCollect;
    public static IUtility sUtility;
    public static MaterialSettings sSettings;
    public static ImpressionController sImpressionController = new ImpressionController();
    public static RiskController sRiskController = new RiskController(true);

    private static volatile MediationManager instance = new MediationManager();

    public CorpseCollector corpseCollector;

    private final Map<Integer, MaterialSource> sources = new ConcurrentHashMap<>();
    private final Map<Integer, String> mediationConfigs = new ConcurrentHashMap<>();
    private final Map<Integer, Boolean> internalSpaces = new ConcurrentHashMap<>();
    private final Map<Integer, ISwitchListener> switchListeners = new ConcurrentHashMap<>();
    private final Set<Integer> enabledSwitches = java.util.Collections.newSetFromMap(new ConcurrentHashMap<Integer, Boolean>());
    private final List<ISwitchReferrerListener> referrerListeners = new CopyOnWriteArrayList<>();
    private final Set<Integer> autoCacheSpaces = new HashSet<>();
    private final Set<Integer> needFunctionConfig = java.util.Collections.newSetFromMap(new ConcurrentHashMap<Integer, Boolean>());
    private final Map<Integer, Boolean> pendPopupActivity = new ConcurrentHashMap<>();
    private final Map<Integer, String> popUpTemplates = new ConcurrentHashMap<>();
    private final Map<Integer, ICustomPopupMaterialView> popupViews = new ConcurrentHashMap<>();
    private final Map<Long, IMaterial> deposited = new ConcurrentHashMap<>();
    private final AtomicLong depositKeys = new AtomicLong(1);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Uniform uniform = new Uniform();
    private FunctionConfigManager functionConfigManager;
    private boolean personalized = true;
    private String appsConfig;
    private List<Integer> appConfigSpaces = new ArrayList<>();
    private long switchConfigTimestamp;

    public static MediationManager getInstance() {
        return instance;
    }

    /** Starts the mediation: a fresh manager with the host app's collector and utility. */
    public static synchronized void init(Context context, IMediationDataCollector dataCollector, IUtility utility) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sInitialized) {
            instance.destroyAll();
        }
        instance = new MediationManager();
        sHostContext = app;
        sDataCollect = dataCollector;
        sUtility = utility;
        sSettings = new MaterialSettings(app);
        sImpressionController = new ImpressionController();
        String riskConfig = sSettings.getRiskSwitchConfig();
        sRiskController = new RiskController(riskConfig == null || RiskSwitch.isEnabled(riskConfig));
        PlatformRegistry.reset();
        if (app instanceof Application) {
            ((Application) app).registerActivityLifecycleCallbacks(instance.uniform);
        }
        sInitialized = true;
        instance.functionConfigManager = new FunctionConfigManager(sSettings);
        RiskSwitch.refresh();
        instance.scheduleRiskCheck();
    }

    private void scheduleRiskCheck() {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (instance == MediationManager.this && sInitialized) {
                    RiskSwitch.refresh();
                    scheduleRiskCheck();
                }
            }
        }, RiskSwitch.CHECK_INTERVAL_MS);
    }

    private void destroyAll() {
        for (MaterialSource source : sources.values()) {
            source.destroy();
        }
        sources.clear();
        if (sHostContext instanceof Application) {
            ((Application) sHostContext).unregisterActivityLifecycleCallbacks(uniform);
        }
        mainHandler.removeCallbacksAndMessages(null);
    }

    IPlatformUniform getUniform() {
        return uniform;
    }

    /** The source of a space, or null when the app did not create it. */
    public MaterialSource getSource(int space) {
        return sources.get(space);
    }

    private MaterialSource createSource(int space, int kind, int loadCount, StripSize stripSize) {
        MaterialSource source = sources.get(space);
        if (source != null && source.getKind() == kind) {
            return source;
        }
        if (source != null) {
            source.destroy();
        }
        source = new MaterialSource(space, kind, loadCount, stripSize);
        source.config.internal = isInternalSpace(space);
        source.config.checkFunctionLimits = needFunctionConfig.contains(space);
        source.setAutoCache(autoCacheSpaces.contains(space));
        String config = mediationConfigs.get(space);
        if (config != null && sHostContext != null) {
            source.applyConfig(sHostContext, config);
        }
        sources.put(space, source);
        return source;
    }

    // ---- ad spaces ----

    @Override
    public void createEmbeddedSource(int space, int loadCount) {
        createSource(space, MaterialSource.KIND_EMBEDDED, loadCount, null);
    }

    @Override
    public void createEmbeddedSource(int space, int loadCount, StripSize stripSize) {
        createSource(space, MaterialSource.KIND_EMBEDDED, loadCount, stripSize);
    }

    @Override
    public void createPopupSource(int space) {
        createSource(space, MaterialSource.KIND_POPUP, 1, null);
    }

    @Override
    public void createPopupSource(int space, StripSize stripSize) {
        createSource(space, MaterialSource.KIND_POPUP, 1, stripSize);
    }

    @Override
    public void createIncentiveSource(int space) {
        createSource(space, MaterialSource.KIND_INCENTIVE, 1, null);
    }

    @Override
    public void createStripSource(int space) {
        createSource(space, MaterialSource.KIND_STRIP, 1, StripSize.STRIP_320x50);
    }

    @Override
    public void createSplashSource(int space) {
        createSource(space, MaterialSource.KIND_SPLASH, 1, null);
    }

    @Override
    public void createDrawSource(int space, int loadCount) {
        createSource(space, MaterialSource.KIND_DRAW, loadCount, null);
    }

    @Override
    public void createNotificationSource(int space) {
        createSource(space, MaterialSource.KIND_NOTIFICATION, 1, null);
    }

    @Override
    public void setInternalSpace(int space, boolean enabled) {
        internalSpaces.put(space, enabled);
        MaterialSource source = sources.get(space);
        if (source != null) {
            source.config.internal = enabled;
        }
    }

    @Override
    public boolean isInternalSpace(int space) {
        Boolean internal = internalSpaces.get(space);
        return internal != null && internal;
    }

    @Override
    public boolean forbidFunctionForMemory() {
        if (sHostContext == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) sHostContext.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.lowMemory;
    }

    @Override
    public void setChoicePlacement(int space, ChoicePlacement choicePlacement) {
        MaterialSource source = sources.get(space);
        if (source != null && choicePlacement != null) {
            source.config.choicePlacement = choicePlacement;
        }
    }

    @Override
    public void setLauncherActivity(String entry) {
    }

    @Override
    public void setTemplateMaterialSize(int space, TemplateSize templateSize) {
        MaterialSource source = sources.get(space);
        if (source != null) {
            source.templateSize = templateSize;
        }
    }

    public TemplateSize getTemplateMaterialSize(int space) {
        MaterialSource source = sources.get(space);
        return source == null ? null : source.templateSize;
    }

    public Map<String, Object> getExtraParams(int space) {
        MaterialSource source = sources.get(space);
        return source == null ? null : new HashMap<>(source.extraParams);
    }

    @Override
    public void addRequestParam(int space, Map<String, String> params) {
        MaterialSource source = sources.get(space);
        if (source != null && params != null) {
            source.extraParams.putAll(params);
        }
    }

    // ---- requests ----

    @Override
    public boolean allowRequestMaterial() {
        return sInitialized && sRiskController.isEnabled();
    }

    private void request(int space, LoadMaterialCallBack callBack, MaterialRequestType requestType, Map<String, Object> params) {
        MaterialSource source = sources.get(space);
        if (source == null || !allowRequestMaterial() || !isSwitchOn(space)) {
            if (callBack != null) {
                final LoadMaterialCallBack cb = callBack;
                mainHandler.post(cb::onFailed);
            }
            return;
        }
        source.request(sHostContext, callBack, requestType, params);
    }

    private boolean isSwitchOn(int space) {
        return !switchListeners.containsKey(space) || enabledSwitches.contains(space);
    }

    @Override
    public void requestMaterial(int space, LoadMaterialCallBack loadMaterialCallBack) {
        request(space, loadMaterialCallBack, MaterialRequestType.REAL_TIME, null);
    }

    @Override
    public void requestMaterial(int space, LoadMaterialCallBack loadMaterialCallBack, long timestamp) {
        request(space, loadMaterialCallBack, MaterialRequestType.REAL_TIME, null);
    }

    @Override
    public void requestMaterial(int space, LoadMaterialCallBack loadMaterialCallBack, Map<String, Object> params) {
        request(space, loadMaterialCallBack, MaterialRequestType.REAL_TIME, params);
    }

    @Override
    public void requestMaterial(int space, LoadMaterialCallBack loadMaterialCallBack, MaterialRequestType materialRequestType, Map<String, Object> params) {
        request(space, loadMaterialCallBack, materialRequestType, params);
    }

    @Override
    public void requestMaterial(int space, LoadMaterialCallBack loadMaterialCallBack, long timestamp, MaterialRequestType materialRequestType, Map<String, Object> params) {
        request(space, loadMaterialCallBack, materialRequestType, params);
    }

    @Override
    public void requestMaterial(int space, LoadMaterialCallBack loadMaterialCallBack, long timestamp, MaterialRequestType materialRequestType, Map<String, Object> params, Map<String, Object> settings) {
        request(space, loadMaterialCallBack, materialRequestType, params);
    }

    @Override
    public void finishRequest(int space) {
        MaterialSource source = sources.get(space);
        if (source != null) {
            source.finishRequest();
        }
    }

    @Override
    public void requestAndShowSplashMaterial(int space, Activity activity, ViewGroup viewGroup, ISplashListener splashListener) {
        MaterialSource source = sources.get(space);
        if (source == null || source.getKind() != MaterialSource.KIND_SPLASH || !allowRequestMaterial() || activity == null || viewGroup == null) {
            if (splashListener != null) {
                mainHandler.post(splashListener::onError);
            }
            return;
        }
        source.requestAndShow(activity, viewGroup, splashListener);
    }

    @Override
    public void startAutoCache(int space) {
        autoCacheSpaces.add(space);
        MaterialSource source = sources.get(space);
        if (source != null) {
            source.setAutoCache(true);
            if (!source.hasCache()) {
                request(space, null, MaterialRequestType.AUTO_REFILL, null);
            }
        }
    }

    @Override
    public void stopAutoCache(int space) {
        autoCacheSpaces.remove(space);
        MaterialSource source = sources.get(space);
        if (source != null) {
            source.setAutoCache(false);
        }
    }

    // ---- loaded materials ----

    @Override
    public boolean hasCache(int space) {
        MaterialSource source = sources.get(space);
        return source != null && source.hasCache();
    }

    private List<MaterialImpl> take(int space, int count) {
        List<MaterialImpl> result = new ArrayList<>();
        MaterialSource source = sources.get(space);
        if (source == null || sHostContext == null) {
            return result;
        }
        for (LoadedAd ad : source.poll(sHostContext, count)) {
            result.add(ad.getMaterial());
        }
        return result;
    }

    private <T> T takeOne(int space, Class<T> type) {
        MaterialSource source = sources.get(space);
        if (source == null || sHostContext == null) {
            return null;
        }
        for (LoadedAd ad : source.poll(sHostContext, 1)) {
            MaterialImpl material = ad.getMaterial();
            if (type.isInstance(material)) {
                return type.cast(material);
            }
            material.destroy();
        }
        return null;
    }

    @Override
    public List<IEmbeddedMaterial> fetchEmbeddedMaterial(int space, int count) {
        List<IEmbeddedMaterial> result = new ArrayList<>();
        for (MaterialImpl material : take(space, count)) {
            if (material instanceof IEmbeddedMaterial) {
                result.add((IEmbeddedMaterial) material);
            } else {
                material.destroy();
            }
        }
        return result;
    }

    @Override
    public List<IEmbeddedMaterial> fetchEmbeddedMaterial(int space) {
        MaterialSource source = sources.get(space);
        return fetchEmbeddedMaterial(space, source == null ? 1 : source.config.maxFillCount);
    }

    @Override
    public List<IDrawMaterial> fetchDrawMaterial(int space, int count) {
        List<IDrawMaterial> result = new ArrayList<>();
        for (MaterialImpl material : take(space, count)) {
            if (material instanceof IDrawMaterial) {
                result.add((IDrawMaterial) material);
            } else {
                material.destroy();
            }
        }
        return result;
    }

    @Override
    public List<IDrawMaterial> fetchDrawMaterial(int space) {
        MaterialSource source = sources.get(space);
        return fetchDrawMaterial(space, source == null ? 1 : source.config.maxFillCount);
    }

    @Override
    public IPopupMaterial fetchPopupMaterial(int space) {
        return takeOne(space, IPopupMaterial.class);
    }

    @Override
    public IIncentiveMaterial fetchIncentiveMaterial(int space) {
        return takeOne(space, IIncentiveMaterial.class);
    }

    @Override
    public IStripMaterial fetchStripMaterial(int space) {
        return takeOne(space, IStripMaterial.class);
    }

    @Override
    public INotificationMaterial fetchNotificationMaterial(int space) {
        return takeOne(space, INotificationMaterial.class);
    }

    /** Keeps a material for an activity started to show it; returns the key the activity asks with. */
    public long depositMaterial(IMaterial material) {
        long key = depositKeys.getAndIncrement();
        depositMaterial(key, material);
        return key;
    }

    @Override
    public void depositMaterial(long key, IMaterial material) {
        if (material != null) {
            deposited.put(key, material);
        }
    }

    @Override
    public IMaterial withDrawMaterial(long key) {
        return deposited.remove(key);
    }

    @Override
    public boolean isShowable(int space) {
        return allowRequestMaterial() && isSwitchOn(space) && hasCache(space);
    }

    @Override
    public boolean isPopupShowing() {
        return !deposited.isEmpty() || uniform.popupActivityShowing();
    }

    @Override
    public String getSearchId(int space) {
        MaterialSource source = sources.get(space);
        String searchId = source == null ? null : source.getSearchId();
        return searchId == null ? "" : searchId;
    }

    @Override
    public MaterialErrorCode getMaterialErrorCode(int space) {
        MaterialSource source = sources.get(space);
        if (!allowRequestMaterial()) {
            return MaterialErrorCode.ERROR_CODE_FORBIDDEN;
        }
        return source == null ? MaterialErrorCode.ERROR_CODE_NO_CONFIG : source.getErrorCode();
    }

    @Override
    public int getMaterialConfigErrorCode(int space) {
        return getMaterialErrorCode(space).getErrorCode();
    }

    @Override
    public void recordShouldShow(int space) {
        if (sDataCollect != null) {
            HashMap<String, Object> data = new HashMap<>();
            data.put("space", space);
            data.put("cached", hasCache(space));
            sDataCollect.recordData("should_show", data);
        }
    }

    @Override
    public void recordImpressionOnFill(int space, boolean enabled) {
        MaterialSource source = sources.get(space);
        if (source != null) {
            source.config.fillMode = enabled;
        }
    }

    @Override
    public void appendBlockUsage(Map<String, Object> params) {
        if (params != null) {
            params.put("risk_enabled", sRiskController.isEnabled());
        }
    }

    @Override
    public void sendSSPEd(int space, int position, String value, String elementId) {
        record("ssp_shown", space, position, value, elementId);
    }

    @Override
    public void sendSSPClick(int space, int position, String value, String elementId) {
        record("ssp_click", space, position, value, elementId);
    }

    private void record(String key, int space, int position, String value, String elementId) {
        if (sDataCollect != null) {
            HashMap<String, Object> data = new HashMap<>();
            data.put("space", space);
            data.put("position", position);
            data.put("value", value);
            data.put("element", elementId);
            sDataCollect.recordData(key, data);
        }
    }

    // ---- mediation and function configs ----

    @Override
    public void setBackupMediationConfig(int space, String config) {
        if (TextUtils.isEmpty(config)) {
            return;
        }
        mediationConfigs.put(space, config);
        MaterialSource source = sources.get(space);
        if (source != null && sHostContext != null) {
            source.applyConfig(sHostContext, config);
        }
    }

    @Override
    public long getMediationConfigVersionTimestamp(int space) {
        MaterialSource source = sources.get(space);
        return source == null ? 0 : source.getConfigTimestamp();
    }

    @Override
    public void setAppConfigMediationSpaces(List<Integer> spaces) {
        appConfigSpaces = spaces == null ? new ArrayList<Integer>() : new ArrayList<>(spaces);
    }

    @Override
    public void setAppsConfig(String value) {
        appsConfig = value;
    }

    @Override
    public String getAppsConfig(int space) {
        return appsConfig;
    }

    @Override
    public boolean allowInventory(int space) {
        return sources.containsKey(space) && (appConfigSpaces.isEmpty() || appConfigSpaces.contains(space));
    }

    @Override
    public void setBackupFunctionConfig(int space, String config) {
        if (sSettings != null) {
            sSettings.setBackupFunctionConfig(space, config);
        }
    }

    @Override
    public void setNeedFunctionConfig(int space, boolean enabled) {
        if (enabled) {
            needFunctionConfig.add(space);
        } else {
            needFunctionConfig.remove(space);
        }
        MaterialSource source = sources.get(space);
        if (source != null) {
            source.config.checkFunctionLimits = enabled;
        }
        if (enabled) {
            refreshFunctionConfigs(java.util.Collections.singletonList(space));
        }
    }

    @Override
    public void setNeedFunctionConfig(List<Integer> spaces, boolean recordable, boolean enabled) {
        if (spaces != null) {
            for (Integer space : spaces) {
                setNeedFunctionConfig(space, enabled);
            }
        }
    }

    private void refreshFunctionConfigs(final List<Integer> spaces) {
        final FunctionConfigManager manager = functionConfigManager;
        if (manager == null) {
            return;
        }
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                for (Integer space : spaces) {
                    manager.fetchConfig(space);
                }
            }
        });
    }

    @Override
    public IFunctionConfig updateFunctionConfig(int space) {
        if (functionConfigManager == null) {
            return new FunctionConfigImpl();
        }
        return functionConfigManager.fetchConfig(space);
    }

    @Override
    public IFunctionConfig getCurrentFunctionConfig(int space) {
        if (functionConfigManager == null) {
            return new FunctionConfigImpl();
        }
        return functionConfigManager.getCachedConfig(space);
    }

    @Override
    public long getFunctionConfigVersionTimestamp(int space) {
        return sSettings == null ? 0 : sSettings.getFunctionConfigVersionTimestamp(space);
    }

    @Override
    public long getSwitchConfigVersionTimestamp() {
        return switchConfigTimestamp;
    }

    @Override
    public int getSwitchConfigErrorCode(int space) {
        return getCurrentFunctionConfig(space).getConfigErrorCode();
    }

    @Override
    public ICommonRes updateCommonRes() {
        return getCurrentCommonRes();
    }

    @Override
    public ICommonRes getCurrentCommonRes() {
        final String content = appsConfig;
        return new ICommonRes() {
            @Override
            public String getContent() {
                return content;
            }
        };
    }

    @Override
    public boolean uploadCommonResEvent(String event) {
        if (sDataCollect == null) {
            return false;
        }
        sDataCollect.recordData("common_res", event);
        return true;
    }

    // ---- switches ----

    @Override
    public boolean isFunctionEnabled(int space, boolean recordable) {
        boolean enabled = enabledSwitches.contains(space);
        if (recordable && sDataCollect != null) {
            HashMap<String, Object> data = new HashMap<>();
            data.put("space", space);
            data.put("enabled", enabled);
            sDataCollect.recordData("function_enabled", data);
        }
        return enabled;
    }

    /** A function config turned the switch of a space on or off. */
    public void onSwitchChanged(int space, boolean on) {
        boolean changed = on ? enabledSwitches.add(space) : enabledSwitches.remove(space);
        switchConfigTimestamp = System.currentTimeMillis();
        ISwitchListener listener = switchListeners.get(space);
        if (changed && listener != null) {
            listener.onSwitchChanged(on);
        }
    }

    @Override
    public void registerSwitchListener(int space, ISwitchListener switchListener) {
        if (switchListener != null) {
            switchListeners.put(space, switchListener);
        }
    }

    @Override
    public void unregisterSwitchListener(int space) {
        switchListeners.remove(space);
    }

    @Override
    public void addSwitchReferrerListener(ISwitchReferrerListener switchReferrerListener) {
        if (switchReferrerListener != null) {
            referrerListeners.add(switchReferrerListener);
        }
    }

    @Override
    public void removeSwitchReferrerListener(ISwitchReferrerListener switchReferrerListener) {
        referrerListeners.remove(switchReferrerListener);
    }

    @Override
    public void updateSwitches() {
        refreshFunctionConfigs(new ArrayList<>(switchListeners.keySet()));
    }

    @Override
    public void forceUpdateSwitches() {
        updateSwitches();
    }

    @Override
    public void onSwitchUpdateEvent() {
        for (ISwitchReferrerListener listener : referrerListeners) {
            listener.onReferrerChanged(null);
        }
    }

    // ---- popups ----

    @Override
    public void setPopupTemplate(int space, ICustomPopupMaterialView templateView) {
        if (templateView != null) {
            popupViews.put(space, templateView);
        }
    }

    public ICustomPopupMaterialView getPopupTemplate(int space) {
        return popupViews.get(space);
    }

    @Override
    public void setPopUpTemplate(int space, String template) {
        if (template != null) {
            popUpTemplates.put(space, template);
        }
    }

    public String getPopUpTemplate(int space) {
        return popUpTemplates.get(space);
    }

    @Override
    public void pendStartPopupActivity(int space, boolean enabled) {
        pendPopupActivity.put(space, enabled);
    }

    @Override
    public boolean needPendStartPopupActivity(int space) {
        Boolean pend = pendPopupActivity.get(space);
        return pend != null && pend;
    }

    @Override
    public void setClickableView(int space, List<MaterialViewElement> elements, boolean recordable) {
    }

    @Override
    public void setClickableView(int space, String text, List<MaterialViewElement> elements, boolean recordable) {
    }

    // ---- host state ----

    @Override
    public void onTokenUpdate(String token) {
        if (sInitialized) {
            RiskSwitch.refresh();
        }
    }

    @Override
    public void setLauncherSessionOrigin(String value) {
    }

    public void setPersonalized(boolean personalized) {
        this.personalized = personalized;
    }

    public boolean isPersonalized() {
        return personalized;
    }

    public IAdmUtils findAdmUtils(String platformName) {
        return PlatformRegistry.findAdmUtils(platformName);
    }

    /** Adds how many ads each space holds to a report. */
    public void recordCacheCount(Map<String, Object> data) {
        int count = 0;
        for (MaterialSource source : sources.values()) {
            if (source.hasCache()) {
                count++;
            }
        }
        data.put("cached_spaces", count);
    }

    // ---- events reported by the materials ----

    private static String impressionKey(MaterialImpl material) {
        return String.valueOf(material.getMediationSpace());
    }

    private static String loaderName(MaterialImpl material) {
        return material.getLoaderType() == null ? "" : material.getLoaderType().getName();
    }

    private static String platformName(MaterialImpl material) {
        return material.getLoaderType() == null || material.getLoaderType().getPlatform() == null ? "" : material.getLoaderType().getPlatform().getName();
    }

    /** The SDK put the ad on screen. */
    public static void onMaterialShown(MaterialImpl material) {
        sImpressionController.recordImpression(impressionKey(material), platformName(material), loaderName(material), material.getPlacement());
        if (sDataCollect != null) {
            HashMap<String, Object> data = new HashMap<>();
            data.put("space", material.getMediationSpace());
            data.put("ssp", material.getSSPId());
            data.put("placement", material.getPlacement());
            sDataCollect.recordData("impression", data);
        }
    }

    /** The ad was clicked. */
    public static void onMaterialClicked(MaterialImpl material) {
        sImpressionController.recordClick(impressionKey(material), platformName(material), loaderName(material), material.getPlacement());
        if (sDataCollect != null) {
            HashMap<String, Object> data = new HashMap<>();
            data.put("space", material.getMediationSpace());
            data.put("ssp", material.getSSPId());
            data.put("placement", material.getPlacement());
            sDataCollect.recordData("click", data);
        }
    }

    /** The app laid a native ad out on screen. */
    public static void onMaterialBound(MaterialImpl material) {
        if (sDataCollect != null) {
            HashMap<String, Object> data = new HashMap<>();
            data.put("space", material.getMediationSpace());
            data.put("ssp", material.getSSPId());
            sDataCollect.recordData("bound", data);
        }
    }

    /** What the platform adapters get from the mediation; also follows the activity in front. */
    final class Uniform implements IPlatformUniform, Application.ActivityLifecycleCallbacks {
        private WeakReference<Activity> resumed = new WeakReference<>(null);
        private int carrierActivities;

        boolean popupActivityShowing() {
            return carrierActivities > 0;
        }

        @Override
        public Activity getActivityContext() {
            Activity activity = resumed.get();
            return activity == null || activity.isFinishing() ? null : activity;
        }

        @Override
        public void trackAdExpose(Object ad, MaterialImpl material) {
            if (sDataCollect != null) {
                HashMap<String, Object> data = new HashMap<>();
                data.put("space", material.getMediationSpace());
                data.put("ssp", material.getSSPId());
                sDataCollect.recordInternalData("expose", data);
            }
        }

        @Override
        public void trackAdClick(MaterialImpl material) {
            if (sDataCollect != null) {
                HashMap<String, Object> data = new HashMap<>();
                data.put("space", material.getMediationSpace());
                data.put("ssp", material.getSSPId());
                sDataCollect.recordInternalData("ad_click", data);
            }
        }

        @Override
        public IMediationDataCollector getDataCollector() {
            return sDataCollect;
        }

        @Override
        public Class<?> getAdmParserClass() {
            return null;
        }

        @Override
        public void collectNativeResourceSample(MaterialImpl material) {
        }

        private boolean isCarrier(Activity activity) {
            return activity instanceof com.eldedor.android.mediation.impl.MaterialCarrierActivity;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (isCarrier(activity)) {
                carrierActivities++;
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            resumed = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (resumed.get() == activity) {
                resumed = new WeakReference<>(null);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (isCarrier(activity) && carrierActivities > 0) {
                carrierActivities--;
            }
        }
    }
}
