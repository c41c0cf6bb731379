package com.daltedex.ads.naga.core;

/** Why a download did not start. */
public enum DownloadError {
    NO_NETWORK,
    CANCELLED
}
