// Stand-in for the Pangle ad SDK's preload FileCache: the file cache given at PreloadConfig.init, which reports
// removed keys and errors to its listener.
package com.bytedance.sdk.openadsdk.preload.cache;

import java.io.File;
import java.io.IOException;
import java.util.Set;

public class FileCache extends LoaderConfig {
    private volatile Listener listener;

    public FileCache(File rootDir) throws IOException {
        super(rootDir);
        if (!rootDir.isDirectory()) {
            throw new IOException("cannot create cache directory " + rootDir);
        }
    }

    private volatile long maxSize;

    public void setMaxSize(long maxSize) {
        this.maxSize = maxSize;
    }

    public long getMaxSize() {
        return maxSize;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public Listener getListener() {
        return listener;
    }

    public interface Listener {
        void onError(String error);

        void onRemoved(Set<String> keys);
    }
}
