// Stand-in for the Kuaishou ad SDK's DiskCacheManager (not in the first commit): called members only.
package com.kwad.sdk.core.diskcache.helper;

public class DiskCacheManager {
    public DiskCacheManager() {
    }
    public void fetchToCache(String string) {
    }
    public java.io.File getCachedFile(String string) {
        return null;
    }
    private static DiskCacheManager instance;
    public static synchronized com.kwad.sdk.core.diskcache.helper.DiskCacheManager getInstance() {
        if (instance == null) {
            instance = new DiskCacheManager();
        }
        return instance;
    }
}
