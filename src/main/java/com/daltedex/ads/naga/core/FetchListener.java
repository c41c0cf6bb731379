package com.daltedex.ads.naga.core;

/** Who an ad request (AdFetcher) reports to: an AdLoader, which hands the ads to its callback. */
public interface FetchListener {
}
