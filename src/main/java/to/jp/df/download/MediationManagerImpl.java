/*
 * Implements the mediation manager interface by recording calls in static collections on
 * AdMediator rather than loading or showing anything itself. Each create...Source call appends a
 * StripParams entry to AdMediator.embeddedSources, with a per-kind code in startX, and
 * setInternalSpace and isInternalSpace later find entries by count. The requestMaterial overloads,
 * setClickableView, setPopUpTemplate and the switch-listener methods also store their arguments in
 * AdMediator maps and lists keyed by the given index. Most other methods do nothing or return a
 * fixed false, 0, null or all-zero config, and the splash request reports an error at once.
 */
package to.jp.df.download;

import android.app.Activity;
import android.view.ViewGroup;

import com.eldedor.android.mediation.api.ChoicePlacement;
import com.eldedor.android.mediation.api.ICommonRes;
import com.eldedor.android.mediation.api.ICustomPopupMaterialView;
import com.eldedor.android.mediation.api.IDrawMaterial;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IFunctionConfig;
import com.eldedor.android.mediation.api.IFunctionConfigReaderPolicy;
import com.eldedor.android.mediation.api.IIncentiveMaterial;
import com.eldedor.android.mediation.api.IMaterial;
import com.eldedor.android.mediation.api.IMediationManager;
import com.eldedor.android.mediation.api.INotificationMaterial;
import com.eldedor.android.mediation.api.IPopupMaterial;
import com.eldedor.android.mediation.api.ISplashListener;
import com.eldedor.android.mediation.api.IStripMaterial;
import com.eldedor.android.mediation.api.ISwitchListener;
import com.eldedor.android.mediation.api.ISwitchReferrerListener;
import com.eldedor.android.mediation.api.LoadMaterialCallBack;
import com.eldedor.android.mediation.api.MaterialErrorCode;
import com.eldedor.android.mediation.api.MaterialRequestType;
import com.eldedor.android.mediation.api.MaterialViewElement;
import com.eldedor.android.mediation.api.StripSize;
import com.eldedor.android.mediation.api.TemplateSize;

import java.util.List;
import java.util.Map;

/**
 * Has no fields of its own; everything it records lives in AdMediator's static collections, so
 * separate instances read and change the same data.
 */
class MediationManagerImpl implements IMediationManager {
    /**
     * Appends a new entry on every call, even if one with the same count already exists, so
     * lookups by count later see only the earliest. The height goes into startY, and startX gets
     * 1, the code used here for embedded sources; size is not set.
     */
    @Override
    public void createEmbeddedSource(int count, int height) {
        StripParams stripParams = new StripParams();
        stripParams.count = count;
        stripParams.startY = height;
        stripParams.startX = 1;
        AdMediator.embeddedSources.add(stripParams);
    }

    /**
     * Same as the two-argument form, with code 1 in startX, but also records the strip size.
     */
    @Override
    public void createEmbeddedSource(int count, int height, StripSize stripSize) {
        StripParams stripParams = new StripParams();
        stripParams.count = count;
        stripParams.startY = height;
        stripParams.size = stripSize;
        stripParams.startX = 1;
        AdMediator.embeddedSources.add(stripParams);
    }

    /**
     * Popup sources get code 2 in startX and no startY.
     */
    @Override
    public void createPopupSource(int count) {
        StripParams stripParams = new StripParams();
        stripParams.count = count;
        stripParams.startX = 2;
        AdMediator.embeddedSources.add(stripParams);
    }

    /**
     * Like createPopupSource(int) with code 2, but also keeps the given size.
     */
    @Override
    public void createPopupSource(int count, StripSize stripSize) {
        StripParams stripParams = new StripParams();
        stripParams.count = count;
        stripParams.size = stripSize;
        stripParams.startX = 2;
        AdMediator.embeddedSources.add(stripParams);
    }

