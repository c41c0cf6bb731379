/*
 * Holds one lazily created loader type for each ad kind (feed, banner, full-screen, reward video)
 * in static fields and hands them out through the singleton INSTANCE. Each getter checks its
 * platform argument and creates its loader type on the first call, with that platform and a fixed
 * index. Every later call returns the cached object. Because the cache is static, the platform
 * given on the first call of each getter stays bound to that loader type, even if later calls pass
 * a different one.
 */
package com.eldedor.android.mediation.impl.ks;

import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.IPlatform;

import to.jp.df.download.Checks;
import to.jp.df.download.StringDecoder;

public final class KsLoaderTypeFactory {
    /**
     * Cached loader types, null until their getter first runs; nothing in this class resets them.
     */
    private static IMaterialLoaderType feedLoaderType;
    private static IMaterialLoaderType bannerLoaderType;
    private static IMaterialLoaderType fullScreenLoaderType;
    private static IMaterialLoaderType rewardVideoLoaderType;
    public static final KsLoaderTypeFactory INSTANCE = new KsLoaderTypeFactory();

    public final IMaterialLoaderType getFeedLoaderType(IPlatform platform) {
        Checks.checkParameterNotNull(platform, StringDecoder.decode(""));

        if (feedLoaderType == null) {
            // Feed uses index 1; the banner, full-screen and reward getters use 3, 2 and 4. Each
            // getter passes the same platform object for both platform parameters.
            feedLoaderType = new KsFeedLoaderType(platform, platform, StringDecoder.decode(""), 1);
        }
        IMaterialLoaderType loaderType = feedLoaderType;
        if (loaderType == null) {
            Checks.throwNullPointer();
        }
        return loaderType;
    }

    public final IMaterialLoaderType getBannerLoaderType(IPlatform platform) {
        Checks.checkParameterNotNull(platform, StringDecoder.decode(""));

        if (bannerLoaderType == null) {
            bannerLoaderType = new KsBannerLoaderType(platform, platform, StringDecoder.decode(""), 3);
        }
        IMaterialLoaderType loaderType = bannerLoaderType;
        if (loaderType == null) {
            Checks.throwNullPointer();
        }
        return loaderType;
    }

    public final IMaterialLoaderType getFullScreenLoaderType(IPlatform platform) {
        Checks.checkParameterNotNull(platform, StringDecoder.decode(""));

        if (fullScreenLoaderType == null) {
            fullScreenLoaderType = new KsFullScreenLoaderType(platform, platform, StringDecoder.decode(""), 2);
        }
        IMaterialLoaderType loaderType = fullScreenLoaderType;
        if (loaderType == null) {
            Checks.throwNullPointer();
        }
        return loaderType;
    }

    public final IMaterialLoaderType getRewardVideoLoaderType(IPlatform platform) {
        Checks.checkParameterNotNull(platform, StringDecoder.decode(""));

        if (rewardVideoLoaderType == null) {
            rewardVideoLoaderType = new KsRewardVideoLoaderType(platform, platform, StringDecoder.decode(""), 4);
        }
        IMaterialLoaderType loaderType = rewardVideoLoaderType;
        if (loaderType == null) {
            Checks.throwNullPointer();
        }
        return loaderType;
    }

    /**
     * Private, so INSTANCE is the only instance.
     */
    private KsLoaderTypeFactory() {
    }
}
