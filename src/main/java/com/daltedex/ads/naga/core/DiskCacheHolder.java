package com.daltedex.ads.naga.core;

/** The disk cache of ad page resources and images, by resource key. */
public class DiskCacheHolder {
    public static Cache2 getCacheFor(String key) {
        return AdUtils.getDiskCacheRequest(key);
    }
}