    /**
     * Incentive sources are tagged with code 4.
     */
    @Override
    public void createIncentiveSource(int count) {
        StripParams stripParams = new StripParams();
        stripParams.count = count;
        stripParams.startX = 4;
        AdMediator.embeddedSources.add(stripParams);
    }

    /**
     * Strip sources are tagged with code 3.
     */
    @Override
    public void createStripSource(int count) {
        StripParams stripParams = new StripParams();
        stripParams.count = count;
        stripParams.startX = 3;
        AdMediator.embeddedSources.add(stripParams);
    }

    /**
     * Splash sources are tagged with code 6.
     */
    @Override
    public void createSplashSource(int count) {
        StripParams stripParams = new StripParams();
        stripParams.count = count;
        stripParams.startX = 6;
        AdMediator.embeddedSources.add(stripParams);
    }

    /**
     * Walks embeddedSources in insertion order and changes only the first entry whose count
     * matches; with no match the call does nothing, so it has an effect only after the matching
     * create...Source call. Example: after createPopupSource(7) and then createStripSource(7),
     * setInternalSpace(7, true) turns on only the popup entry.
     */
    @Override
    public void setInternalSpace(int count, boolean enabled) {
        for (StripParams stripParams : AdMediator.embeddedSources) {
            if (stripParams.count == count) {
                stripParams.enabled = enabled;
                break;
            }
        }
    }

    /**
     * Reads the same first matching entry that setInternalSpace writes, and returns false for a
     * count that was never created, so unknown counts look disabled.
     */
    @Override
    public boolean isInternalSpace(int count) {
        for (StripParams stripParams : AdMediator.embeddedSources) {
            if (stripParams.count == count) {
                return stripParams.enabled;
            }
        }
        return false;
    }

    /**
     * Fixed answer: memory never blocks a function here.
     */
    @Override
    public boolean forbidFunctionForMemory() {
        return false;
    }

    @Override
    public void setChoicePlacement(int count, ChoicePlacement choicePlacement) {

    }

    @Override
    public void setLauncherActivity(String entry) {

    }

    @Override
    public void setTemplateMaterialSize(int count, TemplateSize templateSize) {

    }

    /**
     * Does not remove what requestMaterial stored, so the callback and time for this count stay in
     * AdMediator until the same count is requested again.
     */
    @Override
    public void finishRequest(int count) {

    }

    /**
     * Only stores the callback and a request time of 0 under the count; no load starts here and
     * the callback is not called. A second request for the same count replaces the earlier
     * callback and time.
     */
    @Override
    public void requestMaterial(int count, LoadMaterialCallBack loadMaterialCallBack) {
        AdMediator.materialCallbacks.put(count, loadMaterialCallBack);
        AdMediator.materialRequestTimes.put(count, 0L);
    }

    /**
     * Same as the two-argument form, but stores the caller's timestamp instead of 0.
     */
    @Override
    public void requestMaterial(int count, LoadMaterialCallBack loadMaterialCallBack, long timestamp) {
        AdMediator.materialCallbacks.put(count, loadMaterialCallBack);
        AdMediator.materialRequestTimes.put(count, timestamp);
    }

    /**
     * The params map is neither stored nor read, so this acts exactly like the two-argument form.
     */
    @Override
    public void requestMaterial(int count, LoadMaterialCallBack loadMaterialCallBack, Map<String, Object> params) {
        AdMediator.materialCallbacks.put(count, loadMaterialCallBack);
        AdMediator.materialRequestTimes.put(count, 0L);
    }

    /**
     * Request type and params are dropped and the stored time is 0.
     */
    @Override
    public void requestMaterial(int count, LoadMaterialCallBack loadMaterialCallBack, MaterialRequestType materialRequestType, Map<String, Object> params) {
        AdMediator.materialCallbacks.put(count, loadMaterialCallBack);
        AdMediator.materialRequestTimes.put(count, 0L);
    }

