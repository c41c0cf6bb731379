package com.daltedex.ads.naga.core;

/** Where a proxied resource comes from: opened at an offset, read in chunks. */
public interface DataSource {
    long getLength() throws DownloadException;

    void open(long offset) throws DownloadException;

    int read(byte[] buffer) throws DownloadException;

    void close();
}
