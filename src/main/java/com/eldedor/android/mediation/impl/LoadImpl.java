package com.eldedor.android.mediation.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.eldedor.android.mediation.api.ChoicePlacement;
import com.eldedor.android.mediation.api.TemplateSize;
import com.eldedor.android.mediation.utility.ClockUtils;

import java.util.List;
import java.util.Map;

/**
 * Loads ads of one loader type for one placement of one space through the platform's SDK. Subclasses ask the SDK in
 * requestMediation(Context, int) and report with onLoadSucceed / onLoadFailed; the results go to the MaterialLoader
 * that drives this LoadImpl.
 */
public abstract class LoadImpl {
    public int mMediationSpace;
    public String mPlacement;
    protected IMaterialLoaderType mLoaderType;
    protected TemplateSize mTemplateSize;
    protected ChoicePlacement mChoicePlacement;
    protected String mSearchId;
    protected String mCurrentLineItemId;
    protected String[] mGroupLineItemIds;
    private long requestTime;
    private ILoadImplListener listener;

    public LoadImpl(int mediationSpace, String placement, IMaterialLoaderType loaderType) {
        this.mMediationSpace = mediationSpace;
        this.mPlacement = placement;
        this.mLoaderType = loaderType;
    }

    public abstract int getSSPId();

    /** Asks the platform's SDK for up to {@code count} ads. */
    public abstract void requestMediation(Context context, int count);

    public void requestMediation(Context context, int count, boolean checked, Map<String, Object> extraParams) {
        requestTime = ClockUtils.currentTimeMillis();
        try {
            requestMediation(context, count);
        } catch (Throwable t) {
            onLoadFailed(t);
        }
    }

    public boolean supportTimeOut() {
        return false;
    }

    public long getMaxTimeOutTime() {
        return 0;
    }

    public void onTimeOut() {
    }

    public boolean supportEcpmUpdate() {
        return false;
    }

    /** Why this loader cannot load now, or null. */
    public String notMetCondition() {
        return null;
    }

    /** The looper the loader runs on, or null for the mediation's loader thread. */
    public Looper getLooper() {
        return null;
    }

    public IMaterialLoaderType getLoaderType() {
        return mLoaderType;
    }

    public String getPlacement() {
        return mPlacement;
    }

    public int getMediationSpace() {
        return mMediationSpace;
    }

    public void setLoadImplListener(ILoadImplListener listener) {
        this.listener = listener;
    }

    public void setSearchId(String searchId) {
        this.mSearchId = searchId;
    }

    public void setChoicePlacement(ChoicePlacement choicePlacement) {
        this.mChoicePlacement = choicePlacement;
    }

    public void setTemplateSize(TemplateSize templateSize) {
        this.mTemplateSize = templateSize;
    }

    public void setCurrentLineItemId(String lineItemId) {
        this.mCurrentLineItemId = lineItemId;
    }

    public void setGroupLineItemIds(String[] lineItemIds) {
        this.mGroupLineItemIds = lineItemIds;
    }

    public void startCTAActivity(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void destroy() {
        listener = null;
    }

    private void stamp(MaterialImpl material) {
        material.placement = mPlacement;
        material.mediationSpace = mMediationSpace;
        material.loaderType = mLoaderType;
        material.sspId = getSSPId();
        if (material.searchId == null) {
            material.searchId = mSearchId;
        }
        if (material.lineItemId == null) {
            material.lineItemId = mCurrentLineItemId;
        }
        material.requestTime = requestTime;
        material.loadTime = ClockUtils.currentTimeMillis();
    }

    public void onLoadSucceed(MaterialImpl material) {
        stamp(material);
        if (listener != null) {
            listener.onLoadSucceed(material);
        } else {
            material.destroy();
        }
    }

    public void onLoadSucceed(List<MaterialImpl> materials) {
        if (materials == null || materials.isEmpty()) {
            onLoadFailed(0, null);
            return;
        }
        for (MaterialImpl material : materials) {
            stamp(material);
        }
        if (listener != null) {
            listener.onLoadSucceed(materials);
        }
    }

    public void onLoadFailed(String msg) {
        if (listener != null) {
            listener.onLoadFailed(msg);
        }
    }

    public void onLoadFailed(Throwable t) {
        if (listener != null) {
            listener.onLoadFailed(t);
        }
    }

    public void onLoadFailed(int code) {
        if (listener != null) {
            listener.onLoadFailed(code);
        }
    }

    public void onLoadFailed(int code, String msg) {
        if (listener != null) {
            listener.onLoadFailed(code, msg);
        }
    }

    public void onEcpmUpdated(double ecpm) {
        if (listener != null) {
            listener.onEcpmUpdated(ecpm);
        }
    }

    public void onEcpmUpdateFailed() {
        if (listener != null) {
            listener.onEcpmUpdateFailed();
        }
    }

    public void recordErrorCode(String key, int code) {
        if (listener != null) {
            listener.recordErrorCode(key, code);
        }
    }
}