    /**
     * Keeps the timestamp while dropping the request type and params.
     */
    @Override
    public void requestMaterial(int count, LoadMaterialCallBack loadMaterialCallBack, long timestamp, MaterialRequestType materialRequestType, Map<String, Object> params) {
        AdMediator.materialCallbacks.put(count, loadMaterialCallBack);
        AdMediator.materialRequestTimes.put(count, timestamp);
    }

    /**
     * Both maps and the request type are ignored; only the callback and timestamp reach
     * AdMediator.
     */
    @Override
    public void requestMaterial(int count, LoadMaterialCallBack loadMaterialCallBack, long timestamp, MaterialRequestType materialRequestType, Map<String, Object> params, Map<String, Object> settings) {
        AdMediator.materialCallbacks.put(count, loadMaterialCallBack);
        AdMediator.materialRequestTimes.put(count, timestamp);
    }

    @Override
    public void setAppConfigMediationSpaces(List<Integer> integers) {

    }

    /**
     * Forwards the value to AdMediator.addAutoCache, while stopAutoCache passes a value to
     * removeAutoCache.
     */
    @Override
    public void startAutoCache(int timestamp) {
        AdMediator.addAutoCache(timestamp);
    }

    @Override
    public void forceUpdateSwitches() {

    }

    @Override
    public void stopAutoCache(int timestamp) {
        AdMediator.removeAutoCache(timestamp);
    }

    /**
     * Builds a new anonymous config on every call and ignores the argument: all limits, intervals
     * and the error code read 0, while version, config text, reader policy and referrer read null,
     * so callers must handle null strings.
     */
    @Override
    public IFunctionConfig updateFunctionConfig(int timestamp) {
        return new IFunctionConfig() {
            @Override
            public int getConfigErrorCode() {
                return 0;
            }

            @Override
            public String getVersion() {
                return null;
            }

            @Override
            public String getFunctionConfig() {
                return null;
            }

            @Override
            public IFunctionConfigReaderPolicy getReaderPolicyConfig() {
                return null;
            }

            @Override
            public int getClickLimitForAll() {
                return 0;
            }

            @Override
            public int getClickIntervalForAll() {
                return 0;
            }

            @Override
            public int getClickLimit(String location) {
                return 0;
            }

            @Override
            public int getClickInterval(String location) {
                return 0;
            }

            @Override
            public int getImpressionLimitForAll() {
                return 0;
            }

            @Override
            public int getImpressionIntervalForAll() {
                return 0;
            }

            @Override
            public int getImpressionLimit(String location) {
                return 0;
            }

            @Override
            public int getImpressionInterval(String location) {
                return 0;
            }

            @Override
            public String getReferrer() {
                return null;
            }
        };
    }

    /**
     * Returns the same fixed values as updateFunctionConfig, again as a new instance per call, so
     * two results are never the same object.
     */
    @Override
    public IFunctionConfig getCurrentFunctionConfig(int timestamp) {
        return new IFunctionConfig() {
            @Override
            public int getConfigErrorCode() {
                return 0;
            }

            @Override
            public String getVersion() {
                return null;
            }

            @Override
            public String getFunctionConfig() {
                return null;
            }

            @Override
            public IFunctionConfigReaderPolicy getReaderPolicyConfig() {
                return null;
            }

            @Override
            public int getClickLimitForAll() {
                return 0;
            }

            @Override
            public int getClickIntervalForAll() {
                return 0;
            }

            @Override
            public int getClickLimit(String location) {
                return 0;
            }

            @Override
            public int getClickInterval(String location) {
                return 0;
            }

            @Override
            public int getImpressionLimitForAll() {
                return 0;
            }

            @Override
            public int getImpressionIntervalForAll() {
                return 0;
            }

            @Override
            public int getImpressionLimit(String location) {
                return 0;
            }

            @Override
            public int getImpressionInterval(String location) {
                return 0;
            }

            @Override
            public String getReferrer() {
                return null;
            }
        };
    }

