/*
 * Keeps a queue of loaded ad materials for one placement served by one LoadImpl, and drives the
 * requests that fill it. startRequest, or startGroupRequest for loaders that share line items,
 * runs a LoadTask on the impression executor. The task checks platform availability, impression
 * and click limits and request caps. Its result then sets the loading state and posts a load
 * message to a LoaderHandler on the implementation's looper, where performLoad asks the LoadImpl
 * for materials and arms a timeout. The LoadImpl answers through the ILoadImplListener callbacks,
 * which enqueue materials, report fill and results, and end in finishLoad. peekMaterial,
 * getAvailableCount and pollMaterials each drop expired materials and recheck limits before
 * reading the queue, and polling can start an automatic refill.
 */
package com.eldedor.android.mediation.loader;

import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eldedor.android.mediation.api.IFunctionConfig;
import com.eldedor.android.mediation.api.IMediationDataCollector;
import com.eldedor.android.mediation.api.MaterialRequestType;
import com.eldedor.android.mediation.core.LoadedAd;
import com.eldedor.android.mediation.impl.ILoadImplListener;
import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.IPlatform;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.eldedor.android.mediation.impl.MaterialImpl;
import com.eldedor.android.mediation.sdk.ConfigEvent;
import com.eldedor.android.mediation.sdk.LoadTimeTracker;
import com.eldedor.android.mediation.sdk.MaterialFilter;
import com.eldedor.android.mediation.sdk.MediationManager;
import com.eldedor.android.mediation.sdk.PlatformChecker;
import com.eldedor.android.mediation.sdk.impression.ImpressionTasks;
import com.eldedor.android.mediation.utility.ClockUtils;
import com.eldedor.android.mediation.utility.DeviceInfoUtils;
import com.eldedor.android.mediation.utility.LogUtils2;
import com.eldedor.android.mediation.utility.SspReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import to.jp.df.download.EventReporter2;
import to.jp.df.download.StringDecoder;
import to.jp.df.download.ViewInfo;

public abstract class MaterialLoader implements ILoadImplListener, Comparable<Object> {
    /**
     * loadState uses TYPE_REQUEST (0) when idle or after a failed load, TYPE_REFILL (1) while a
     * load is in flight, and MSG_TIMEOUT (2) after a successful finish. LoaderHandler reuses 1 and
     * 2 as its message codes for load and timeout.
     */
    private static final int TYPE_REQUEST = 0;
    private static final int TYPE_REFILL = 1;
    private static final int MSG_TIMEOUT = 2;
    /**
     * Error codes handed to reportLoadEnd for a timed-out load, a load that got every requested
     * material, and a failure raised by the implementation.
     */
    private static final int ERROR_TIMEOUT = -2001;
    private static final int ERROR_LOADED_ALL = -2002;
    private static final int ERROR_LOAD_EXCEPTION = -2003;
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    public boolean enabled = true;
    public String trackingId;
    public MaterialRequestType requestType = MaterialRequestType.REAL_TIME;
    LoadCallback listener;
    /**
     * Device params of the current load; they are merged into the load result event and attached
     * to each material created during that load.
     */
    Map<String, Object> customParams;
    /**
     * Extra params of the current load; they are attached to request and fill reports and to
     * materials, and an automatic refill from pollMaterials passes them on again.
     */
    Map<String, Object> extras;
    /**
     * Record created by EventReporter2.createRecord when a load starts; reportLoadEnd closes it
     * with the fill count and error code.
     */
    protected ViewInfo sspSession;
    protected ConfigEvent placementConfig;
    /**
     * Starts as the constructor's priority argument and is part of getImpressionKey, so it selects
     * which impression and click counters apply to this loader.
     */
    protected int index;
    /**
     * FIFO of materials ready to show; peek and poll read from the head, so the oldest material
     * goes out first.
     */
    ConcurrentLinkedQueue<LoadedAd> materialQueue = new ConcurrentLinkedQueue<>();
    protected LoadImpl loadImpl;
    private String placementId;
    /**
     * Line item this loader requests; onLoadSucceed can swap it with another group member when
     * that member's line item filled instead.
     */
    private String currentLineItemId;
    private LoaderHandler handler;
    /**
     * Loaders sharing one request, set by startGroupRequest; the first entry's line item decides
     * which materials removeExpired(true) keeps.
     */
    private ArrayList<MaterialLoader> groupLoaders;
    /**
     * Ordering key used by compareWith; the constructor does not set it, so it stays 0 until
     * setPriority is called.
     */
    private int priority;
    private int loadState = TYPE_REQUEST;
    private boolean autoRefill = true;
    protected long refreshInterval = 0;
    /**
     * needCount is how many materials the load asked for, loadedCount how many arrived,
     * pendingCount how many are still missing; the load keeps requesting while pendingCount is
     * above 0.
     */
    private int needCount = 0;
    private int loadedCount = 0;
    private int pendingCount = 0;
    /**
     * A limit or interval of 0 or less turns that check off; checkImpressionLimits skips the
     * counters when all four are off.
     */
    private int impressionInterval = 0;
    private int impressionLimit = 0;
    private int clickLimit = 0;
    private int clickInterval = 0;
    /**
     * Wall-clock start of the current load; reportLoadResult and reportFill reset it to 0 after
     * using it, so each reports its timing once per load.
     */
    long requestStartTime = 0;
    /**
     * elapsedRealtime at load start, used for durations; 0 means no load is being timed.
     */
    private long loadStartTime = 0;
    protected int fillTarget = 0;
    private String searchId = null;
    /**
     * Request cap of capLimit requests within capHours hours; with both at 0 or less, isCapped
     * skips the lookup.
     */
    private int capLimit = 0;
    private int capHours = 0;
    private String loadedLineItemId;
    /**
     * ecpmPending is set at load start when the implementation supports eCPM updates and cleared
     * by the first eCPM callback; fallbackEcpm stands in whenever ecpm is 0 or less.
     */
    private boolean ecpmPending = false;
    private double ecpm = 0;
    private double fallbackEcpm = 0;
    private boolean sortByEcpm = false;

