package com.eldedor.android.mediation.sdk;

import com.eldedor.android.mediation.impl.IPlatform;

/** A platform can load once its SDK has been started. */
public final class PlatformChecker {
    private PlatformChecker() {
    }

    public static boolean isAvailable(IPlatform platform) {
        return platform != null && PlatformRegistry.isInitialized(platform);
    }
}
