package com.daltedex.ads.naga.core;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Fills a cache from a source on its own thread while readers wait for the bytes they need; tells how much of the
 * source is cached (percent).
 */
public abstract class ProxyResponseBase {
    public final DataSource sourceStream;
    public final DataCache cache;
    public final Object waitLock = new Object();
    public final Object stopLock = new Object();
    public final AtomicInteger interruptFlag = new AtomicInteger();
    public volatile Thread readerThread;
    public volatile boolean cancelled;
    public volatile int progress = -1;
    public long lastPosition;

    public ProxyResponseBase(DataSource source, DataCache cache) {
        this.sourceStream = source;
        this.cache = cache;
    }

    /** Starts reading the source (if it is not being read) and waits a moment for new bytes. */
    public void waitForData() throws DownloadException {
        readSourceAsync();
        synchronized (waitLock) {
            try {
                waitLock.wait(1000);
            } catch (InterruptedException e) {
                throw new DownloadException("waiting for source data interrupted", e);
            }
        }
    }

    public void checkCancelled() throws DownloadException {
        if (cancelled) {
            throw new DownloadException("proxy stopped");
        }
    }

    public synchronized void readSourceAsync() {
        boolean reading = readerThread != null && readerThread.getState() != Thread.State.TERMINATED;
        if (!cancelled && !cache.isCommitted() && !reading) {
            readerThread = new Thread(this::readSource, "source reader");
            readerThread.start();
        }
    }

    public void shutdown() {
        synchronized (stopLock) {
            cancelled = true;
            if (readerThread != null) {
                readerThread.interrupt();
            }
            try {
                cache.close();
            } catch (DownloadException ignored) {
            }
        }
    }

    private void readSource() {
        long sourceLength = -1;
        long offset = 0;
        try {
            offset = cache.length2();
            sourceStream.open(offset);
            sourceLength = sourceStream.getLength();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = sourceStream.read(buffer)) != -1) {
                synchronized (stopLock) {
                    if (cancelled) {
                        return;
                    }
                    cache.append2(buffer, read);
                }
                offset += read;
                notifyAvailable(offset, sourceLength);
            }
            synchronized (stopLock) {
                if (!cancelled && cache.length2() == sourceStream.getLength()) {
                    cache.commit();
                }
            }
            progress = 100;
            onProgress(100);
        } catch (Throwable e) {
            interruptFlag.incrementAndGet();
        } finally {
            sourceStream.close();
            notifyAvailable(offset, sourceLength);
        }
    }

    private void notifyAvailable(long cached, long total) {
        int percent = total <= 0 ? 100 : (int) (cached * 100f / total);
        if (percent != progress && total >= 0) {
            progress = percent;
            onProgress(percent);
        }
        synchronized (waitLock) {
            waitLock.notifyAll();
        }
    }

    public abstract void onProgress(int percentsAvailable);
}
