package com.daltedex.ads.naga.core;

import java.io.File;

/** The video cache's settings: where files go, how they are named and trimmed, the source info and headers. */
public class DiskCache {
    public final File cacheDir;
    public final FileNameHasher nameGenerator;
    public final CacheBase trimmer;
    public final ResourceCache sourceInfoStorage;
    public final RequestOptions headerInjector;

    public DiskCache(File cacheDir, FileNameHasher nameGenerator, CacheBase trimmer, ResourceCache sourceInfoStorage,
            RequestOptions headerInjector) {
        this.cacheDir = cacheDir;
        this.nameGenerator = nameGenerator;
        this.trimmer = trimmer;
        this.sourceInfoStorage = sourceInfoStorage;
        this.headerInjector = headerInjector;
    }

    public File generateCacheFile(String url) {
        return new File(cacheDir, nameGenerator.hashWithExtension(url));
    }
}