    /**
     * Both version timestamps are fixed at 0.
     */
    @Override
    public long getFunctionConfigVersionTimestamp(int count) {
        return 0;
    }

    @Override
    public long getSwitchConfigVersionTimestamp() {
        return 0;
    }

    /**
     * Callers get null here and from getCurrentCommonRes.
     */
    @Override
    public ICommonRes updateCommonRes() {
        return null;
    }

    /**
     * Every function reads as off, whatever the index, and the recordable flag is ignored.
     */
    @Override
    public boolean isFunctionEnabled(int index, boolean recordable) {
        return false;
    }

    @Override
    public void setNeedFunctionConfig(int index, boolean enabled) {

    }

    @Override
    public void setPopupTemplate(int index, ICustomPopupMaterialView templateView) {

    }

    /**
     * Nothing is ever reported as showable.
     */
    @Override
    public boolean isShowable(int index) {
        return false;
    }

    /**
     * Appends a record and never replaces one, so repeated calls for one index leave several
     * entries in clickableViews. The recordable flag is stored in the visible field, and text is
     * left unset in this overload.
     */
    @Override
    public void setClickableView(int index, List<MaterialViewElement> elements, boolean recordable) {
        MaterialViewData viewData = new MaterialViewData();
        viewData.count = index;
        viewData.elements = elements;
        viewData.visible = recordable;
        AdMediator.clickableViews.add(viewData);
    }

    /**
     * Same as the three-argument overload, but also keeps the given text.
     */
    @Override
    public void setClickableView(int index, String text, List<MaterialViewElement> elements, boolean recordable) {
        MaterialViewData viewData = new MaterialViewData();
        viewData.count = index;
        viewData.text = text;
        viewData.elements = elements;
        viewData.visible = recordable;
        AdMediator.clickableViews.add(viewData);
    }

    @Override
    public void setAppsConfig(String value) {

    }

    @Override
    public void setNeedFunctionConfig(List<Integer> list, boolean recordable, boolean enabled) {

    }

    /**
     * No per-index apps config is kept, so this is always null.
     */
    @Override
    public String getAppsConfig(int count) {
        return null;
    }

    @Override
    public void onTokenUpdate(String token) {

    }

    @Override
    public boolean uploadCommonResEvent(String event) {
        return false;
    }

    @Override
    public void onSwitchUpdateEvent() {

    }

    /**
     * Reports material requests as not allowed, though requestMaterial still records the
     * callbacks.
     */
    @Override
    public boolean allowRequestMaterial() {
        return false;
    }

    /**
     * The fetch methods return null rather than an empty list, so callers must null-check before
     * iterating.
     */
    @Override
    public List<IDrawMaterial> fetchDrawMaterial(int timestamp, int index) {
        return null;
    }

    @Override
    public List<IDrawMaterial> fetchDrawMaterial(int timestamp) {
        return null;
    }

    @Override
    public void createDrawSource(int width, int height) {

    }

    @Override
    public List<IEmbeddedMaterial> fetchEmbeddedMaterial(int timestamp, int index) {
        return null;
    }

    @Override
    public List<IEmbeddedMaterial> fetchEmbeddedMaterial(int timestamp) {
        return null;
    }

    /**
     * No draw material is kept, so this is null for any timestamp.
     */
    @Override
    public IMaterial withDrawMaterial(long timestamp) {
        return null;
    }

    /**
     * No cache is reported for any index.
     */
    @Override
    public boolean hasCache(int index) {
        return false;
    }

    @Override
    public INotificationMaterial fetchNotificationMaterial(int index) {
        return null;
    }

    /**
     * The material is discarded; nothing is stored for a later fetch.
     */
    @Override
    public void depositMaterial(long timestamp, IMaterial material) {

    }

    @Override
    public void createNotificationSource(int index) {

    }

