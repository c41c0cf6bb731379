// Stand-in for the Pangle ad SDK's preload BaseCache: a directory of cached resources, one file per key, and the
// keys in use by a running download or proxy task.
package com.bytedance.sdk.openadsdk.preload.cache;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public abstract class BaseCache {
    public final File rootDir;
    private final Set<String> inUse = Collections.synchronizedSet(new HashSet<String>());

    protected BaseCache(File rootDir) {
        this.rootDir = rootDir;
        rootDir.mkdirs();
    }

    public File getFile(String key) {
        return new File(rootDir, key);
    }

    public File getCompleteFile(String key) {
        return getFile(key);
    }

    public void markInUse(String key) {
        inUse.add(key);
    }

    public void markReleased(String key) {
        inUse.remove(key);
    }

    public void markIdle(String key) {
        inUse.remove(key);
    }

    public boolean isInUse(String key) {
        return inUse.contains(key);
    }

    public void clear() {
        File[] files = rootDir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (!isInUse(f.getName())) {
                    f.delete();
                }
            }
        }
    }
}