    /**
     * Registers this loader as the implementation's listener so every load callback arrives here;
     * the priority argument is stored as index, not as priority.
     */
    public MaterialLoader(ConfigEvent placementConfig, LoadImpl loadImplementation, String placementID, int priority) {
        this.placementConfig = placementConfig;
        this.loadImpl = loadImplementation;
        this.loadImpl.setLoadImplListener(this);
        this.index = priority;
        this.placementId = placementID;
    }

    /**
     * Base params shared by the data collector events; the group's line item ids are joined and
     * added only when the group has at least one entry.
     */
    private HashMap<String, Object> buildReportParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put(StringDecoder.decode(""), placementConfig.functionId);
        params.put(StringDecoder.decode(""), getPlacementId());
        params.put(StringDecoder.decode(""), getLoaderType().getName());
        String[] lineItems = getGroupLineItemIds();
        if (lineItems != null && lineItems.length > 0) {
            String joined = TextUtils.join(StringDecoder.decode(""), lineItems);
            params.put(StringDecoder.decode(""), joined);
        }
        return params;
    }

    /**
     * Converts the hour window to milliseconds for the shared impression controller. For example,
     * a limit of 5 over 24 hours passes 5 and 86,400,000 ms to isRequestCapped.
     */
    private boolean isCapped() {
        int limit = capLimit;
        int hours = capHours;
        if (limit <= 0 && hours <= 0) {
            return false;
        }
        long windowMs = TimeUnit.HOURS.toMillis((long) hours);
        return MediationManager.sImpressionController.isRequestCapped(getImpressionKey(), getLoaderType().getName(), getPlacementKey(), limit, windowMs);
    }

    /**
     * Created on first use and bound to the looper from getLooper2, so load and timeout messages
     * and all posted runnables run on that one thread.
     */
    private LoaderHandler getHandler() {
        if (handler == null) {
            handler = new LoaderHandler(this);
        }
        return handler;
    }

    /**
     * Prefers the implementation's own looper, and otherwise uses the shared thread kept per
     * loader type by LoaderThreads.
     */
    Looper getLooper2() {
        if (loadImpl.getLooper() != null) {
            return loadImpl.getLooper();
        }
        return LoaderThreads.getThread(getLoaderType()).getLooper();
    }

    /**
     * Each request gets a fresh LoaderContext around the host context, so the implementation sees
     * that wrapper's receiver and activity handling.
     */
    private Context getWrappedContext() {
        return new LoaderContext(MediationManager.sHostContext);
    }

    @Override
    public void onLoadFailed(String msg) {
        // A failure given only a message is reported with ERROR_LOAD_EXCEPTION.
        onLoadFailed(ERROR_LOAD_EXCEPTION, msg);
    }

    @Override
    public void onLoadFailed(Throwable t) {
        // The exception becomes the failure detail as its simple class name followed by its
        // message.
        onLoadFailed(ERROR_LOAD_EXCEPTION, t.getClass().getSimpleName() + " " + t.getMessage());
    }

    @Override
    public void onLoadSucceed(MaterialImpl material) {
        // A single material is wrapped in a one-element list so that one path handles every
        // successful load.
        ArrayList<MaterialImpl> list = new ArrayList<>();
        list.add(material);
        onLoadSucceed(list);
    }

    @Override
    public void onLoadFailed(int reason) {
        onLoadFailed(reason, null);
    }

    /**
     * A timeout message that arrives after the load already ended finds the loader no longer
     * loading and does nothing. Otherwise the load ends as a failure reported with zero filled,
     * and the implementation is told about the timeout.
     */
    private void handleTimeout() {
        if (loadState == TYPE_REFILL) {
            String token = StringDecoder.decode("");
            reportLoadEnd(ERROR_TIMEOUT, needCount, 0, token);
            finishLoad(false);
            notifyLoaderTimeOut();
        }
    }

    /**
     * Applies two layers of limits, and any failed check returns false. When the config asks for
     * it, the function-wide limits for all platforms are checked first, then the limits for this
     * platform, and each impression or click pair is skipped when both of its values are 0 or
     * less. After that come the loader's own limits: per placement when the loader type needs a
     * placement, otherwise per loader type. At that step both the impression check and the click
     * check must pass.
     */
    private boolean checkImpressionLimits() {
        boolean allowed = false;
        if (placementConfig.checkFunctionLimits) {
            IFunctionConfig config = MediationManager.getInstance().getCurrentFunctionConfig(placementConfig.functionId);
            String platformName = getLoaderType().getPlatform().getName();
            int impU = config.getImpressionLimitForAll();
            int impT = config.getImpressionIntervalForAll();
            int clickU = config.getClickLimitForAll();
            int clickT = config.getClickIntervalForAll();
            if (impU > 0 || impT > 0) {
                if (!MediationManager.sImpressionController.checkImpressionsForAll(getImpressionKey(), impU, impT))
                    return false;
            }
            if (clickU > 0 || clickT > 0) {
                if (!MediationManager.sImpressionController.checkClicksForAll(getImpressionKey(), clickU, clickT))
                    return false;
            }
            impU = config.getImpressionLimit(platformName);
            impT = config.getImpressionInterval(platformName);
            clickU = config.getClickLimit(platformName);
            clickT = config.getClickInterval(platformName);
            if (impU > 0 || impT > 0) {
                if (!MediationManager.sImpressionController.checkPlatformImpressions(getImpressionKey(), platformName, impU, impT))
                    return false;
            }
            if (clickU > 0 || clickT > 0) {
                if (!MediationManager.sImpressionController.checkPlatformClicks(getImpressionKey(), platformName, clickU, clickT))
                    return false;
            }
        }
        int impU = impressionLimit;
        int impT = impressionInterval;
        int clickU = clickLimit;
        int clickT = clickInterval;
        if (impU <= 0 && impT <= 0 && clickT <= 0 && clickU <= 0) {
            return true;
        }
        IMaterialLoaderType loaderType = getLoaderType();
        if (loaderType.needPlacement()) {
            if (MediationManager.sImpressionController.checkPlacementImpressions(getImpressionKey(), loaderType.getName(), getPlacementKey(), impU, impT) && MediationManager.sImpressionController.checkPlacementClicks(getImpressionKey(), loaderType.getName(), getPlacementKey(), clickT, clickU)) {
                allowed = true;
            }
        } else if (MediationManager.sImpressionController.checkLoaderImpressions(getImpressionKey(), loaderType.getName(), impU, impT) && MediationManager.sImpressionController.checkLoaderClicks(getImpressionKey(), loaderType.getName(), clickT, clickU)) {
            allowed = true;
        }
        return allowed;
    }

    /**
     * Returns the other group members to idle after startGroupRequest marked them loading, and
     * leaves this loader's own state unchanged.
     */
    private void resetGroupState() {
        if (groupLoaders != null) {
            for (MaterialLoader loader : groupLoaders) {
                if (loader != this) {
                    loader.loadState = TYPE_REQUEST;
                }
            }
        }
    }

    /**
     * Used when a load ends without a request being made; onEcpmUpdated only stores the value
     * while an eCPM update is pending.
     */
    private void notifyEcpm() {
        double value = ecpm;
        if (value <= 0) {
            onEcpmUpdated(fallbackEcpm);
        } else {
            onEcpmUpdated(value);
        }
    }

    /**
     * Posts MoreMaterialRunnable while the load is still running, so more material can be
     * signalled before finishLoad.
     */
    private void postFinish() {
        getHandler().post(new MoreMaterialRunnable(this));
        if (MediationManager.sDebugMode) {
            LogUtils2.warn(placementConfig, getLogTag() + StringDecoder.decode(""));
        }
    }

    @Override
    public int compareTo(@NonNull Object o) {
        // The cast means comparing against anything other than a MaterialLoader throws
        // ClassCastException.
        return compareWith((MaterialLoader) o);
    }

    public final long getLatestRequestTime() {
        // Newest request time among the queued materials, or 0 when the queue is empty.
        long latest = 0;
        for (LoadedAd material : materialQueue) {
            long time = material.getRequestTime();
            if (time > latest) {
                latest = time;
            }
        }
        return latest;
    }

    public String getLineItemId2() {
        return currentLineItemId;
    }

    public String getLoadedLineItemId() {
        return loadedLineItemId;
    }

    public String getLogTag() {
        return getLoaderType().getName() + StringDecoder.decode("") + getPlacementKey() + StringDecoder.decode("");
    }

    public IMaterialLoaderType getLoaderType() {
        return loadImpl.getLoaderType();
    }

    /**
     * Expired materials are dropped first, and reaching an impression or click limit reports 0
     * even when materials are queued.
     */
    public int getAvailableCount() {
        removeExpired(false);
        if (!checkImpressionLimits()) {
            return 0;
        }
        return materialQueue.size();
    }

    public boolean isTimeOutSupported() {
        return loadImpl.supportTimeOut();
    }

    public long getTimeOutTime() {
        return loadImpl.getMaxTimeOutTime();
    }

    public boolean isEcpmPending() {
        return ecpmPending;
    }

    public boolean isLoading() {
        return loadState == TYPE_REFILL;
    }

    public final String getNotMetReason() {
        // The device environment check comes before the implementation's own reason and takes
        // precedence over it.
        if (!DeviceInfoUtils.isEnvironmentReady(MediationManager.sHostContext)) {
            String token = StringDecoder.decode("");
            return token;
        }
        return loadImpl.notMetCondition();
    }

    @Override
    public void onEcpmUpdateFailed() {
        // Only a pending update is resolved, by falling back to fallbackEcpm, so a failure after
        // the value was settled changes nothing.
        if (ecpmPending) {
            ecpm = fallbackEcpm;
            ecpmPending = false;
            if (MediationManager.sDebugMode) {
                LogUtils2.info(placementConfig, getLogTag() + StringDecoder.decode(""));
            }
        }
    }

    @Override
    public void onEcpmUpdated(double ecpm) {
        // Only the first value after a load starts is stored; later updates are ignored until the
        // next load sets ecpmPending again.
        if (ecpmPending) {
            this.ecpm = ecpm;
            ecpmPending = false;
            if (MediationManager.sDebugMode) {
                LogUtils2.info(placementConfig, getLogTag() + StringDecoder.decode("") + fallbackEcpm + StringDecoder.decode("") + ecpm);
            }
        }
    }

    public void notifyLoaderTimeOut() {
        loadImpl.onTimeOut();
    }

    /**
     * Leaves the material in the queue and returns null when a limit is reached or the queue is
     * empty.
     */
    public final LoadedAd peekMaterial() {
        removeExpired(false);
        if (!checkImpressionLimits()) {
            if (MediationManager.sDebugMode) {
                LogUtils2.warn(placementConfig, StringDecoder.decode(""));
            }
            return null;
        }
        return materialQueue.peek();
    }

    public String getPlacementId() {
        // Falls back to the function id when no placement id is set, for example "12" for function
        // 12, while getPlacementKey returns the raw value, which may be null.
        return TextUtils.isEmpty(placementId) ? String.valueOf(placementConfig.functionId) : placementId;
    }

    protected String getPlacementKey() {
        return placementId;
    }

    private void reportFill(int count) {
        // Fill report of type 2 with the number of materials; the response time is measured from
        // requestStartTime, which is then reset.
        SspReport data = new SspReport(2, placementConfig.functionId, getSspId(), getSearchId(), placementId, trackingId, null);
        data.adn = count;
        if (extras != null) {
            data.extras = extras;
        }
        if (requestStartTime > 0) {
            data.responseTime = ClockUtils.currentTimeMillis() - requestStartTime;
            requestStartTime = 0;
        }
        data.sendSSP();
    }

    private void reportRequest(int count) {
        // Request report of type 1 carrying the number of materials asked for.
        SspReport data = new SspReport(1, placementConfig.functionId, getSspId(), getSearchId(), placementId, trackingId, null);
        data.adn = count;
        if (extras != null) {
            data.extras = extras;
        }
        data.sendSSP();
    }

    protected int getSspId() {
        return loadImpl.getSSPId();
    }

    public String getSearchId() {
        // Created once from the function id and kept until setSearchId replaces it.
        if (searchId == null) {
            searchId = DeviceInfoUtils.createSearchId(placementConfig.functionId);
        }
        return searchId;
    }

    @Override
    public void recordErrorCode(String key, int code) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(StringDecoder.decode(""), placementConfig.functionId);
        params.put(StringDecoder.decode(""), index);
        params.put(StringDecoder.decode(""), getLoaderType().getName());
        params.put(StringDecoder.decode(""), getPlacementKey());
        params.put(StringDecoder.decode(""), code);
        // Internal placements go to the internal collector, and all others go to the regular one.
        if (placementConfig.internal) {
            MediationManager.sDataCollect.recordInternalData(key, params);
        } else {
            MediationManager.sDataCollect.recordData(key, params);
        }
    }

    @Nullable
    protected String[] getGroupLineItemIds() {
        // Ids are in group order, and an entry is null for a member with no line item set.
        if (groupLoaders != null) {
            String[] ids = new String[groupLoaders.size()];
            for (int i = 0; i < groupLoaders.size(); i++) {
                ids[i] = groupLoaders.get(i).currentLineItemId;
            }
            return ids;
        }
        return null;
    }

    // Drops expired materials and, if asked, those of another line item than the group's first
    private void removeExpired(boolean logExpired) {
        ArrayList<LoadedAd> expiredList = new ArrayList<>();
        String firstLineItemId = null;
        if (groupLoaders != null && !groupLoaders.isEmpty()) {
            MaterialLoader first = groupLoaders.get(0);
            if (first != null) {
                firstLineItemId = first.currentLineItemId;
            }
        }
        // Expired materials are destroyed before removal. With logExpired, materials of another
        // line item than the group's first are removed without being destroyed. For example, with
        // first line item A, a material for B is dropped, while one with an empty line item id
        // stays. Removal runs after the loop, over the collected list.
        for (LoadedAd material : materialQueue) {
            if (material.isExpired()) {
                material.destroy();
                expiredList.add(material);
            }
            if (logExpired && firstLineItemId != null && !TextUtils.isEmpty(material.getLineItemId()) && !TextUtils.equals(material.getLineItemId(), firstLineItemId)) {
                expiredList.add(material);
            }
        }
        materialQueue.removeAll(expiredList);
    }

    /**
     * Records the load duration, cancels the pending timeout, sets the final state and posts the
     * outcome runnable to the handler. Success sets state 2 and failure sets state 0, and either
     * way isLoading turns false.
     */
    private void finishLoad(boolean success) {
        if (loadStartTime > 0) {
            long duration = SystemClock.elapsedRealtime() - loadStartTime;
            LoadTimeTracker.recordDuration(placementConfig.functionId, getPlacementKey(), duration);
        }
        loadStartTime = 0;
        getHandler().removeMessages(MSG_TIMEOUT);
        if (success) {
            loadState = MSG_TIMEOUT;
            getHandler().post(new LoadSuccessRunnable(this));
            if (MediationManager.sDebugMode) {
                LogUtils2.verbose(placementConfig, getLogTag() + StringDecoder.decode(""));
            }
        } else {
            loadState = TYPE_REQUEST;
            getHandler().post(new LoadFailureRunnable(this));
            if (MediationManager.sDebugMode) {
                LogUtils2.warn(placementConfig, getLogTag() + StringDecoder.decode(""));
            }
        }
    }

    /**
     * With eCPM sorting, higher eCPM comes first: 2.5 against 1.0 gives -1, so this loader sorts
     * earlier. Equal eCPM, or sorting turned off, falls back to ascending priority, so 1 against 3
     * gives -2.
     */
    public int compareWith(@NonNull MaterialLoader other) {
        if (sortByEcpm) {
            double diff = getEcpm() - other.getEcpm();
            if (diff > 0) {
                return -1;
            } else if (diff < 0) {
                return 1;
            } else {
                return priority - other.priority;
            }
        }
        return priority - other.priority;
    }

    @Override
    public void onLoadFailed(int code, String msg) {
        // The group reset, the result report and the failed-request counter run even for a late
        // callback; the counter is updated on the impression executor.
        resetGroupState();
        int adnCode = code;
        reportLoadResult(false, adnCode);
        new LoadFailedTask().executeOnExecutor(ImpressionTasks.executor, getImpressionKey(), getLoaderType().getName(), getPlacementKey());
        // When no load is in flight, the failure is only recorded as an event.
        if (loadState != TYPE_REFILL) {
            IMediationDataCollector dc = MediationManager.sDataCollect;
            HashMap<String, Object> data = buildReportParams();
            dc.recordData(StringDecoder.decode(""), data);
            return;
        }
        if (MediationManager.sDebugMode) {
            if (TextUtils.isEmpty(msg)) {
                LogUtils2.info(placementConfig, getLogTag() + StringDecoder.decode("") + code);
            } else {
                LogUtils2.info(placementConfig, getLogTag() + StringDecoder.decode("") + code + StringDecoder.decode("") + msg);
            }
        }
        HashMap<String, Object> data = buildReportParams();
        data.put(StringDecoder.decode(""), code);
        MediationManager.sDataCollect.recordData(StringDecoder.decode(""), data);
        // A failure still counts as success when usable materials remain queued, and it is then
        // reported with the loadedCount gathered so far.
        if (getAvailableCount() > 0) {
            reportLoadEnd(code, needCount, loadedCount, msg);
            finishLoad(true);
        } else {
            reportLoadEnd(code, needCount, 0, msg);
            finishLoad(false);
        }
    }

    @Override
    public void onLoadSucceed(List<MaterialImpl> materials) {
        boolean added = false;
        // Expects at least one material, since the first entry's line item is read without a size
        // check.
        loadedLineItemId = materials.get(0).getLineItemId();
        if (groupLoaders != null) {
            resetGroupState();
            if (!TextUtils.isEmpty(loadedLineItemId) && !TextUtils.isEmpty(currentLineItemId) && !TextUtils.equals(loadedLineItemId, currentLineItemId)) {
                // The filled line item belongs to another loader of the group: swap priority and line item with it
                int swapIndex = -1;
                for (int i = 0; i < groupLoaders.size(); i++) {
                    MaterialLoader candidate = groupLoaders.get(i);
                    if (candidate != this && TextUtils.equals(loadedLineItemId, candidate.getLineItemId2())) {
                        swapIndex = i;
                        break;
                    }
                }
                // For example, this loader at priority 1 filling the line item of a member at
                // priority 3 leaves this loader at 3 and the member at 1, and their line items are
                // exchanged. Ordering and matchesPlacement then follow the line item that actually
                // filled.
                if (swapIndex != -1) {
                    int savedPriority = priority;
                    MaterialLoader swapLoader = groupLoaders.get(swapIndex);
                    priority = swapLoader.priority;
                    swapLoader.setPriority(savedPriority);
                    String logMsg = StringDecoder.decode("") + priority + StringDecoder.decode("") + swapLoader.priority;
                    LogUtils2.debug(StringDecoder.decode(""), logMsg);
                    String tempId = currentLineItemId;
                    currentLineItemId = swapLoader.currentLineItemId;
                    swapLoader.currentLineItemId = tempId;
                }
            }
        }
        // Materials that arrive when no load is in flight are destroyed and recorded, never
        // queued.
        if (loadState != TYPE_REFILL) {
            for (MaterialImpl mat : materials) {
                mat.destroy();
                IMediationDataCollector dc = MediationManager.sDataCollect;
                HashMap<String, Object> data = buildReportParams();
                dc.recordData(StringDecoder.decode(""), data);
            }
            return;
        }
        // The batch size is subtracted from the pending count: asking for 3 and receiving 2 leaves
        // 1, which the next load message requests.
        pendingCount -= materials.size();
        if (MediationManager.sDebugMode) {
            LogUtils2.info(placementConfig, getLogTag() + StringDecoder.decode("") + materials.size());
            if (materials.size() > 1 && !TextUtils.isEmpty(loadedLineItemId)) {
                LogUtils2.verbose(placementConfig, getLogTag() + StringDecoder.decode("") + loadedLineItemId + StringDecoder.decode(""));
            }
        }
        if (materialQueue.isEmpty()) ;
        for (MaterialImpl mat : materials) {
            if (addMaterial(mat)) {
                added = true;
            }
        }
        reportLoadResult(true, 0);
        reportFill(materials.size());
        HashMap<String, Object> data = buildReportParams();
        data.put(StringDecoder.decode(""), materials.size());
        data.put(StringDecoder.decode(""), loadedLineItemId);
        MediationManager.sDataCollect.recordData(StringDecoder.decode(""), data);
        loadedCount += materials.size();
        new LoadSucceededTask().executeOnExecutor(ImpressionTasks.executor, getImpressionKey(), getLoaderType().getName(), getPlacementKey());
        // While materials are still missing, listeners hear of the new material and the loader
        // sends another load message; the second flag carries whether this is an auto refill,
        // which performLoad reports.
        if (pendingCount > 0) {
            if (added) {
                postFinish();
            }
            getHandler().sendLoadMessage(false, MaterialRequestType.AUTO_REFILL.equals(requestType));
        } else {
            String allLoadedMsg = StringDecoder.decode("");
            // Getting everything requested is reported with ERROR_LOADED_ALL and then treated as a
            // successful finish.
            reportLoadEnd(ERROR_LOADED_ALL, needCount, loadedCount, allLoadedMsg);
            finishLoad(true);
        }
    }

    public void setSearchId(String id) {
        searchId = id;
    }

    public void setRefreshInterval(int interval) {
        // Minutes to milliseconds, so 5 becomes 300,000.
        refreshInterval = interval * 60 * 1000L;
    }

    public void setCapLimits(int limit, int hours) {
        capLimit = limit;
        capHours = hours;
    }

    /**
     * The argument order here is interval then limit, the reverse of setClickLimits.
     */
    public void setImpressionLimits(int interval, int limit) {
        impressionInterval = interval;
        impressionLimit = limit;
    }

    /**
     * Runs on the handler thread. It reports and records the request for pendingCount materials,
     * hands the wrapped context to the implementation, and then arms the timeout, which finishLoad
     * clears.
     */
    private void performLoad(boolean isRefill, boolean autoRefill) {
        reportRequest(pendingCount);
        if (MediationManager.sDebugMode) {
            LogUtils2.verbose(placementConfig, getLogTag() + StringDecoder.decode(""));
        }
        HashMap<String, Object> data = buildReportParams();
        data.put(StringDecoder.decode(""), pendingCount);
        data.put(StringDecoder.decode(""), autoRefill);
        MediationManager.sDataCollect.recordData(StringDecoder.decode(""), data);
        requestMediation(getWrappedContext(), pendingCount, isRefill);
        if (isTimeOutSupported()) {
            getHandler().sendTimeout(getTimeOutTime());
        }
    }

    public void destroy() {
        // Destroys the implementation and every queued material, then empties the queue.
        loadImpl.destroy();
        for (LoadedAd material : materialQueue) {
            material.destroy();
        }
        materialQueue.clear();
    }

    public int getPriority() {
        return priority;
    }

    public double getEcpm() {
        return ecpm > 0 ? ecpm : fallbackEcpm;
    }

    public void setSortByEcpm(boolean enabled) {
        sortByEcpm = enabled;
    }

    public void setIndex(int index) {
        // Queued materials are updated too, so they keep the same loader index; the impression key
        // changes along with it.
        for (LoadedAd material : materialQueue) {
            material.loaderIndex = index;
        }
        this.index = index;
    }

    /**
     * Newest load time among the queued materials, or 0 when the queue is empty.
     */
    public final long getLatestLoadTime() {
        long latest = 0;
        for (LoadedAd material : materialQueue) {
            long time = material.getLoadTime();
            if (time > latest) {
                latest = time;
            }
        }
        return latest;
    }

    public void setCurrentLineItemId(String id) {
        currentLineItemId = id;
    }

    protected String getImpressionKey() {
        // Counters are kept per function id and index, so changing the index moves the loader onto
        // other counters.
        return placementConfig.functionId + StringDecoder.decode("") + index;
    }

    public void clearLoadedLineItemId() {
        loadedLineItemId = null;
    }

    public void setLoadCallback(LoadCallback cb) {
        // The callback is set by a runnable on the handler thread, in order with the other posted
        // runnables.
        getHandler().post(new SetCallbackRunnable(this, cb));
    }

    public int getMaxCacheCount() {
        return 0;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setFillTarget(int count) {
        fillTarget = count;
    }

    /**
     * Pushes the search id, choice placement, template size and line items into the implementation
     * before each request, so every request carries current values.
     */
    public void requestMediation(Context context, int fillCount, boolean checked) {
        if (!loadImpl.supportEcpmUpdate()) {
            onEcpmUpdated(fallbackEcpm);
        }
        loadImpl.setSearchId(getSearchId());
        loadImpl.setChoicePlacement(placementConfig.choicePlacement);
        loadImpl.setTemplateSize(MediationManager.getInstance().getTemplateMaterialSize(placementConfig.functionId));
        loadImpl.setCurrentLineItemId(currentLineItemId);
        loadImpl.setGroupLineItemIds(getGroupLineItemIds());
        Map<String, Object> extraParams = MediationManager.getInstance().getExtraParams(placementConfig.functionId);
        loadImpl.requestMediation(context, fillCount, checked, extraParams);
    }

    /**
     * Other group members are marked loading, emptied and lose their own group lists. While marked
     * loading, their LoadTask results return early and polling does not refill them, so the
     * group's results come through this loader.
     */
    public final void startGroupRequest(Context context, MaterialRequestType requestType, boolean isRefill, Map<String, Object> deviceParams, ArrayList<MaterialLoader> group, Map<String, Object> extraCustom) {
        groupLoaders = group;
        startRequest(context, requestType, isRefill, deviceParams, extraCustom);
        for (MaterialLoader loader : groupLoaders) {
            if (loader != this) {
                loader.loadState = TYPE_REFILL;
                loader.materialQueue.clear();
                if (loader.groupLoaders != null) {
                    loader.groupLoaders.clear();
                }
            }
        }
    }

    public final void startRequest(Context context, MaterialRequestType requestType, boolean isRefill, Map<String, Object> deviceParams, Map<String, Object> extraCustom) {
        // Materials of other line items are dropped first, so the need count in LoadTask only
        // counts materials that still match.
        removeExpired(true);
        new LoadTask(requestType, isRefill, deviceParams, extraCustom).executeOnExecutor(ImpressionTasks.executor);
    }

    /**
     * Skipped when no load timing is active, and it resets requestStartTime so that a load's
     * result is reported once.
     */
    private void reportLoadResult(boolean success, int errorCode) {
        if (requestStartTime <= 0) {
            return;
        }
        HashMap<String, Object> data = new HashMap<>();
        data.put(StringDecoder.decode(""), placementConfig.functionId);
        data.put(StringDecoder.decode(""), getLoaderType().getName());
        if (!TextUtils.isEmpty(getPlacementKey())) {
            data.put(StringDecoder.decode(""), getPlacementKey());
        }
        data.put(StringDecoder.decode(""), MediationManager.getInstance().getMediationConfigVersionTimestamp(placementConfig.functionId));
        data.put(StringDecoder.decode(""), success);
        data.put(StringDecoder.decode(""), errorCode);
        long elapsed = System.currentTimeMillis() - requestStartTime;
        data.put(StringDecoder.decode(""), elapsed);
        data.put(StringDecoder.decode(""), DeviceInfoUtils.isDeviceStateOn(MediationManager.sHostContext));
        data.put(StringDecoder.decode(""), DeviceInfoUtils.isDeviceFlagSet(MediationManager.sHostContext));
        data.put(StringDecoder.decode(""), requestType.getTypeName());
        if (customParams != null) {
            data.putAll(customParams);
        }
        MediationManager.getInstance().recordCacheCount(data);
        if (placementConfig.internal) {
            MediationManager.sDataCollect.recordInternalData(StringDecoder.decode(""), data);
        } else {
            MediationManager.sDataCollect.recordData(StringDecoder.decode(""), data);
        }
        requestStartTime = 0;
    }

    private void reportLoadEnd(int errorCode, int total, int fillCount, String detail) {
        // The record from load start is always closed, while the usage event and duration are
        // recorded only when optional usage is enabled.
        EventReporter2.finishRecord(sspSession, fillCount, errorCode, detail);
        if (MediationManager.sUtility.optionalUsageEnabled()) {
            HashMap<String, Object> data = new HashMap<>();
            data.put(StringDecoder.decode(""), placementConfig.functionId);
            data.put(StringDecoder.decode(""), getPlacementKey());
            long elapsed = SystemClock.elapsedRealtime() - loadStartTime;
            data.put(StringDecoder.decode(""), elapsed);
            data.put(StringDecoder.decode(""), total);
            data.put(StringDecoder.decode(""), fillCount);
            data.put(StringDecoder.decode(""), errorCode);
            MediationManager.sDataCollect.recordData(StringDecoder.decode(""), data);
            LoadTimeTracker.recordDuration(placementConfig.functionId, getPlacementKey(), elapsed);
        }
    }

    /**
     * Wraps the raw material with the subclass's createMaterial and stamps it with this load's
     * context before queueing it; this class always returns true.
     */
    boolean addMaterial(MaterialImpl material) {
        LoadedAd ad = createMaterial(material);
        if (material.getSearchId() != null) {
            ad.setSearchId(material.getSearchId());
        }
        ad.loadedTime = ClockUtils.currentTimeMillis();
        ad.placementId = getPlacementKey();
        ad.loaderType = getLoaderType();
        ad.trackingId = trackingId;
        ad.requestType = requestType;
        ad.customParams = customParams;
        ad.setSspSession(sspSession);
        if (extras != null) {
            ad.extras = extras;
        }
        String[] lineItems = getGroupLineItemIds();
        if (lineItems != null) {
            String joined = TextUtils.join(StringDecoder.decode(""), lineItems);
            ad.setGroupLineItemIds(joined);
        }
        if (MediationManager.getInstance().corpseCollector != null) {
            int cfgId = placementConfig.functionId;
            String pid = getPlacementKey();
            String searchId = getSearchId();
            MediationManager.getInstance().corpseCollector.record(cfgId, pid, searchId, requestStartTime, ad.getRequestTime());
        }
        materialQueue.add(ad);
        return true;
    }

    abstract LoadedAd createMaterial(MaterialImpl impl);

    /**
     * The count is capped at the queue size. Materials the filter rejects go back to the tail. For
     * example, with queue [a,b,c], count 2 and a rejected, the first poll requeues a, the second
     * takes b, and the result is [b] with [c,a] left. An automatic refill starts only if it is
     * enabled, no load is running and something was taken.
     */
    public final List<LoadedAd> pollMaterials(Context context, int count, MaterialFilter checker) {
        List<LoadedAd> result = new ArrayList<>();
        removeExpired(false);
        if (!checkImpressionLimits()) {
            if (MediationManager.sDebugMode) {
                LogUtils2.warn(placementConfig, StringDecoder.decode(""));
            }
            return result;
        }
        if (count > materialQueue.size()) {
            count = materialQueue.size();
        }
        for (int i = 0; i < count; i++) {
            LoadedAd material = materialQueue.poll();
            if (material != null && checker.accept(material)) {
                result.add(material);
            } else {
                materialQueue.add(material);
            }
        }
        boolean shouldRefill = autoRefill;
        if (shouldRefill && loadState != TYPE_REFILL && !result.isEmpty()) {
            if (MediationManager.sDebugMode) {
                LogUtils2.info(placementConfig, getLogTag() + StringDecoder.decode(""));
            }
            startRequest(context, MaterialRequestType.AUTO_REFILL, false, null, extras);
        }
        return result;
    }

    /**
     * LoadTask asks for this value minus the queued count, so a maximum of 3 with 1 queued
     * requests 2.
     */
    public abstract int getMaxFillCount();

    public boolean matchesPlacement(String platformName, @Nullable String placement) {
        return matchesPlacement(platformName, placement, "");
    }

    /**
     * The loader type name must match. Types without multi-floor support match on the name alone.
     * Otherwise both the placement and the current line item must match, and a null placement
     * never does. The two-argument form passes "", which matches only a current line item equal to
     * "".
     */
    public boolean matchesPlacement(String platformName, @Nullable String placement, @Nullable String lineItemId) {
        IMaterialLoaderType type = getLoaderType();
        if (!type.getName().equals(platformName)) {
            return false;
        }
        if (!type.supportMultiFloor()) {
            return true;
        }
        if (placement != null) {
            if (placement.equals(getPlacementKey()) && TextUtils.equals(currentLineItemId, lineItemId)) {
                return true;
            }
        }
        return false;
    }

    public void setAutoRefill(boolean refill) {
        autoRefill = refill;
    }

    public void setClickLimits(int limit, int interval) {
        clickLimit = limit;
        clickInterval = interval;
    }

    public void setFallbackEcpm(double ecpm) {
        fallbackEcpm = ecpm;
    }

    public interface LoadCallback {
        void onLoadStart();

        void onLoadFinish();

        void onMoreMaterial();
    }

    /**
     * Load messages carry their two flags in a Bundle, and a missing Bundle leaves both false.
     */
    static class LoaderHandler extends Handler {
        private static final int MSG_LOAD = TYPE_REFILL;
        private static final int MSG_TIMEOUT_WHAT = MSG_TIMEOUT;
        private static final String KEY_REFILL = StringDecoder.decode("");
        private static final String KEY_FIRST = StringDecoder.decode("");
        private MaterialLoader loader;

        LoaderHandler(MaterialLoader loader) {
            super(loader.getLooper2());
            this.loader = loader;
        }

        void sendLoadMessage(boolean isRefill, boolean isFirst) {
            Message msg = new Message();
            msg.what = MSG_LOAD;
            Bundle data = new Bundle();
            data.putBoolean(KEY_REFILL, isRefill);
            data.putBoolean(KEY_FIRST, isFirst);
            msg.setData(data);
            sendMessage(msg);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD:
                    Bundle data = msg.getData();
                    boolean isRefill = false;
                    boolean isFirst = false;
                    if (data != null) {
                        isRefill = data.getBoolean(KEY_REFILL, false);
                        isFirst = data.getBoolean(KEY_FIRST, false);
                    }
                    loader.performLoad(isRefill, isFirst);
                    break;
                case MSG_TIMEOUT:
                    loader.handleTimeout();
                    break;
            }
        }

        /**
         * The delayed timeout is cancelled by finishLoad or when a new load starts.
         */
        void sendTimeout(long timeoutMs) {
            sendEmptyMessageDelayed(MSG_TIMEOUT, timeoutMs);
        }
    }

    /**
     * Records a failed request under the impression key, loader type name and placement passed in
     * that order.
     */
    static class LoadFailedTask extends AsyncTask<String, Object, Object> {
        private LoadFailedTask() {
        }

        protected Object recordClick(String... params) {
            String key = params[0];
            String platform = params[1];
            String placement = params[2];
            MediationManager.sImpressionController.recordRequestFailed(key, platform, placement);
            return null;
        }

        @Override
        protected Object doInBackground(String... params) {
            return recordClick(params);
        }
    }

    /**
     * Records a filled request under the impression key, loader type name and placement passed in
     * that order.
     */
    static class LoadSucceededTask extends AsyncTask<String, Object, Object> {
        private LoadSucceededTask() {
        }

        protected Object recordImpression(String... params) {
            String key = params[0];
            String platform = params[1];
            String placement = params[2];
            MediationManager.sImpressionController.recordRequestFilled(key, platform, placement);
            return null;
        }

        @Override
        protected Object doInBackground(String... params) {
            return recordImpression(params);
        }
    }

    class LoadTask extends AsyncTask<Object, Object, Boolean> {
        private MaterialRequestType requestType;
        private Map<String, Object> params;
        private Map<String, Object> extraParams;
        private boolean refill;

        LoadTask(MaterialRequestType type, boolean refill, Map<String, Object> deviceParams, Map<String, Object> extraCustom) {
            requestType = type;
            this.refill = refill;
            params = deviceParams;
            extraParams = extraCustom;
        }

        /**
         * The cap is evaluated and recorded as an internal event even when the platform or limit
         * checks would fail anyway, and the load may proceed only when all three pass.
         */
        @Override
        protected Boolean doInBackground(Object... args) {
            IPlatform platform = loadImpl.getLoaderType().getPlatform();
            boolean capped = isCapped();
            if (capped && MediationManager.sDataCollect != null) {
                HashMap<String, Object> data = new HashMap<>();
                data.put(StringDecoder.decode(""), placementConfig.functionId);
                if (!TextUtils.isEmpty(placementId)) {
                    data.put(StringDecoder.decode(""), placementId);
                }
                data.put(StringDecoder.decode(""), getLoaderType().getName());
                MediationManager.sDataCollect.recordInternalData(StringDecoder.decode(""), data);
            }
            return PlatformChecker.isAvailable(platform) && checkImpressionLimits() && !capped;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onLoadResult(result);
        }

        /**
         * A failed check settles the eCPM with the fallback and finishes as a failure.
         */
        protected void onLoadResult(Boolean result) {
            if (!result) {
                if (MediationManager.sDebugMode) {
                    LogUtils2.warn(placementConfig, StringDecoder.decode(""));
                }
                notifyEcpm();
                finishLoad(false);
                return;
            }
            int needCount = getMaxFillCount() - materialQueue.size();
            // A load already in flight is left alone, so a duplicate start changes nothing.
            if (loadState == TYPE_REFILL) {
                return;
            }
            // Zero or negative need means the queue is full, so the load finishes as success
            // without a request.
            if (needCount > 0) {
                loadState = TYPE_REFILL;
                if (loadImpl.supportEcpmUpdate()) {
                    ecpmPending = true;
                }
                MaterialLoader.this.needCount = needCount;
                loadedCount = 0;
                pendingCount = needCount;
                // Stale timeout and load messages are removed before the new load message is sent,
                // so an earlier load cannot time out or re-request this one.
                getHandler().removeMessages(MSG_TIMEOUT);
                getHandler().removeMessages(TYPE_REFILL);
                MaterialLoader.this.requestType = requestType;
                customParams = params;
                extras = extraParams;
                requestStartTime = System.currentTimeMillis();
                loadStartTime = SystemClock.elapsedRealtime();
                LoadTimeTracker.markStart(placementConfig.functionId, getPlacementKey());
                String sdkVer = loadImpl.getLoaderType().getPlatform().getVersion();
                sspSession = EventReporter2.createRecord(sdkVer, placementConfig.functionId, getSspId(), getPlacementKey(), getLoaderType().getName(), needCount);
                boolean autoRefill = MaterialRequestType.AUTO_REFILL.equals(MaterialLoader.this.requestType);
                getHandler().sendLoadMessage(refill, autoRefill);
            } else {
                notifyEcpm();
                finishLoad(true);
            }
        }
    }

    /**
     * Receiver registration errors of type IllegalArgumentException are caught and printed, and
     * registerReceiver then returns null. Component callbacks go to the application context, and
     * activity starts are handed to the implementation's startCTAActivity.
     */
    class LoaderContext extends ContextWrapper {
        public LoaderContext(Context base) {
            super(base);
        }

        @Override
        public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
            Intent result = null;
            try {
                result = getBaseContext().registerReceiver(receiver, filter);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        public void unregisterReceiver(BroadcastReceiver receiver) {
            try {
                getBaseContext().unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void registerComponentCallbacks(ComponentCallbacks callback) {
            super.getApplicationContext().registerComponentCallbacks(callback);
        }

        @Override
        public void unregisterComponentCallbacks(ComponentCallbacks callback) {
            super.getApplicationContext().unregisterComponentCallbacks(callback);
        }

        @Override
        public Context getApplicationContext() {
            return getBaseContext().getApplicationContext();
        }

        @Override
        public void startActivity(Intent intent) {
            loadImpl.startCTAActivity(super.getBaseContext(), intent);
        }
    }
}
