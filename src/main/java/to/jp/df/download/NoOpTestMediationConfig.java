/*
 * Implements ITestMediationConfig with every method empty. Default placements, groups, auto-cache
 * settings, multi-click regions, serial load, image preload, config-update skipping and header
 * bidding are all accepted and discarded. Nothing is stored, and none of the methods returns a
 * value or changes any other object.
 */
package to.jp.df.download;

import com.eldedor.android.mediation.api.ITestMediationConfig;
import com.eldedor.android.mediation.api.MaterialViewElement;
import com.eldedor.android.mediation.api.TestAutoCacheConfig;

import java.util.List;

 class NoOpTestMediationConfig implements ITestMediationConfig {
    @Override
    public void setDefaultPlacement(String s, String s1) {
    }

    @Override
    public void addGroup(int i, String[] strings, double[] doubles, int i1, boolean b, int i2, boolean b1) {
    }

    @Override
    public void addGroup(int i, String[] strings, double[] doubles, int i1, boolean b, boolean b1, boolean b2) {
    }

    @Override
    public void enableAutoCache(int i, boolean b) {
    }

    @Override
    public void supportMultiClickRegion(List<MaterialViewElement> list) {
    }

    @Override
    public void supportMultiClickRegion() {
    }

    @Override
    public void setAutoCacheConfig(int i, TestAutoCacheConfig testAutoCacheConfig) {
    }

    @Override
    public void setSerialLoad(int i, boolean b) {
    }

    @Override
    public void enableImagePreload(int i, boolean b) {
    }

    @Override
    public void skipConfigUpdating(boolean b) {
    }

    @Override
    public void enableHeadBidding(boolean b) {
    }
}
