package com.daltedex.ads.naga.core;

/** Where a proxied resource is cached while it downloads: appended to, read at any position, then committed. */
public interface DataCache {
    long length2() throws DownloadException;

    int readAt(byte[] buffer, long offset, int size) throws DownloadException;

    void append2(byte[] buffer, int size) throws DownloadException;

    void close() throws DownloadException;

    void commit() throws DownloadException;

    boolean isCommitted();
}
