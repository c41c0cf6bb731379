package com.daltedex.ads.naga.core;

/** A download of the system download registry, as its progress monitor sees it. */
public class DownloadEntry implements DownloadMonitor.DownloadHandle {
    public final DownloadRegistry registry;
    public final AdItem item;

    public DownloadEntry(DownloadRegistry registry, AdItem item) {
        this.registry = registry;
        this.item = item;
    }
}
