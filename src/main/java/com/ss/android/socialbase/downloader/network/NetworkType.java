package com.ss.android.socialbase.downloader.network;

/** The kind of network the device is on; decides how many segments a download uses. */
public enum NetworkType {
    NONE,
    MOBILE,
    WIFI
}
