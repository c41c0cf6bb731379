// Stand-in for the Pangle ad SDK's preload LoaderConfig: the cache the proxy serves non-video resources from.
package com.bytedance.sdk.openadsdk.preload.cache;

import java.io.File;

public class LoaderConfig extends BaseCache {
    public LoaderConfig(File rootDir) {
        super(rootDir);
    }
}
