package com.eldedor.android.mediation.core;

import com.eldedor.android.mediation.api.MaterialRequestType;
import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.MaterialImpl;
import com.eldedor.android.mediation.sdk.ConfigEvent;
import com.eldedor.android.mediation.utility.ClockUtils;

import java.util.Map;

import to.jp.df.download.ViewInfo;

/** A loaded ad waiting in a loader's queue, with what the mediation knows about its request. */
public class LoadedAd {
    public long loadedTime;
    public String placementId;
    public IMaterialLoaderType loaderType;
    public String trackingId;
    public MaterialRequestType requestType;
    public Map<String, Object> customParams;
    public Map<String, Object> extras;
    public int loaderIndex;

    protected final ConfigEvent config;
    protected final MaterialImpl material;
    protected final long refreshInterval;
    private String searchId;
    private String groupLineItemIds;
    private ViewInfo sspSession;

    public LoadedAd(ConfigEvent config, MaterialImpl material, long refreshInterval, int loaderIndex) {
        this.config = config;
        this.material = material;
        this.refreshInterval = refreshInterval;
        this.loaderIndex = loaderIndex;
    }

    public MaterialImpl getMaterial() {
        return material;
    }

    public ConfigEvent getConfig() {
        return config;
    }

    public boolean isExpired() {
        if (refreshInterval > 0 && loadedTime > 0 && ClockUtils.currentTimeMillis() - loadedTime > refreshInterval) {
            return true;
        }
        return material.isExpired();
    }

    public void destroy() {
        material.destroy();
    }

    public String getLineItemId() {
        return material.getLineItemId();
    }

    public long getLoadTime() {
        return loadedTime > 0 ? loadedTime : material.getLoadTime();
    }

    public long getRequestTime() {
        return material.getRequestTime();
    }

    public String getSearchId() {
        return searchId != null ? searchId : material.getSearchId();
    }

    public void setSearchId(String searchId) {
        this.searchId = searchId;
    }

    public String getGroupLineItemIds() {
        return groupLineItemIds;
    }

    public void setGroupLineItemIds(String groupLineItemIds) {
        this.groupLineItemIds = groupLineItemIds;
    }

    public ViewInfo getSspSession() {
        return sspSession;
    }

    public void setSspSession(ViewInfo sspSession) {
        this.sspSession = sspSession;
    }
}
