package com.daltedex.ads.naga.core;

import java.util.Collections;

/** A downloaded app got installed: it is no longer offered again. */
public class InstallTask implements Runnable {
    public final AdRegistry registry;
    public final String packageName;

    public InstallTask(AdRegistry registry, String packageName) {
        this.registry = registry;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        AdStore.INSTANCE.deleteByIds(Collections.singletonList(packageName));
    }
}
