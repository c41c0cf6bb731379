// Stand-in for the Pangle ad SDK's preload CacheCallback: the video cache (its files are served for flag 1).
package com.bytedance.sdk.openadsdk.preload.cache;

import java.io.File;

public class CacheCallback extends BaseCache {
    public CacheCallback(File rootDir) {
        super(rootDir);
    }
}
