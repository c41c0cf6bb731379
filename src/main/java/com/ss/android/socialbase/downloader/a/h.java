package com.ss.android.socialbase.downloader.a;

/** The kind of a listener on a download task: main, sub (UI), notification. */
public enum h {
    a,
    b,
    c
}
