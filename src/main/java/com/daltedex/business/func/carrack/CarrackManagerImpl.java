/*
 * Singleton that turns the account configuration's material entries into mediation sources and
 * serves materials from them on request. The constructor gathers the named entries plus the others
 * list and keys them by davinci id. release() initializes the mediation layer and creates a source
 * for each entry. Embedded and incentive show calls store a MaterialHolder for the id in
 * requestHolders. They then either use a cached material at once, or request one and look the
 * holder up again when loading ends. There is one holder slot per id, so a later show for the same
 * id replaces the callbacks of an earlier one.
 */
package com.daltedex.business.func.carrack;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.daltedex.business.base.AccountConfig;
import com.daltedex.business.bbase;
import com.daltedex.business.config.MaterialType;
import com.eldedor.android.mediation.api.ICustomMaterialView;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IIncentiveMaterial;
import com.eldedor.android.mediation.api.IIncentiveMaterialListener;
import com.eldedor.android.mediation.api.IMediationManager;
import com.eldedor.android.mediation.api.IPopupMaterial;
import com.eldedor.android.mediation.api.ISplashListener;
import com.eldedor.android.mediation.api.LoadMaterialCallBack;
import com.eldedor.android.mediation.api.MaterialErrorCode;
import com.eldedor.android.mediation.api.OnMaterialClickListener;
import com.eldedor.android.mediation.api.OnMaterialCloseListener;
import com.eldedor.android.mediation.api.StripSize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import to.jp.df.download.AdMediator;
import to.jp.df.download.AnalyticsAdapter;
import to.jp.df.download.ActivationState;
import to.jp.df.download.DisplayUtils;
import to.jp.df.download.IncentiveListenerProxy;
import to.jp.df.download.MaterialClickProxy;
import to.jp.df.download.MaterialCloseProxy;
import to.jp.df.download.MaterialHolder;
import to.jp.df.download.MaterialManager;
import to.jp.df.download.PrivacyManager;
import to.jp.df.download.StringDecoder;

public final class CarrackManagerImpl implements MaterialManager {
    /**
     * Guards the double-checked creation in registerInstance.
     */
    private static final Object lock = new Object();
    /**
     * volatile is what makes the double-checked read safe: without it another thread could see a
     * non-null but not fully constructed instance.
     */
    private static volatile CarrackManagerImpl instance;
    /**
     * Keyed by davinci id, so two entries with the same id collapse into one.
     */
    private HashMap<Integer, AccountConfig.MaterialBean> materialsById;
    /**
     * Snapshot of materialsById values taken once in the constructor; preloadMaterials walks this
     * list.
     */
    private List<AccountConfig.MaterialBean> materialList;
    private final int requestTimeout = 60;
    /**
     * One holder per davinci id; a ConcurrentHashMap because load callbacks may read it while show
     * calls write it.
     */
    private Map<Integer, MaterialHolder> requestHolders = new ConcurrentHashMap();

