package com.daltedex.ads.naga.core;

import java.io.File;
import java.util.Comparator;

/** Oldest files first (the cache trims the least recently used). */
public class LastModifiedComparator implements Comparator<File> {
    public LastModifiedComparator(Object unused) {
    }

    @Override
    public int compare(File a, File b) {
        return Long.compare(a.lastModified(), b.lastModified());
    }
}
