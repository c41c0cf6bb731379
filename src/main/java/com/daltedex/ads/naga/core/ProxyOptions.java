package com.daltedex.ads.naga.core;

/** Options of the cache proxy (none yet). */
public class ProxyOptions {
}
