/*
 * Base popup that loads a popup material for one ad space through MediationManager and later shows
 * it. Optional SimpleCallbacks report the outcome, and events go to EventTracker2 and the data
 * collector. A request is gated by the interceptor chain's isShowable status, and a cache hit
 * skips loading. A show signals an opportunity, checks the status again, fetches a non-expired
 * material, wires click and close listeners, shows it, and then reports an impression. Every
 * tracked event carries the shared usageMap, and callbacks that are null are skipped.
 */
package com.eldedor.android.mediation.wrapper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.eldedor.android.mediation.api.IPopupMaterial;
import com.eldedor.android.mediation.api.LoadMaterialCallBack;
import com.eldedor.android.mediation.api.OnMaterialClickListener;
import com.eldedor.android.mediation.api.OnMaterialCloseListener;
import com.eldedor.android.mediation.sdk.MediationManager;
import com.eldedor.android.mediation.wrapper.interceptors.CompositeInterceptor;
import com.eldedor.android.mediation.wrapper.interceptors.NetworkInterceptor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import to.jp.df.download.Checks;
import to.jp.df.download.ConstructorMarker;
import to.jp.df.download.EventTracker2;
import to.jp.df.download.StringDecoder;

/**
 * Popup基类
 */
public class BasicPopup implements IBBaseMaterial {
    protected static final String TAG = StringDecoder.decode("");

    /**
     * The field has no initial value, so reading it before setContext throws through Checks
     * instead of returning null.
     */
    public final Context getContext() {
        Context ctx = context;
        if (ctx == null) {
            Checks.throwUninitializedPropertyAccessException(StringDecoder.decode(""));
        }
        return ctx;
    }

    public final void setContext(Context context) {
        Checks.checkParameterIsNotNull(context, StringDecoder.decode(""));
        this.context = context;
    }

    public final SimpleCallback getRequestCallback() {
        return requestCallback;
    }

    public final void setRequestCallback(SimpleCallback simpleCallback) {
        this.requestCallback = simpleCallback;
    }

    public final SimpleCallback getShowCallback() {
        return showCallback;
    }

    public final void setShowCallback(SimpleCallback showCallback) {
        this.showCallback = showCallback;
    }

    public final OnMaterialClickListener getClickListener() {
        return clickListener;
    }

