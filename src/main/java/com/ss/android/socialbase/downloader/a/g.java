package com.ss.android.socialbase.downloader.a;

/** How a task that asks for it should behave when it is enqueued again: as before (a), restart (b), reuse (c). */
public enum g {
    a,
    b,
    c
}
