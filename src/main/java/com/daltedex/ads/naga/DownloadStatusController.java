package com.daltedex.ads.naga;

/** The download a native ad started (NativeAd.getDownloadStatusController). */
public interface DownloadStatusController {
}
