package com.daltedex.ads.naga.core;

import java.io.InputStream;

/** A byte cache by key (the SDK's memory and disk caches of images, videos and page resources). */
public interface Cache2 {
    byte[] get(String key);

    String getPath(String key);

    boolean contains(String key);

    boolean put(String key, byte[] data);

    boolean put(String key, InputStream inputStream);
}