    public final void setClickListener(OnMaterialClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public final OnMaterialCloseListener getCloseListener() {
        return closeListener;
    }

    public final void setCloseListener(OnMaterialCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public final int getAdSpace() {
        return adSpace;
    }

    public final void setAdSpace(int adSpace) {
        this.adSpace = adSpace;
    }

    public final HashMap<String, Object> getUsageMap() {
        return usageMap;
    }

    public final void setUsageMap(HashMap<String, Object> hashMap) {
        Checks.checkParameterIsNotNull(hashMap, StringDecoder.decode(""));
        this.usageMap = hashMap;
    }

    public final String getMaterialType() {
        return materialType;
    }

    /**
     * The type is also copied into usageMap, so later tracked events carry it. Passing null leaves
     * any earlier map entry in place.
     */
    public final void setMaterialType(String materialType) {
        this.materialType = materialType;
        if (materialType != null) {
            usageMap.put(MATERIAL_TYPE, materialType);
        }
    }

    /**
     * Exposes the shared main-looper Handler to helper classes such as the close listener.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(ConstructorMarker marker) {
            this();
        }

        protected final Handler getHANDLER() {
            return BasicPopup.HANDLER;
        }

        protected static void HANDLER$annotations() {
        }
    }

    public static final Companion Companion = new Companion(null);

    private static final String MATERIAL_TYPE = StringDecoder.decode("");
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread posts
     * them.
     */
    protected static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private int adSpace;

    public Context context;

    private SimpleCallback requestCallback;
    private SimpleCallback showCallback;
    /**
     * One mutable map is passed to every tracker call for this popup. addCustomUsageMap and
     * setMaterialType add to it, while recordShownFailed works on a copy.
     */
    private HashMap<String, Object> usageMap = new HashMap<>();

    private OnMaterialClickListener clickListener;
    private OnMaterialCloseListener closeListener;
    /**
     * Holds elapsedRealtime at the start of a load, so both load callbacks can compute a duration.
     * For example, a start of 1500 and a finish at 2300 gives 800 ms.
     */
    private long materialRequestTime;
    private String materialType;
    /**
     * All gates are held in one composite, and isShowable, opportunity and impression all delegate
     * to it.
     */
    private final CompositeInterceptor interceptor = new CompositeInterceptor();

    public BasicPopup() {
        // Every popup starts with a NetworkInterceptor, and interceptors added later are appended
        // to the composite.
        interceptor.add(new NetworkInterceptor());
    }

    protected final void onStartShowMaterial(IPopupMaterial iPopupMaterial) {
        Checks.checkParameterIsNotNull(iPopupMaterial, StringDecoder.decode(""));
    }

    @Override
    public void checkAndRequestMaterial() {
        MLog.INSTANCE.d(TAG, StringDecoder.decode("") + adSpace + StringDecoder.decode(""));
        String checkedShow = isShowable();
        // Only a status equal to the expected constant leads to a load. Any other status fails the
        // request callback without contacting MediationManager.
        boolean isMaterialShow = Checks.areEqual(StringDecoder.decode(""), checkedShow);
        if (isMaterialShow) {
            requestMaterial();
        } else {
            callFailNoNull$library_release(requestCallback);
        }
    }

    @Override
    public void requestMaterial() {
        // With a cached material, success is reported at once and no timing or data record is
        // produced.
        if (isCacheMaterial()) {
            MLog.INSTANCE.d(TAG, StringDecoder.decode("") + adSpace + StringDecoder.decode(""));
            callSuccessNoNull$library_release(requestCallback);
            return;
        }
        
        // The timestamp is taken before the request, so the recorded duration covers the whole
        // load.
        materialRequestTime = SystemClock.elapsedRealtime();
        // Both callbacks read getRequestCallback() when they fire, so a callback replaced while
        // the load is pending receives the result.
        MediationManager.getInstance().requestMaterial(adSpace, new LoadMaterialCallBack() {
            @Override
            public void onFinished() {
                MLog.INSTANCE.d(StringDecoder.decode(""), StringDecoder.decode("") + adSpace + StringDecoder.decode(""));
                Map<String, Object> mapFinish = new HashMap<>();
                // The elapsed milliseconds since materialRequestTime.
                mapFinish.put(StringDecoder.decode(""), SystemClock.elapsedRealtime() - materialRequestTime);
                mapFinish.put(StringDecoder.decode(""), StringDecoder.decode(""));
                MediationWrapper.INSTANCE.getDataCollector().record(StringDecoder.decode(""), mapFinish);
                callSuccessNoNull$library_release(getRequestCallback());
            }

            @Override
            public void onFailed() {
                MLog.INSTANCE.d(StringDecoder.decode(""), StringDecoder.decode("") + adSpace + StringDecoder.decode(""));
                Map<String, Object> mapFailed = new HashMap<>();
                mapFailed.put(StringDecoder.decode(""), SystemClock.elapsedRealtime() - materialRequestTime);
                mapFailed.put(StringDecoder.decode(""), StringDecoder.decode(""));
                MediationWrapper.INSTANCE.getDataCollector().record(StringDecoder.decode(""), mapFailed);
                callFailNoNull$library_release(getRequestCallback());
            }
        });
    }

    @Override
    public boolean isCacheMaterial() {
        return MediationManager.getInstance().hasCache(adSpace);
    }

    @Override
    public boolean checkAndShowMaterial() {
        MLog.INSTANCE.d(TAG, StringDecoder.decode("") + adSpace + StringDecoder.decode(""));
        EventTracker2.getInstance().trackEvent1(adSpace, usageMap);
        // Interceptors are told of the opportunity before the check, so they see every show
        // attempt, including ones they then refuse.
        interceptor.opportunity();
        String check = isShowable();
        boolean isShowSuccess = Checks.areEqual(StringDecoder.decode(""), check);
        if (isShowSuccess) {
            EventTracker2.getInstance().trackEvent2(adSpace, usageMap);
            //处理展示
            return showMaterial(adSpace);
        } else {
            // The rejection status string is recorded before the show callback fails.
            recordShownFailed(check);
            callFailNoNull$library_release(showCallback);
            return false;
        }
    }

    protected final void recordShownFailed(String check) {
        Checks.checkParameterIsNotNull(check, StringDecoder.decode(""));
        // The copy keeps the ad space and status out of the shared usageMap, which later events
        // reuse.
        Map<String, Object> mapNotShow = new HashMap<String, Object>(usageMap);
        mapNotShow.put(StringDecoder.decode(""), adSpace);
        mapNotShow.put(StringDecoder.decode(""), check);
        MediationWrapper.INSTANCE.getDataCollector().record(StringDecoder.decode(""), mapNotShow);
    }


    protected final void onShowMaterial(IPopupMaterial iPopupMaterial) {
        Checks.checkParameterIsNotNull(iPopupMaterial, StringDecoder.decode(""));
    }

    /**
     * The adSpace parameter shadows the field. The listeners and tracking in this method use the
     * parameter value.
     */
    @Override
    public boolean showMaterial(final int adSpace) {
        MLog.INSTANCE.d(TAG, StringDecoder.decode("") + adSpace + StringDecoder.decode(""));
        final IPopupMaterial materialShow = MediationManager.getInstance().fetchPopupMaterial(adSpace);
        // An expired material is handled like a missing one and takes the failure path below.
        if (materialShow != null && !materialShow.isExpired()) {
            onStartShowMaterial(materialShow);
            materialShow.setOnMaterialClickListener(new OnMaterialClickListener() {
                @Override
                public final void onMaterialClick() {
                    EventTracker2.getInstance().trackEvent4(adSpace, getUsageMap());
                    if (getClickListener() != null) {
                        getClickListener().onMaterialClick();
                    }
                }
            });
            materialShow.setOnMaterialCloseListener(new BasicPopup$showMaterial$2(this, adSpace, materialShow));
            // The order is: show, track, report success, then tell the interceptors of the
            // impression. So the interceptors only count a material that was actually shown.
            materialShow.showAsPopup();
            EventTracker2.getInstance().trackEvent3(adSpace, usageMap);
            callSuccessNoNull$library_release(showCallback);
            onShowMaterial(materialShow);
            interceptor.impression();
            MLog.INSTANCE.d(TAG, StringDecoder.decode("") + adSpace + StringDecoder.decode(""));
            return true;
        }
        MLog.INSTANCE.d(TAG, StringDecoder.decode("") + adSpace + StringDecoder.decode(""));
        recordShownFailed(StringDecoder.decode(""));
        // A fetched but expired material is destroyed, not left in place.
        if (materialShow != null) {
            materialShow.destroy();
        }
        callFailNoNull$library_release(showCallback);
        return false;
    }

    @Override
    public String isShowable() {
        return interceptor.canImpression();
    }

    /**
     * putAll overwrites keys already present, including the material type entry.
     */
    public final void addCustomUsageMap(HashMap<String, Object> customMap) {
        Checks.checkParameterIsNotNull(customMap, StringDecoder.decode(""));
        usageMap.putAll(customMap);
    }

    public final void addInterceptor(Interceptor interceptor) {
        Checks.checkParameterIsNotNull(interceptor, StringDecoder.decode(""));
        this.interceptor.add(interceptor);
    }

    public final void removeInterceptor(Interceptor interceptor) {
        Checks.checkParameterIsNotNull(interceptor, StringDecoder.decode(""));
        this.interceptor.remove(interceptor);
    }

    public final void addInterceptors(List<? extends Interceptor> interceptors) {
        Checks.checkParameterIsNotNull(interceptors, StringDecoder.decode(""));
        this.interceptor.addAll(interceptors);
    }

    /**
     * Fails silently when no callback is registered, and the same holds for the success helper
     * below.
     */
    public final void callFailNoNull$library_release(SimpleCallback callback) {
        if (callback != null) {
            callback.onFail();
        }
    }

    public final void callSuccessNoNull$library_release(SimpleCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    protected static final Handler getHANDLER() {
        return HANDLER;
    }

    /**
     * Popup一系列回调
     */
    public interface SimpleCallback {
        /**
         * Called when a load succeeds, a cache hit is found, or a material is shown.
         */
        void onSuccess();

        /**
         * Called when a gate refuses, a load fails, or no usable material is available to show.
         */
        void onFail();
    }
}
