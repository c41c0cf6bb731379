// Stand-in for the Kuaishou ad SDK's DiskCacheManager (not in the first commit): called members only.
package com.kwad.sdk.core.diskcache.manager;

public class DiskCacheManager {
    public DiskCacheManager() {
    }
    public java.io.File getCacheFile(String string) {
        return null;
    }
    private static DiskCacheManager instance;
    public static synchronized com.kwad.sdk.core.diskcache.manager.DiskCacheManager getInstance() {
        if (instance == null) {
            instance = new DiskCacheManager();
        }
        return instance;
    }
}
