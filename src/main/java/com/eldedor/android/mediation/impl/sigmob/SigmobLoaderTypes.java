/*
 * Creates and caches one reward loader type and one full-screen loader type in static fields,
 * reached through the INSTANCE singleton. Each is built on the first call for its kind. The
 * platform from that first call is kept, and later calls return the cached object whatever
 * platform they pass.
 */
package com.eldedor.android.mediation.impl.sigmob;

import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.IPlatform;

import to.jp.df.download.Checks;
import to.jp.df.download.StringDecoder;

public final class SigmobLoaderTypes {
    private SigmobLoaderTypes() {
    }

    private static IMaterialLoaderType rewardLoader;

    private static IMaterialLoaderType fullScreenLoader;

    public static final SigmobLoaderTypes INSTANCE = new SigmobLoaderTypes();

    public final IMaterialLoaderType getRewardLoaderType(final IPlatform platform) {
        Checks.checkParameterIsNotNull(platform, StringDecoder.decode(""));
        if (SigmobLoaderTypes.rewardLoader == null) {
            // The same platform is passed as both the stored platform and the base-class platform.
            // The weight is 4 here and 2 for the full-screen type.
            rewardLoader = new SigmobRewardLoaderType(platform, platform, StringDecoder.decode("" ), 4);
        }

        IMaterialLoaderType loader = SigmobLoaderTypes.rewardLoader;
        if (SigmobLoaderTypes.rewardLoader == null) {
            Checks.throwNpe();
        }

        return loader;
    }

    public final IMaterialLoaderType getFullScreenLoaderType(final IPlatform platform) {
        Checks.checkParameterIsNotNull(platform, StringDecoder.decode(""));
        if (SigmobLoaderTypes.fullScreenLoader == null) {
            // Created once, like the reward type; later platform arguments only go through the
            // null check.
            SigmobLoaderTypes.fullScreenLoader = new SigmobFullScreenLoaderType(platform, platform, StringDecoder.decode(""), 2);
        }

        IMaterialLoaderType loader = SigmobLoaderTypes.fullScreenLoader;
        if (SigmobLoaderTypes.fullScreenLoader == null) {
            Checks.throwNpe();
        }

        return loader;
    }

}
