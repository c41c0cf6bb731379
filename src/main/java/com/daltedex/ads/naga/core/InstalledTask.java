package com.daltedex.ads.naga.core;

/** A downloaded app whose install was started: the package and the download it came from. */
public class InstalledTask {
    public final String packageName;
    public final AdItem adItem;

    public InstalledTask(String packageName, AdItem adItem) {
        this.packageName = packageName;
        this.adItem = adItem;
    }
}
