package com.eldedor.android.mediation.impl;

import com.eldedor.android.mediation.api.IMaterial;
import com.eldedor.android.mediation.api.OnMaterialClickListener;
import com.eldedor.android.mediation.api.OnMaterialCloseListener;
import com.eldedor.android.mediation.sdk.MediationManager;
import com.eldedor.android.mediation.utility.ClockUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** An ad loaded by a platform adapter. The adapter reports what the SDK tells it: onSSPShown, onClick. */
public abstract class MaterialImpl implements IMaterial {
    /** How long a loaded ad may wait to be shown. */
    public static final long EXPIRE_TIME_MS = TimeUnit.MINUTES.toMillis(45);

    public int sequence;
    String placement;
    int mediationSpace;
    IMaterialLoaderType loaderType;
    int sspId;
    String searchId;
    String lineItemId;
    long requestTime;
    long loadTime;
    private boolean shown;
    protected OnMaterialClickListener clickListener;
    protected OnMaterialCloseListener closeListener;
    protected Map<String, Object> sspExtras = new HashMap<>();

    public String getPlacement() {
        return placement;
    }

    @Override
    public int getMediationSpace() {
        return mediationSpace;
    }

    public int getMaterialSpace() {
        return mediationSpace;
    }

    public IMaterialLoaderType getLoaderType() {
        return loaderType;
    }

    public int getSSPId() {
        return sspId;
    }

    public String getSearchId() {
        return searchId;
    }

    public String getLineItemId() {
        return lineItemId;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public long getLoadTime() {
        return loadTime;
    }

    @Override
    public boolean isExpired() {
        return loadTime > 0 && ClockUtils.currentTimeMillis() - loadTime > EXPIRE_TIME_MS;
    }

    public boolean isShown() {
        return shown;
    }

    @Override
    public void setOnMaterialClickListener(OnMaterialClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void setOnMaterialCloseListener(OnMaterialCloseListener listener) {
        this.closeListener = listener;
    }

    @Override
    public void setSSPExtras(Map<String, Object> extras) {
        if (extras != null) {
            sspExtras.putAll(extras);
        }
    }

    /** Called when the ad is filled in fill mode, before it is shown. */
    public void onFilledForCallToAction() {
    }

    /** The SDK reports the ad on screen. */
    public void onSSPShown() {
        if (!shown) {
            shown = true;
            MediationManager.onMaterialShown(this);
        }
    }

    /** The SDK reports a click on the ad. */
    public void onClick() {
        MediationManager.onMaterialClicked(this);
        if (clickListener != null) {
            clickListener.onMaterialClick();
        }
    }
}
