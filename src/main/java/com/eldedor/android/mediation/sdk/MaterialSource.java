package com.eldedor.android.mediation.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.eldedor.android.mediation.api.ISplashListener;
import com.eldedor.android.mediation.api.LoadMaterialCallBack;
import com.eldedor.android.mediation.api.MaterialErrorCode;
import com.eldedor.android.mediation.api.MaterialRequestType;
import com.eldedor.android.mediation.api.StripSize;
import com.eldedor.android.mediation.api.TemplateSize;
import com.eldedor.android.mediation.core.LoadedAd;
import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.IPlatform;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.eldedor.android.mediation.loader.MaterialLoader;
import com.eldedor.android.mediation.loader.SplashLoader;
import com.eldedor.android.mediation.loader.StandardLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One ad space ("function"): its loaders, one per source of its mediation config, in waterfall order.
 * <p>
 * A request asks the loaders one after the other, best priority first; the first loader that ends up holding an
 * ad finishes the request, a loader that fails hands over to the next one, and when all failed the request fails.
 * <p>
 * Mediation config (JSON): {"count": ads to hold, "refresh": minutes an ad stays usable (0: default),
 * "sources": [{"ssp": SSP id of the platform, "placement": the platform's placement id, "priority": lower first,
 * "type": kind of loader (default: the space's kind), "variant": which of the platform's loaders of that kind
 * (default 0), "app": the platform's start-up config}]}.
 */
public class MaterialSource {
    public static final int KIND_EMBEDDED = 1;
    public static final int KIND_POPUP = 2;
    public static final int KIND_STRIP = 3;
    public static final int KIND_INCENTIVE = 4;
    public static final int KIND_NOTIFICATION = 5;
    public static final int KIND_SPLASH = 6;
    public static final int KIND_DRAW = 7;

    final int space;
    final int kind;
    final ConfigEvent config;
    final StripSize stripSize;
    TemplateSize templateSize;
    final Map<String, Object> extraParams = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<MaterialLoader> loaders = new ArrayList<>();
    private final List<LoadMaterialCallBack> pending = new ArrayList<>();
    private boolean autoCache;
    private boolean loading;
    private int current = -1;
    private int generation;
    private MaterialErrorCode errorCode = MaterialErrorCode.ERROR_CODE_NO_CONFIG;
    private long configTimestamp;
    private String searchId;
    private ISplashListener splashListener;

    MaterialSource(int space, int kind, int loadCount, StripSize stripSize) {
        this.space = space;
        this.kind = kind;
        this.stripSize = stripSize;
        this.config = new ConfigEvent(space);
        this.config.maxFillCount = Math.max(1, loadCount);
    }

    public int getSpace() {
        return space;
    }

    public int getKind() {
        return kind;
    }

    synchronized MaterialErrorCode getErrorCode() {
        return errorCode;
    }

    synchronized long getConfigTimestamp() {
        return configTimestamp;
    }

    synchronized String getSearchId() {
        return searchId;
    }

    synchronized int getLoaderCount() {
        return loaders.size();
    }

    synchronized void setAutoCache(boolean autoCache) {
        this.autoCache = autoCache;
        for (MaterialLoader loader : loaders) {
            loader.setAutoRefill(autoCache);
        }
    }

    private List<IMaterialLoaderType> typesOf(IPlatform platform, int type) {
        switch (type) {
            case KIND_EMBEDDED:
                return platform.getEmbeddedType();
            case KIND_POPUP:
                return platform.getPopupType();
            case KIND_STRIP:
                return platform.getStripType();
            case KIND_INCENTIVE:
                return platform.getIncentiveType();
            case KIND_NOTIFICATION:
                return platform.getNotificationType();
            case KIND_SPLASH:
                return platform.getSplashType();
            case KIND_DRAW:
                return platform.getDrawType();
            default:
                return null;
        }
    }

    /** Builds the loaders from a mediation config; false when it names no usable source. */
    synchronized boolean applyConfig(Context context, String json) {
        JSONObject root;
        try {
            root = new JSONObject(json);
        } catch (JSONException | RuntimeException e) {
            return false;
        }
        JSONArray sources = root.optJSONArray("sources");
        if (sources == null) {
            return false;
        }
        config.maxFillCount = Math.max(1, root.optInt("count", config.maxFillCount));
        int refreshMinutes = root.optInt("refresh", 0);
        List<MaterialLoader> built = new ArrayList<>();
        for (int i = 0; i < sources.length(); i++) {
            JSONObject source = sources.optJSONObject(i);
            if (source == null) {
                continue;
            }
            int ssp = source.optInt("ssp", 0);
            String placement = source.optString("placement", "");
            IPlatform platform = PlatformRegistry.get(ssp);
            if (platform == null || TextUtils.isEmpty(placement)) {
                continue;
            }
            PlatformRegistry.ensureInitialized(ssp, context, source.optJSONObject("app"), MediationManager.getInstance().getUniform());
            List<IMaterialLoaderType> types = typesOf(platform, source.optInt("type", kind));
            int variant = source.optInt("variant", 0);
            if (types == null || variant < 0 || variant >= types.size()) {
                continue;
            }
            IMaterialLoaderType loaderType = types.get(variant);
            if (loaderType == null || !loaderType.canWork()) {
                continue;
            }
            LoadImpl loadImpl = loaderType.createLoadImpl(space, placement, stripSize);
            if (loadImpl == null) {
                continue;
            }
            MaterialLoader loader = kind == KIND_SPLASH
                    ? new SplashLoader(config, loadImpl, placement, i)
                    : new StandardLoader(config, loadImpl, placement, i);
            loader.setPriority(source.optInt("priority", i));
            loader.setFallbackEcpm(source.optDouble("ecpm", 0));
            loader.setAutoRefill(autoCache);
            if (refreshMinutes > 0) {
                loader.setRefreshInterval(refreshMinutes);
            }
            built.add(loader);
        }
        if (built.isEmpty()) {
            return false;
        }
        Collections.sort(built);
        for (MaterialLoader old : loaders) {
            old.destroy();
        }
        loaders.clear();
        loaders.addAll(built);
        for (int i = 0; i < loaders.size(); i++) {
            loaders.get(i).setIndex(i);
        }
        configTimestamp = System.currentTimeMillis();
        errorCode = MaterialErrorCode.ERROR_CODE_NONE;
        return true;
    }

    synchronized boolean hasCache() {
        for (MaterialLoader loader : loaders) {
            if (loader.getAvailableCount() > 0) {
                return true;
            }
        }
        return false;
    }

    /** Requests ads for the space; the callback runs on the main thread. */
    void request(Context context, LoadMaterialCallBack callBack, MaterialRequestType requestType, Map<String, Object> extras) {
        boolean startNow;
        int gen;
        synchronized (this) {
            if (loaders.isEmpty()) {
                errorCode = MaterialErrorCode.ERROR_CODE_NO_CONFIG;
                post(callBack, false);
                return;
            }
            if (kind != KIND_SPLASH && hasCache()) {
                post(callBack, true);
                return;
            }
            if (callBack != null) {
                pending.add(callBack);
            }
            startNow = !loading;
            if (startNow) {
                loading = true;
                current = -1;
                generation++;
                searchId = null;
            }
            gen = generation;
        }
        if (startNow) {
            next(context, requestType, extras, gen);
        }
    }

    /** Loads and shows a splash into the container; listener gets onError when no source could show one. */
    void requestAndShow(Activity activity, ViewGroup container, ISplashListener listener) {
        int gen;
        synchronized (this) {
            if (loaders.isEmpty()) {
                errorCode = MaterialErrorCode.ERROR_CODE_NO_CONFIG;
                if (listener != null) {
                    mainHandler.post(listener::onError);
                }
                return;
            }
            splashListener = listener;
            WeakReference<Activity> activityRef = new WeakReference<>(activity);
            WeakReference<ViewGroup> containerRef = new WeakReference<>(container);
            SplashRelay relay = new SplashRelay(listener);
            for (MaterialLoader loader : loaders) {
                if (loader instanceof SplashLoader) {
                    ((SplashLoader) loader).setSplashContainer(activityRef, containerRef, relay);
                }
            }
            loading = true;
            current = -1;
            gen = ++generation;
        }
        next(activity, MaterialRequestType.REAL_TIME, null, gen);
    }

    private void next(Context context, MaterialRequestType requestType, Map<String, Object> extras, int gen) {
        MaterialLoader loader;
        synchronized (this) {
            if (gen != generation || !loading) {
                return;
            }
            current++;
            if (current >= loaders.size()) {
                finish(false);
                return;
            }
            loader = loaders.get(current);
            if (searchId == null) {
                searchId = loader.getSearchId();
            } else {
                loader.setSearchId(searchId);
            }
        }
        loader.setLoadCallback(new WaterfallCallback(context, loader, requestType, extras, gen));
        loader.startRequest(context, requestType == null ? MaterialRequestType.REAL_TIME : requestType, false, null, extras);
    }

    private void onLoaderFinished(Context context, MaterialLoader loader, MaterialRequestType requestType, Map<String, Object> extras, int gen) {
        synchronized (this) {
            if (gen != generation || !loading || current < 0 || current >= loaders.size() || loaders.get(current) != loader) {
                return;
            }
            if (loader.getAvailableCount() > 0) {
                finish(true);
                return;
            }
        }
        next(context, requestType, extras, gen);
    }

    private void finish(boolean success) {
        loading = false;
        errorCode = success ? MaterialErrorCode.ERROR_CODE_NONE : MaterialErrorCode.ERROR_CODE_NO_FILL;
        List<LoadMaterialCallBack> callBacks = new ArrayList<>(pending);
        pending.clear();
        for (LoadMaterialCallBack callBack : callBacks) {
            post(callBack, success);
        }
        if (kind == KIND_SPLASH && !success && splashListener != null) {
            final ISplashListener listener = splashListener;
            mainHandler.post(listener::onError);
        }
        if (kind == KIND_SPLASH) {
            splashListener = null;
        }
    }

    private void post(final LoadMaterialCallBack callBack, final boolean success) {
        if (callBack == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callBack.onFinished();
                } else {
                    callBack.onFailed();
                }
            }
        });
    }

    /** Stops waiting for the running request; ads that still arrive stay in their loader's queue. */
    synchronized void finishRequest() {
        pending.clear();
        loading = false;
        generation++;
    }

    /** Takes up to {@code count} ads, best loader first. */
    synchronized List<LoadedAd> poll(Context context, int count) {
        List<LoadedAd> result = new ArrayList<>();
        for (MaterialLoader loader : loaders) {
            if (result.size() >= count) {
                break;
            }
            result.addAll(loader.pollMaterials(context, count - result.size(), MaterialFilter.ANY));
        }
        return result;
    }

    synchronized void destroy() {
        finishRequest();
        for (MaterialLoader loader : loaders) {
            loader.destroy();
        }
        loaders.clear();
    }

    private final class WaterfallCallback implements MaterialLoader.LoadCallback {
        private final Context context;
        private final MaterialLoader loader;
        private final MaterialRequestType requestType;
        private final Map<String, Object> extras;
        private final int gen;

        WaterfallCallback(Context context, MaterialLoader loader, MaterialRequestType requestType, Map<String, Object> extras, int gen) {
            this.context = context;
            this.loader = loader;
            this.requestType = requestType;
            this.extras = extras;
            this.gen = gen;
        }

        @Override
        public void onLoadStart() {
        }

        @Override
        public void onLoadFinish() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onLoaderFinished(context, loader, requestType, extras, gen);
                }
            });
        }

        @Override
        public void onMoreMaterial() {
        }
    }

    /** Passes a splash's events on; its errors only end one source, the waterfall reports the final one. */
    private static final class SplashRelay implements ISplashListener {
        private final ISplashListener listener;

        SplashRelay(ISplashListener listener) {
            this.listener = listener;
        }

        @Override
        public void onPresent() {
            if (listener != null) {
                listener.onPresent();
            }
        }

        @Override
        public void onClick() {
            if (listener != null) {
                listener.onClick();
            }
        }

        @Override
        public void onSkipOrFinish() {
            if (listener != null) {
                listener.onSkipOrFinish();
            }
        }

        @Override
        public void onError() {
        }
    }
}
