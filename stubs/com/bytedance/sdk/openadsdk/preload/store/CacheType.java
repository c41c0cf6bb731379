// Stand-in for the Pangle ad SDK's preload CacheType: the source flag of a cache entry (1 = video, 0 = file).
package com.bytedance.sdk.openadsdk.preload.store;

public class CacheType {
    public static int typeOf(boolean video) {
        return video ? 1 : 0;
    }
}
