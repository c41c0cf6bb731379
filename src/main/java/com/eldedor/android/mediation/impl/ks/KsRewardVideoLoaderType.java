/*
 * Reward video loader type: createLoadImpl checks the placement key and returns a new
 * KsRewardVideoLoad for the ad place, bound to this type; the StripSize argument is ignored.
 */
package com.eldedor.android.mediation.impl.ks;

import com.eldedor.android.mediation.api.StripSize;
import com.eldedor.android.mediation.impl.IPlatform;
import com.eldedor.android.mediation.impl.LoadImpl;

import to.jp.df.download.Checks;
import to.jp.df.download.StringDecoder;

public final class KsRewardVideoLoaderType extends KsLoaderType {
    /**
     * Set from the first constructor argument, while the base class gets the second; the factory
     * passes the same platform for both.
     */
    final IPlatform platform;

    public LoadImpl createLoadImpl(int adPlaceId, String placementKey, StripSize size) {
        Checks.checkParameterNotNull(placementKey, StringDecoder.decode(""));

        LoadImpl loadImpl = new KsRewardVideoLoad(adPlaceId, placementKey, this);
        return loadImpl;
    }

    KsRewardVideoLoaderType(IPlatform capturedPlatform, IPlatform platform, String name, int index) {
        super(platform, name, index);
        this.platform = capturedPlatform;
    }
}
