package com.ss.android.socialbase.downloader.a;

/** Result of checking a downloaded file against its expected hash: valid, missing, unreadable, different. */
public enum i {
    a,
    b,
    c,
    d
}
