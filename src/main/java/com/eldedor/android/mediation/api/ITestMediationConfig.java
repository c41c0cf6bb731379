package com.eldedor.android.mediation.api;

import java.util.List;

public interface ITestMediationConfig {
    void setDefaultPlacement(String platform, String placement);

    void addGroup(int space, String[] placements, double[] ecpms, int count, boolean serial, int timeout, boolean autoCache);

    void addGroup(int space, String[] placements, double[] ecpms, int count, boolean serial, boolean headBidding, boolean autoCache);

    void enableAutoCache(int space, boolean enabled);

    void supportMultiClickRegion(List<MaterialViewElement> elements);

    void supportMultiClickRegion();

    void setAutoCacheConfig(int space, TestAutoCacheConfig config);

    void setSerialLoad(int space, boolean serial);

    void enableImagePreload(int space, boolean enabled);

    void skipConfigUpdating(boolean skip);

    void enableHeadBidding(boolean enabled);
}
