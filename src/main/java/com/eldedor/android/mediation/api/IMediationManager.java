package com.eldedor.android.mediation.api;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;

/** What the host app asks of the mediation: spaces, requests, loaded materials, configs. */
public interface IMediationManager {
    void createEmbeddedSource(int space, int loadCount);

    void createEmbeddedSource(int space, int loadCount, StripSize stripSize);

    void createPopupSource(int space);

    void createPopupSource(int space, StripSize stripSize);

    void createIncentiveSource(int space);

    void createStripSource(int space);

    void createSplashSource(int space);

    void setInternalSpace(int space, boolean enabled);

    boolean isInternalSpace(int space);

    boolean forbidFunctionForMemory();

    void setChoicePlacement(int space, ChoicePlacement choicePlacement);

    void setLauncherActivity(String entry);

    void setTemplateMaterialSize(int space, TemplateSize templateSize);

    void finishRequest(int space);

    void requestMaterial(int space, LoadMaterialCallBack loadMaterialCallBack);

    void requestMaterial(int space, LoadMaterialCallBack loadMaterialCallBack, long timestamp);

    void requestMaterial(int space, LoadMaterialCallBack loadMaterialCallBack, Map<String, Object> params);

    void requestMaterial(int space, LoadMaterialCallBack loadMaterialCallBack, MaterialRequestType materialRequestType, Map<String, Object> params);

    void requestMaterial(int space, LoadMaterialCallBack loadMaterialCallBack, long timestamp, MaterialRequestType materialRequestType, Map<String, Object> params);

    void requestMaterial(int space, LoadMaterialCallBack loadMaterialCallBack, long timestamp, MaterialRequestType materialRequestType, Map<String, Object> params, Map<String, Object> settings);

    void setAppConfigMediationSpaces(List<Integer> integers);

    void startAutoCache(int space);

    void forceUpdateSwitches();

    void stopAutoCache(int space);

    IFunctionConfig updateFunctionConfig(int space);

    IFunctionConfig getCurrentFunctionConfig(int space);

    long getFunctionConfigVersionTimestamp(int space);

    long getSwitchConfigVersionTimestamp();

    ICommonRes updateCommonRes();

    boolean isFunctionEnabled(int space, boolean recordable);

    void setNeedFunctionConfig(int space, boolean enabled);

    void setPopupTemplate(int space, ICustomPopupMaterialView templateView);

    boolean isShowable(int space);

    void setClickableView(int space, List<MaterialViewElement> elements, boolean recordable);

    void setClickableView(int space, String text, List<MaterialViewElement> elements, boolean recordable);

    void setAppsConfig(String value);

    void setNeedFunctionConfig(List<Integer> list, boolean recordable, boolean enabled);

    String getAppsConfig(int space);

    void onTokenUpdate(String token);

    boolean uploadCommonResEvent(String event);

    void onSwitchUpdateEvent();

    boolean allowRequestMaterial();

    List<IDrawMaterial> fetchDrawMaterial(int space, int count);

    List<IDrawMaterial> fetchDrawMaterial(int space);

    void createDrawSource(int space, int loadCount);

    List<IEmbeddedMaterial> fetchEmbeddedMaterial(int space, int count);

    List<IEmbeddedMaterial> fetchEmbeddedMaterial(int space);

    IMaterial withDrawMaterial(long key);

    boolean hasCache(int space);

    INotificationMaterial fetchNotificationMaterial(int space);

    void depositMaterial(long key, IMaterial material);

    void createNotificationSource(int space);

    IPopupMaterial fetchPopupMaterial(int space);

    IStripMaterial fetchStripMaterial(int space);

    void sendSSPEd(int space, int position, String value, String elementId);

    void sendSSPClick(int space, int position, String value, String elementId);

    void requestAndShowSplashMaterial(int space, Activity activity, ViewGroup viewGroup, ISplashListener splashListener);

    boolean isPopupShowing();

    void appendBlockUsage(Map<String, Object> params);

    void setPopUpTemplate(int space, String template);

    IIncentiveMaterial fetchIncentiveMaterial(int space);

    String getSearchId(int space);

    void registerSwitchListener(int space, ISwitchListener switchListener);

    void unregisterSwitchListener(int space);

    void addSwitchReferrerListener(ISwitchReferrerListener switchReferrerListener);

    void removeSwitchReferrerListener(ISwitchReferrerListener switchReferrerListener);

    int getMaterialConfigErrorCode(int space);

    int getSwitchConfigErrorCode(int space);

    MaterialErrorCode getMaterialErrorCode(int space);

    void addRequestParam(int space, Map<String, String> params);

    void updateSwitches();

    void setBackupFunctionConfig(int space, String config);

    void pendStartPopupActivity(int space, boolean enabled);

    long getMediationConfigVersionTimestamp(int space);

    boolean allowInventory(int space);

    boolean needPendStartPopupActivity(int space);

    void setLauncherSessionOrigin(String value);

    void setBackupMediationConfig(int space, String config);

    ICommonRes getCurrentCommonRes();

    void recordShouldShow(int space);

    void recordImpressionOnFill(int space, boolean enabled);
}