    /**
     * Popup and strip fetches also return null for every index.
     */
    @Override
    public IPopupMaterial fetchPopupMaterial(int index) {
        return null;
    }

    @Override
    public IStripMaterial fetchStripMaterial(int index) {
        return null;
    }

    @Override
    public void sendSSPEd(int timestamp, int count, String value, String elementId) {

    }

    @Override
    public void sendSSPClick(int timestamp, int count, String value, String elementId) {

    }

    /**
     * Shows nothing and does not touch the activity or container; a non-null listener gets onError
     * at once on the calling thread, and a null listener turns the call into a no-op.
     */
    @Override
    public void requestAndShowSplashMaterial(int index, Activity activity, ViewGroup viewGroup, ISplashListener splashListener) {
        if (splashListener != null) {
            splashListener.onError();
        }
    }

    @Override
    public boolean isPopupShowing() {
        return false;
    }

    @Override
    public void appendBlockUsage(Map<String, Object> params) {

    }

    /**
     * Stores the template string under the index, replacing any earlier one; the setPopupTemplate
     * overload that takes a view does nothing.
     */
    @Override
    public void setPopUpTemplate(int index, String template) {
        AdMediator.popUpTemplates.put(index, template);
    }

    @Override
    public IIncentiveMaterial fetchIncentiveMaterial(int index) {
        return null;
    }

    /**
     * Returns an empty string rather than null, unlike getAppsConfig.
     */
    @Override
    public String getSearchId(int index) {
        return "";
    }

    /**
     * Holds one listener per index: registering again replaces the earlier one, and
     * unregisterSwitchListener removes it. The listener is only stored; nothing here calls it.
     */
    @Override
    public void registerSwitchListener(int index, ISwitchListener switchListener) {
        AdMediator.switchListeners.put(index, switchListener);
    }

    @Override
    public void unregisterSwitchListener(int index) {
        AdMediator.switchListeners.remove(index);
    }

    /**
     * Referrer listeners are not kept, so adding and removing them has no effect.
     */
    @Override
    public void addSwitchReferrerListener(ISwitchReferrerListener switchReferrerListener) {

    }

    @Override
    public void removeSwitchReferrerListener(ISwitchReferrerListener switchReferrerListener) {

    }

    /**
     * Both config error codes are fixed at 0 for every index.
     */
    @Override
    public int getMaterialConfigErrorCode(int index) {
        return 0;
    }

    @Override
    public int getSwitchConfigErrorCode(int index) {
        return 0;
    }

    /**
     * Reports no error for any index, even though the fetch methods return null.
     */
    @Override
    public MaterialErrorCode getMaterialErrorCode(int index) {
        return MaterialErrorCode.ERROR_CODE_NONE;
    }

    /**
     * The extra request parameters are dropped.
     */
    @Override
    public void addRequestParam(int index, Map<String, String> params) {

    }

    @Override
    public void updateSwitches() {

    }

    @Override
    public void setBackupFunctionConfig(int index, String config) {

    }

    @Override
    public void pendStartPopupActivity(int index, boolean enabled) {

    }

    @Override
    public long getMediationConfigVersionTimestamp(int index) {
        return 0;
    }

    /**
     * Inventory is reported as not allowed for every index.
     */
    @Override
    public boolean allowInventory(int index) {
        return false;
    }

    @Override
    public boolean needPendStartPopupActivity(int index) {
        return false;
    }

    @Override
    public void setLauncherSessionOrigin(String value) {

    }

    @Override
    public void setBackupMediationConfig(int index, String config) {

    }

    @Override
    public ICommonRes getCurrentCommonRes() {
        return null;
    }

    @Override
    public void recordShouldShow(int index) {

    }

    /**
     * Impression recording is a no-op, like recordShouldShow.
     */
    @Override
    public void recordImpressionOnFill(int index, boolean enabled) {

    }
}
