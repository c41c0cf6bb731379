// Stand-in for the Pangle ad SDK's CacheListener: told of cached files; trims a cache directory.
package com.bytedance.sdk.openadsdk.filecache;

import java.io.File;
import java.io.IOException;

public interface CacheListener {
    default void onFileCached(File file) {
    }

    void trim(File dir) throws IOException;
}
