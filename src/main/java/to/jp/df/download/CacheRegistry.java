/*
 * Keeps a process-wide list of caches, each paired with a handler that decides whether its cache
 * serves a given request. Registration takes the write lock, appends the entry and re-sorts the
 * list by ascending priority number. Lookup holds the read lock and returns the cache of the first
 * entry whose handler accepts the URL and headers, so lower numbers are asked first. Clearing
 * walks every entry and clears each cache in turn.
 */
package to.jp.df.download;

import anet.channel.util.ALog;

import anetwork.channel.cache.Cache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class CacheRegistry {
    static class CacheEntry implements Comparable {
        final Cache cache;
        final CacheHandler handler;

        /**
         * Subtraction gives ascending order: priority 1 against 5 yields -4, so the entry with
         * priority 1 sorts ahead.
         */
        public int comparePriority(CacheEntry other) {
            return this.priority - other.priority;
        }

        final int priority;

        CacheEntry(Cache cache, CacheHandler handler, int priority) {
            this.cache = cache;
            this.handler = handler;
            this.priority = priority;
        }

        @Override
        public int compareTo(Object other) {
            return this.comparePriority((CacheEntry) other);
        }
    }

    private static List entries;
    private static final java.util.concurrent.locks.ReentrantReadWriteLock rwLock;
    private static final java.util.concurrent.locks.ReentrantReadWriteLock.ReadLock readLock;
    private static final java.util.concurrent.locks.ReentrantReadWriteLock.WriteLock writeLock;

    public static void registerCache(Cache cache, CacheHandler handler, int priority) {
        if (cache == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        if (handler == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        writeLock.lock();
        try {
            entries.add(new CacheEntry(cache, handler, priority));
            // Re-sorting after every add keeps the list ordered for findCache; Collections.sort is
            // stable, so equal priorities stay in registration order.
            Collections.sort(entries);
        } finally {
            writeLock.unlock();
        }
    }

    public static Cache findCache(String url, Map<String, String> requestHeaders) {
        try {
            // The read lock lets lookups run in parallel while registrations wait.
            readLock.lock();
            Iterator iterator = entries.iterator();
            while (iterator.hasNext()) {
                CacheEntry entry = (CacheEntry) iterator.next();
                if (entry.handler.handleCache(url, requestHeaders)) {
                    Cache cache = entry.cache;
                    return cache;
                }
            }
        } finally {
            readLock.unlock();
        }
        // Reached when the list is empty or no handler accepts the request.
        return null;
    }

    public static void clearAllCaches() {
        ALog.w(StringDecoder.decode(""), StringDecoder.decode(""), null);
        Iterator iterator = entries.iterator();
        while (iterator.hasNext()) {
            CacheEntry entry = (CacheEntry) iterator.next();
            try {
                // A failure in one cache is swallowed so the remaining caches are still cleared.
                entry.cache.clear();
            } catch (Exception ex) {
            }
        }
    }

    static {
        entries = new ArrayList();
        rwLock = new java.util.concurrent.locks.ReentrantReadWriteLock();
        readLock = rwLock.readLock();
        writeLock = rwLock.writeLock();
    }
}