    private CarrackManagerImpl() {
        List<AccountConfig.MaterialBean> materialsFromConfig = new ArrayList();

        // Each config section is read in its own try, so a missing section or a null along the
        // getter chain skips only that entry and not the rest.
        try {
            if (bbase.getAccountConfig().getMaterial().getEnterskip() != null) {
                materialsFromConfig.add(bbase.getAccountConfig().getMaterial().getEnterskip());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (bbase.getAccountConfig().getMaterial().getExit() != null) {
                materialsFromConfig.add(bbase.getAccountConfig().getMaterial().getExit());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (bbase.getAccountConfig().getMaterial().getLuckwind() != null) {
                materialsFromConfig.add(bbase.getAccountConfig().getMaterial().getLuckwind());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (bbase.getAccountConfig().getMaterial().getEnter() != null) {
                materialsFromConfig.add(bbase.getAccountConfig().getMaterial().getEnter());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (bbase.getAccountConfig().getMaterial().getResume() != null) {
                materialsFromConfig.add(bbase.getAccountConfig().getMaterial().getResume());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // A null others list makes addAll throw; the exception is caught and no extra entries
            // are added.
            materialsFromConfig.addAll(bbase.getAccountConfig().getMaterial().getOthers());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.materialsById = new HashMap();
            Iterator iterator = materialsFromConfig.iterator();

            // Deduplicate by davinci id; beans without an id are skipped
            while (iterator.hasNext()) {
                AccountConfig.MaterialBean materialBean = (AccountConfig.MaterialBean) iterator.next();
                if (materialBean.getDavinciId() != 0) {
                    // put overwrites, so for duplicate ids the entry added last wins: if enter and
                    // resume both carry id 5, resume is kept because it is added after enter.
                    this.materialsById.put(materialBean.getDavinciId(), materialBean);
                }
            }

            // The list follows HashMap iteration order, not the order of the config sections.
            this.materialList = new ArrayList(this.materialsById.values());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Creation happens once, but register runs on every call, so calling this twice hands the same
     * instance to bbase.carrack twice.
     */
    public static void registerInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new CarrackManagerImpl();
                }
            }
        }

        bbase.carrack.register(instance);
    }

    @Override
    public IMediationManager getMediationManager() {
        return AdMediator.mediationManager;
    }

    /**
     * Despite its name, this sets the mediation layer up. It initializes AdMediator, applies the
     * personalization choice from PrivacyManager and creates the sources. It then registers a
     * callback that pushes the current token on each activation-state change. Initialization comes
     * first because preloading calls into AdMediator.mediationManager.
     */
    @Override
    public void release() {
        AdMediator.initialize(bbase.getContext(), new AnalyticsAdapter());
        AdMediator.setPersonalizedMaterial(PrivacyManager.getInstance(bbase.getContext()).resolveSubscribeAd());
        this.preloadMaterials();
        ActivationState.addCallback(() -> {
            notifyTokenUpdate();
        });
    }

    private static void notifyTokenUpdate() {
        AdMediator.mediationManager.onTokenUpdate(bbase.getToken());
    }

    private void preloadMaterials() {
        // The logged suffix is the number of entries about to get a source.
        bbase.logWarn(StringDecoder.decode("") + this.materialList.size());
        Iterator iterator = this.materialList.iterator();

        while (iterator.hasNext()) {
            AccountConfig.MaterialBean materialBean = (AccountConfig.MaterialBean) iterator.next();
            this.createMaterialSource(materialBean);
        }

    }

    /**
     * The type string is compared with MaterialType enum names, and each type maps to its own
     * create*Source call. Entries that isMaterialCanUse rejects are logged and skipped, and
     * unknown types are logged without creating anything.
     */
    private void createMaterialSource(AccountConfig.MaterialBean materialBean) {
        if (!AccountConfig.isMaterialCanUse(materialBean)) {
            bbase.logWarn(StringDecoder.decode(""));
        } else {
            if (materialBean.getType().equals(MaterialType.embedded.name())) {
                // loadCount defaults to 1: "3" gives 3, while a null or unparseable value such as
                // "abc" leaves 1.
                int loadCount = 1;
                if (materialBean.getLoadCount() != null) {
                    try {
                        loadCount = Integer.parseInt(materialBean.getLoadCount());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                if (materialBean.getBannerSize() != null) {
                    // A banner size equal to the decoded constant selects 320x50, and any other
                    // non-null value selects 300x250; a null size uses the overload that takes no
                    // size.
                    StripSize stripSize = materialBean.getBannerSize().equals(StringDecoder.decode("")) ? StripSize.STRIP_320x50 : StripSize.STRIP_300x250;
                    AdMediator.mediationManager.createEmbeddedSource(materialBean.getDavinciId(), loadCount, stripSize);
                } else {
                    AdMediator.mediationManager.createEmbeddedSource(materialBean.getDavinciId(), loadCount);
                }
            } else if (materialBean.getType().equals(MaterialType.popup.name())) {
                AdMediator.mediationManager.createPopupSource(materialBean.getDavinciId());
            } else if (materialBean.getType().equals(MaterialType.strip.name())) {
                AdMediator.mediationManager.createStripSource(materialBean.getDavinciId());
            } else if (materialBean.getType().equals(MaterialType.incentive.name())) {
                AdMediator.mediationManager.createIncentiveSource(materialBean.getDavinciId());
            } else if (materialBean.getType().equals(MaterialType.splash.name())) {
                AdMediator.mediationManager.createSplashSource(materialBean.getDavinciId());
            } else if (materialBean.getType().equals(MaterialType.draw.name())) {
                // Draw sources parse loadCount the same way as embedded ones, defaulting to 1.
                int loadCount = 1;
                if (materialBean.getLoadCount() != null) {
                    try {
                        loadCount = Integer.parseInt(materialBean.getLoadCount());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                AdMediator.mediationManager.createDrawSource(materialBean.getDavinciId(), loadCount);
            } else {
                bbase.logWarn(StringDecoder.decode("") + materialBean.getType() + StringDecoder.decode(""));
            }

        }
    }

    /**
     * Records a request event whose content holds the davinci id.
     */
    private void reportRequest(int davinciId) {
        HashMap<String, Object> content = new HashMap();
        content.put(StringDecoder.decode(""), davinciId);
        bbase.getReporter().record(StringDecoder.decode(""), content);
    }

    /**
     * Like reportRequest, but the content also holds the mediation manager's current error code
     * for this id.
     */
    private void reportError(int davinciId) {
        HashMap<String, Object> content = new HashMap();
        content.put(StringDecoder.decode(""), davinciId);
        MaterialErrorCode error = AdMediator.mediationManager.getMaterialErrorCode(davinciId);
        content.put(StringDecoder.decode(""), error.getErrorCode());
        bbase.getReporter().record(StringDecoder.decode(""), content);
    }

    @Override
    public void loadMaterial(int materialId, LoadMaterialCallBack loadMaterialCallBack) {
        this.requestMaterial(materialId, loadMaterialCallBack, null);
    }

    /**
     * When the mediation manager is missing or throws, the problem is only logged or printed, and
     * nothing here calls the callback; the caller simply receives no answer.
     */
    public void requestMaterial(int materialId, LoadMaterialCallBack loadMaterialCallBack, Map<String, Object> sspExtras) {
        try {
            bbase.logDebug(StringDecoder.decode("") + materialId);
            if (AdMediator.mediationManager != null) {
                AdMediator.mediationManager.requestMaterial(materialId, loadMaterialCallBack, sspExtras);
            } else {
                bbase.logWarn(StringDecoder.decode(""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Ends the request in the mediation layer, then drops and releases the holder. After this, any
     * load callback still pending for the id finds neither a holder nor a listener, so it returns
     * without notifying anyone.
     */
    @Override
    public void clearMaterial(int materialId) {
        bbase.logInfo(StringDecoder.decode("") + materialId);
        AdMediator.mediationManager.finishRequest(materialId);
        MaterialHolder holder = (MaterialHolder) this.requestHolders.get(materialId);
        this.requestHolders.remove(materialId);
        if (holder != null) {
            holder.release();
        }

    }

    public IEmbeddedMaterial getEmbeddedMaterial(int materialId) {
        List<IEmbeddedMaterial> materials = AdMediator.mediationManager.fetchEmbeddedMaterial(materialId);
        // Only the first material is used; a null or empty list yields null.
        return materials != null && materials.size() > 0 ? (IEmbeddedMaterial) materials.get(0) : null;
    }

    @Override
    public IPopupMaterial getPopupMaterial(int materialId) {
        return AdMediator.mediationManager.fetchPopupMaterial(materialId);
    }

    public IIncentiveMaterial getIncentiveMaterial(int materialId) {
        return AdMediator.mediationManager.fetchIncentiveMaterial(materialId);
    }

    /**
     * Forwards with ratio 0 and reporting on.
     */
    @Override
    public void bindMaterial(int davinciId, BBaseMaterialViewCompat materialView, ICustomMaterialView innerView, OnMaterialClickListener onViewClickCallback, EmbeddedListener callback) {
        this.showEmbeddedMaterial(davinciId, materialView, innerView, 0.0F, onViewClickCallback, callback);
    }

    public void showEmbeddedMaterial(int davinciId, BBaseMaterialViewCompat materialView, ICustomMaterialView innerView, float ratio, OnMaterialClickListener onViewClickCallback, EmbeddedListener callback) {
        this.showEmbeddedMaterial(davinciId, materialView, innerView, ratio, onViewClickCallback, callback, true);
    }

    public void showEmbeddedMaterial(int davinciId, BBaseMaterialViewCompat materialView, ICustomMaterialView innerView, float ratio, OnMaterialClickListener onViewClickCallback, EmbeddedListener callback, boolean needReport) {
        this.showEmbeddedMaterial(davinciId, materialView, innerView, ratio, onViewClickCallback, callback, needReport, null);
    }

    /**
     * Records the request, builds a display id and stores a holder for this id. If a material is
     * cached, it is bound right away. Otherwise the miss is reported and a load is started, and
     * the bind happens in the load callback using whatever holder is stored for the id at that
     * time.
     */
    public void showEmbeddedMaterial(int davinciId, BBaseMaterialViewCompat materialView, ICustomMaterialView innerView, float ratio, OnMaterialClickListener onViewClickCallback, EmbeddedListener callback, boolean needReport, Map<String, Object> sspExtras) {
        this.reportRequest(davinciId);
        // The display id hashes the token, a separator and the current millisecond, so two shows
        // with the same token in the same millisecond get the same id.
        String displayId = DisplayUtils.md5(bbase.getToken() + StringDecoder.decode("") + System.currentTimeMillis());
        final OnMaterialClickListener viewClickCallback;
        if (onViewClickCallback == null) {
            // When no click listener is given, the default one records a click under this show's
            // display id.
            viewClickCallback = () -> {
                reportImpression(davinciId, displayId);
            };
        } else {
            viewClickCallback = onViewClickCallback;
        }

        // Replaces any holder stored by an earlier show for the same id.
        final MaterialHolder holder = this.createRequestHolder(davinciId, viewClickCallback, null, callback);
        holder.setMaterialViewCompat(materialView);
        holder.setMaterialView(innerView);
        if (needReport) {
            bbase.getReporter().recordRequest(davinciId, displayId);
        }

        IEmbeddedMaterial embeddedMaterial = this.getEmbeddedMaterial(davinciId);
        if (embeddedMaterial != null) {
            if (sspExtras != null) {
                embeddedMaterial.setSSPExtras(sspExtras);
            }

            try {
                // The click listener set on the material is the one held by the holder just
                // stored, not the raw argument.
                embeddedMaterial.setOnMaterialClickListener(this.getClickListener(davinciId));
                materialView.bindMaterial(innerView, embeddedMaterial);
                if (needReport) {
                    bbase.getReporter().recordShown(davinciId, displayId, null);
                }

                if (callback != null) {
                    callback.onEmbeddedLoaded(embeddedMaterial);
                }
            } catch (Exception e) {
                // A failure while binding is reported to the listener as closed.
                if (callback != null) {
                    callback.onEmbeddedClosed();
                }

                e.printStackTrace();
            }
        } else {
            this.reportError(davinciId);
            // Nothing cached: request one and bind it once loading finishes
            this.requestMaterial(davinciId, new LoadMaterialCallBack() {
                @Override
                public void onFinished() {
                    // Listener and holder are fetched again by id, so if another show for this id
                    // replaced the holder while loading, that newer holder's views and listener
                    // are used.
                    EmbeddedListener embeddedListener = (CarrackManagerImpl.EmbeddedListener)CarrackManagerImpl.this.getCallback(davinciId);
                    MaterialHolder h = (MaterialHolder)CarrackManagerImpl.this.requestHolders.get(davinciId);
                    // A cleared holder or a holder missing its views ends the flow as closed.
                    if (h == null || h.getMaterialViewCompat() == null || holder.getMaterialView() == null) {
                        if (embeddedListener != null) {
                            embeddedListener.onEmbeddedClosed();
                        }

                        return;
                    }

                    // The material is fetched again after loading; if none is cached even now, the
                    // listener is told closed.
                    IEmbeddedMaterial material = CarrackManagerImpl.this.getEmbeddedMaterial(davinciId);
                    BBaseMaterialViewCompat materialViewCompat = h.getMaterialViewCompat();
                    if (material != null) {
                        material.setOnMaterialClickListener(CarrackManagerImpl.this.getClickListener(davinciId));
                        materialViewCompat.bindMaterial(h.getMaterialView(), material);
                        if (needReport) {
                            bbase.getReporter().recordShown(davinciId, displayId, null);
                        }

                        if (embeddedListener != null) {
                            embeddedListener.onEmbeddedLoaded(material);
                        }
                    } else if (embeddedListener != null) {
                        embeddedListener.onEmbeddedClosed();
                    }

                }

                @Override
                public void onFailed() {
                    // A failed load is reported to the listener as closed.
                    EmbeddedListener embeddedListener = (CarrackManagerImpl.EmbeddedListener)CarrackManagerImpl.this.getCallback(davinciId);
                    if (embeddedListener != null) {
                        embeddedListener.onEmbeddedClosed();
                    }

                }
            }, sspExtras);
        }

    }

    /**
     * Calls recordClick for the id and display id.
     */
    private static void reportImpression(int davinciId, String displayId) {
        bbase.getReporter().recordClick(davinciId, displayId, null);
    }

    public void showIncentiveMaterial(Context context, int davinciId, IIncentiveMaterialListener incentiveListener, OnMaterialClickListener onClickCallback, OnMaterialCloseListener onCloseCallback, IncentiveListener incentiveCallback, boolean needReport) {
        this.showIncentiveMaterial(context, davinciId, incentiveListener, onClickCallback, onCloseCallback, incentiveCallback, needReport, null);
    }

    /**
     * Follows the same shape as showEmbeddedMaterial, but shows a full-screen incentive material.
     * The context is stored on the holder so a delayed show can use it after loading finishes.
     */
    public void showIncentiveMaterial(Context context, int davinciId, IIncentiveMaterialListener incentiveListener, OnMaterialClickListener onClickCallback, OnMaterialCloseListener onCloseCallback, IncentiveListener incentiveCallback, boolean needReport, Map<String, Object> sspExtras) {
        this.reportRequest(davinciId);
        String displayId = DisplayUtils.md5(bbase.getToken() + StringDecoder.decode("") + System.currentTimeMillis());
        final OnMaterialClickListener clickCallback;
        if (onClickCallback == null) {
            clickCallback = () -> {
                reportShown(davinciId, displayId);
            };
        } else {
            clickCallback = onClickCallback;
        }

        final MaterialHolder holder = this.createRequestHolder(davinciId, clickCallback, onCloseCallback, incentiveCallback);
        holder.setContext(context);
        // The wrapped listener is what the delayed path later attaches; the cached path below
        // attaches the caller's listener directly instead.
        holder.setIncentiveListener(new IncentiveListenerProxy(incentiveListener));
        if (needReport) {
            bbase.getReporter().recordRequest(davinciId, displayId);
        }

        IIncentiveMaterial incentiveMaterial = this.getIncentiveMaterial(davinciId);
        if (incentiveMaterial != null) {
            if (sspExtras != null) {
                incentiveMaterial.setSSPExtras(sspExtras);
            }

            // clickCallback is never null here, because a default is filled in above.
            if (clickCallback != null) {
                incentiveMaterial.setOnMaterialClickListener(clickCallback);
            }

            if (onCloseCallback != null) {
                incentiveMaterial.setOnMaterialCloseListener(onCloseCallback);
            }

            if (incentiveListener != null) {
                incentiveMaterial.setIncentiveMaterialListener(incentiveListener);
            }

            // show runs before the shown record and before the loaded callback.
            incentiveMaterial.show(context);
            if (needReport) {
                bbase.getReporter().recordShown(davinciId, displayId, null);
            }

            if (incentiveCallback != null) {
                incentiveCallback.onIncentiveLoaded(incentiveMaterial);
            }
        } else {
            this.reportError(davinciId);
            // Nothing cached: request one and show it once loading finishes
            this.requestMaterial(davinciId, new LoadMaterialCallBack() {
                @Override
                public void onFinished() {
                    bbase.logWarn(StringDecoder.decode(""));
                    IncentiveListener incentiveListener = (CarrackManagerImpl.IncentiveListener)CarrackManagerImpl.this.getCallback(davinciId);
                    MaterialHolder h = (MaterialHolder)CarrackManagerImpl.this.requestHolders.get(davinciId);
                    // Without a stored holder or context there is nothing to show on, so the flow
                    // ends as closed.
                    if (h == null || h.getContext() == null) {
                        if (incentiveListener != null) {
                            incentiveListener.onIncentiveClosed();
                        }

                        return;
                    }

                    Context context = h.getContext();
                    IIncentiveMaterial incentiveMaterial = CarrackManagerImpl.this.getIncentiveMaterial(davinciId);
                    if (incentiveMaterial != null) {
                        // On the delayed path all three listeners come from the holder rather than
                        // from the original arguments.
                        incentiveMaterial.setOnMaterialClickListener(CarrackManagerImpl.this.getClickListener(davinciId));
                        incentiveMaterial.setOnMaterialCloseListener(CarrackManagerImpl.this.getCloseListener(davinciId));
                        incentiveMaterial.setIncentiveMaterialListener(CarrackManagerImpl.this.getIncentiveListener(davinciId));
                        incentiveMaterial.show(context);
                        if (needReport) {
                            bbase.getReporter().recordShown(davinciId, displayId, null);
                        }

                        if (incentiveListener != null) {
                            incentiveListener.onIncentiveLoaded(incentiveMaterial);
                        }
                    } else if (incentiveListener != null) {
                        incentiveListener.onIncentiveClosed();
                    }

                }

                @Override
                public void onFailed() {
                    // A failed load is logged and reported to the listener as closed.
                    bbase.logWarn(StringDecoder.decode(""));
                    IncentiveListener incentiveListener = (CarrackManagerImpl.IncentiveListener)CarrackManagerImpl.this.getCallback(davinciId);
                    if (incentiveListener != null) {
                        incentiveListener.onIncentiveClosed();
                    }

                }
            }, sspExtras);
        }

    }

    /**
     * Calls recordClick for the id and display id, the same as reportImpression.
     */
    private static void reportShown(int davinciId, String displayId) {
        bbase.getReporter().recordClick(davinciId, displayId, null);
    }

    @Override
    public void loadIncentive(Context context, int davinciId, IIncentiveMaterialListener incentiveListener, OnMaterialClickListener onClickCallback, OnMaterialCloseListener onCloseCallback, IncentiveListener incentiveCallback) {
        // This does more than load: it forwards to showIncentiveMaterial with reporting on.
        this.showIncentiveMaterial(context, davinciId, incentiveListener, onClickCallback, onCloseCallback, incentiveCallback, true);
    }

    @Override
    public void showSplash(int davinciId, String placementId, Activity context, ViewGroup container, ISplashListener callback) {
        // The placement id is recorded in the slot the other show calls use for the display id.
        this.reportRequest(davinciId);
        bbase.getReporter().recordRequest(davinciId, placementId);
        if (AdMediator.mediationManager != null) {
            AdMediator.mediationManager.requestAndShowSplashMaterial(davinciId, context, container, callback);
        } else if (callback != null) {
            callback.onError();
        }

    }

    /**
     * The answer comes back through onShown or onClosed. Once bbase is initialized, onShown means
     * offline or not activated, and onClosed means online and activated; for example, initialized,
     * online and not activated gives onShown. When the answer is deferred to initialization,
     * success gives onClosed and failure gives onShown, without checking network or activation.
     */
    @Override
    public void addListener(LifecycleListener listener) {
        boolean networkAvailable = false;

        try {
            // If the network check throws, the answer is deferred to the init callback instead.
            networkAvailable = DisplayUtils.isNetworkAvailable(bbase.getContext());
        } catch (Exception e) {
            bbase.carrack.addInitCallback(new bbase.InitCallback() {
                @Override
                public void onSuccess() {
                    if (listener != null) {
                        listener.onClosed();
                    }

                }

                @Override
                public void onFail() {
                    if (listener != null) {
                        listener.onShown();
                    }

                }
            });
            e.printStackTrace();
            return;
        }

        if (bbase.getInitStatus() != null && bbase.getInitStatus() != bbase.BBaseInitStatus.NONE) {
            if (!networkAvailable || !ActivationState.isActivated(bbase.getContext())) {
                if (listener != null) {
                    listener.onShown();
                }
            } else if (listener != null) {
                listener.onClosed();
            }
        } else {
            // Not initialized yet: defer the answer until initialization completes
            bbase.carrack.addInitCallback(new bbase.InitCallback() {
                @Override
                public void onSuccess() {
                    if (listener != null) {
                        listener.onClosed();
                    }

                }

                @Override
                public void onFail() {
                    if (listener != null) {
                        listener.onShown();
                    }

                }
            });
        }

    }

    @Override
    public String getPlacementId() {
        // Later checks take precedence over earlier ones
        String placementId = StringDecoder.decode("");
        // Unlike addListener, an exception from the network check here is not caught and reaches
        // the caller.
        boolean networkAvailable = DisplayUtils.isNetworkAvailable(bbase.getContext());
        if (!networkAvailable) {
            placementId = StringDecoder.decode("");
        }

        if (bbase.getInitStatus() == null || bbase.getInitStatus() == bbase.BBaseInitStatus.NONE) {
            placementId = StringDecoder.decode("");
        }

        if (!ActivationState.isActivated(bbase.getContext())) {
            // Offline and not activated together return this value, because the activation check
            // runs last.
            placementId = StringDecoder.decode("");
        }

        return placementId;
    }

    @Override
    public boolean isLoaded(int davinciId) {
        if (AdMediator.mediationManager != null) {
            // True only when the mediation manager holds a cached material for the id.
            return AdMediator.mediationManager.hasCache(davinciId);
        } else {
            bbase.logWarn(StringDecoder.decode(""));
            return false;
        }
    }

    /**
     * Even null callbacks are wrapped in proxies, so the holder always has non-null proxy objects.
     * A holder already stored for the id is overwritten without being released here.
     */
    private MaterialHolder createRequestHolder(int davinciId, OnMaterialClickListener viewClickCallback, OnMaterialCloseListener viewCloseCallback, BaseListener listener) {
        MaterialHolder holder = new MaterialHolder(davinciId, new MaterialClickProxy(viewClickCallback), new MaterialCloseProxy(viewCloseCallback), listener);
        this.requestHolders.put(davinciId, holder);
        return holder;
    }

    @Nullable
    private MaterialClickProxy getClickListener(int davinciId) {
        MaterialHolder holder = (MaterialHolder) this.requestHolders.get(davinciId);
        // Returns the holder's getShowCallback() value, or null when no holder is stored for the
        // id.
        return holder != null ? holder.getShowCallback() : null;
    }

    @Nullable
    private MaterialCloseProxy getCloseListener(int davinciId) {
        MaterialHolder holder = (MaterialHolder) this.requestHolders.get(davinciId);
        // Returns the holder's getClickCallback() value, or null when no holder is stored.
        return holder != null ? holder.getClickCallback() : null;
    }

    @Nullable
    private IIncentiveMaterialListener getIncentiveListener(int davinciId) {
        MaterialHolder holder = (MaterialHolder) this.requestHolders.get(davinciId);
        return holder != null ? holder.getIncentiveListener() : null;
    }

    /**
     * The cast is unchecked: if the stored listener is not the type the caller expects, a
     * ClassCastException is thrown at the caller's assignment, not here.
     */
    @Nullable
    private <T extends BaseListener> T getCallback(int davinciId) {
        MaterialHolder holder = (MaterialHolder) this.requestHolders.get(davinciId);
        return holder != null ? (T) holder.getListener() : null;
    }
}
