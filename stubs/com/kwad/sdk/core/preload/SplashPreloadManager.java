// Stand-in for the Kuaishou ad SDK's SplashPreloadManager (not in the first commit): called members only.
package com.kwad.sdk.core.preload;

public class SplashPreloadManager {
    public SplashPreloadManager() {
    }

    public static class PreLoadItem {
        public long cacheTime;
        public long expiredTime;
        public String preloadId;
        public PreLoadItem() {
        }
    }

    public static class PreLoadPara {
        public int isValidReturned;
        public long spreadTime;
        public PreLoadPara() {
        }
    }
}
