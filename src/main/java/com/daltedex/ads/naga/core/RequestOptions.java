package com.daltedex.ads.naga.core;

/** Options of the proxy's requests to the source. */
public interface RequestOptions {
}
