/*
 * Runs a background HandlerThread that buffers items, persists each one to an EntryStore and
 * uploads them in batches through a StrategyProvider, with all work done on its own looper through
 * five message codes. ADD saves and queues an item, FLUSH and RETRY upload the in-memory queue,
 * LOAD uploads everything held in the store, and RESTORE rebuilds state from the store. A
 * rate-limited result switches the thread into a store-only mode in which flush and retry messages
 * are ignored and only LOAD, with a growing delay, attempts uploads until one succeeds or is
 * discarded. The limit flag and retry count are mirrored into the store so that mode survives a
 * restart.
 */
package com.bytedance.sdk.openadsdk.analytics;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.StrategyProvider;
import com.bytedance.sdk.openadsdk.utils.ListUtils;
import com.bytedance.sdk.openadsdk.utils.LogUtils2;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import to.jp.df.download.StringDecoder;

public class BatchUploadThread<T extends Identifiable> extends HandlerThread implements Handler.Callback {
    /**
     * Static, so the second constructor's assignment replaces the tag for every instance.
     */
    public static String logTag = StringDecoder.decode("");
    public static String threadName = StringDecoder.decode("");
    public final BatchConfig config;
    public final UploadCondition uploadCondition;
    /**
     * Items waiting for upload; every item here is also in the store, because addItem saves before
     * queueing and clearQueue deletes from both.
     */
    public final List<T> queue;
    public final EntryStore<T> store;

    public Handler handler;
    /**
     * While true, added items are only persisted, FLUSH and RETRY do nothing, and uploads happen
     * only through the LOAD path.
     */
    public boolean limitReached;
    /**
     * Count of consecutive rate-limited store uploads, persisted with setStoredCount and used by
     * computeDelay.
     */
    public int retryCount;
    public long lastFlushTime;
    public StrategyProvider<T> strategyProvider;

    private static final int MESSAGE_ADD = 1;
    private static final int MESSAGE_FLUSH = 2;
    private static final int MESSAGE_RETRY = 3;
    private static final int MESSAGE_LOAD = 4;
    private static final int MESSAGE_RESTORE = 5;

    public BatchUploadThread(EntryStore<T> entryStore, StrategyProvider<T> strategyProvider, BatchConfig batchConfig, UploadCondition condition) {
        super(threadName);
        this.config = batchConfig;
        this.uploadCondition = condition;
        this.store = entryStore;
        this.strategyProvider = strategyProvider;
        this.queue = Collections.synchronizedList(new LinkedList<T>());
    }

    public BatchUploadThread(String threadName, String logTag, EntryStore<T> entryStore, StrategyProvider<T> strategyProvider, BatchConfig batchConfig, UploadCondition condition) {
        super(threadName);
        BatchUploadThread.logTag = logTag;
        this.config = batchConfig;
        this.uploadCondition = condition;
        this.store = entryStore;
        this.strategyProvider = strategyProvider;
        this.queue = Collections.synchronizedList(new LinkedList<T>());
    }

    @Override
    protected void onLooperPrepared() {
        lastFlushTime = System.currentTimeMillis();
        // Every schedule method posts through this handler, so messages can only be sent once the
        // looper has been prepared.
        handler = new Handler(getLooper(), this);
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case MESSAGE_ADD:
                addItem((T) message.obj);
                break;
            case MESSAGE_FLUSH:
                onFlushMessage();
                break;
            case MESSAGE_RETRY:
                onRetryMessage();
                break;
            case MESSAGE_LOAD:
                tryUpload();
                break;
            case MESSAGE_RESTORE:
                loadState();
                break;
        }
        return true;
    }

    /**
     * Restores persisted backoff first: in limited mode it waits for a LOAD, otherwise it merges
     * stored entries into the queue and flushes at once.
     */
    private void loadState() {
        store.setLimits(config.maxRetries, config.expireMillis);
        limitReached = store.isLimitReached();
        retryCount = store.getStoredCount();
        if (limitReached) {
            logDebug(StringDecoder.decode("") + retryCount);
            scheduleLoad();
        } else {
            List<T> stored = store.loadAll();
            mergeItems(stored);
            logDebug(StringDecoder.decode("") + queue.size());
            flush();
        }
    }

    /**
     * Deduplicates by getId. Example: queue ids {a, b} and stored ids {b, c} add only c. An
     * exception leaves whatever was merged so far.
     */
    private void mergeItems(List<T> stored) {
        try {
            if (stored == null || stored.size() == 0) {
                logDebug(StringDecoder.decode(""));
                return;
            }
            Set<String> queueIds = new HashSet<String>();
            for (Identifiable item : queue) {
                queueIds.add(item.getId());
            }
            for (T item : stored) {
                if (!queueIds.contains(item.getId())) {
                    queue.add(item);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Uploads the whole store rather than the queue; when uploads are not allowed it polls again
     * after retryIntervalMillis without changing the backoff.
     */
    private void tryUpload() {
        if (!uploadCondition.isUploadAllowed()) {
            sendDelayed(MESSAGE_LOAD, config.retryIntervalMillis);
            logDebug(StringDecoder.decode(""));
            return;
        }
        List<T> items = store.loadAll();
        if (ListUtils.isEmpty(items)) {
            logDebug(StringDecoder.decode(""));
            // An empty store means there is nothing left to back off for, so limited mode ends and
            // the normal flush timer resumes.
            resetState();
            scheduleFlush();
            return;
        }
        UploadBatch batch = selectBatch(items);
        if (batch != null) {
            if (batch.success) {
                logDebug(StringDecoder.decode(""));
                store.deleteEntries(items);
                clearQueue();
                finishFlush();
            } else if (isRateLimited(batch)) {
                retryCount++;
                store.setStoredCount(retryCount);
                store.saveBatch(items, config.maxRetries, config.expireMillis);
                scheduleLoad();
                logDebug(StringDecoder.decode("") + retryCount);
            } else if (isDiscardable(batch)) {
                store.deleteEntries(items);
                clearQueue();
                finishFlush();
            } else {
                scheduleRetry();
                logDebug(StringDecoder.decode(""));
            }
        }
    }

    /**
     * Returns null when no provider is set; both callers then act on nothing and schedule no
     * further message from that call.
     */
    public UploadBatch selectBatch(List<T> items) {
        if (strategyProvider == null) {
            AppContext.ensureInitialized();
        }
        if (strategyProvider == null) {
            return null;
        }
        return strategyProvider.selectBatch(items);
    }

    private void onRetryMessage() {
        if (limitReached) {
            return;
        }
        logDebug(StringDecoder.decode(""));
        flush();
    }

    private void onFlushMessage() {
        if (limitReached) {
            return;
        }
        logDebug(StringDecoder.decode(""));
        flush();
    }

    /**
     * Saving before the limit check keeps items added during limited mode in the store for the
     * LOAD path.
     */
    private void addItem(T item) {
        store.save(item);
        if (limitReached) {
            return;
        }
        logDebug(StringDecoder.decode(""));
        queue.add(item);
        if (isBatchFull()) {
            logDebug(StringDecoder.decode(""));
            flush();
        }
    }

    private void flush() {
        // Clearing pending timers first keeps at most one FLUSH or RETRY queued at a time.
        handler.removeMessages(MESSAGE_RETRY);
        handler.removeMessages(MESSAGE_FLUSH);
        if (ListUtils.isEmpty(queue)) {
            lastFlushTime = System.currentTimeMillis();
            scheduleFlush();
            return;
        }
        if (!uploadCondition.isUploadAllowed()) {
            logDebug(StringDecoder.decode(""));
            scheduleRetry();
            return;
        }
        UploadBatch batch = selectBatch(queue);
        if (batch != null) {
            if (batch.success) {
                logDebug(StringDecoder.decode(""));
                clearQueue();
                finishFlush();
            } else if (isRateLimited(batch)) {
                logDebug(StringDecoder.decode(""));
                // Items stay in the store, so stopUploading can drop the queue and let the LOAD
                // path upload them later.
                stopUploading();
            } else if (isDiscardable(batch)) {
                clearQueue();
                finishFlush();
            } else if (!limitReached) {
                scheduleRetry();
                logDebug(StringDecoder.decode(""));
            }
        }
    }

    private void finishFlush() {
        lastFlushTime = System.currentTimeMillis();
        resetState();
        scheduleFlush();
    }

    private void clearQueue() {
        // Store entries are deleted before clearing so loadState or tryUpload cannot reload
        // already handled items.
        store.deleteEntries(queue);
        queue.clear();
    }

    private void scheduleLoad() {
        long delay = computeDelay();
        sendDelayed(MESSAGE_LOAD, delay);
    }

    private void scheduleRetry() {
        sendDelayed(MESSAGE_RETRY, config.retryIntervalMillis);
    }

    private void scheduleFlush() {
        sendDelayed(MESSAGE_FLUSH, config.maxWaitMillis);
    }

    private void sendDelayed(int what, long delayMillis) {
        Message msg = handler.obtainMessage();
        msg.what = what;
        handler.sendMessageDelayed(msg, delayMillis);
    }

    private void stopUploading() {
        limitReached = true;
        store.setSwitch(true);
        queue.clear();
        handler.removeMessages(MESSAGE_RETRY);
        handler.removeMessages(MESSAGE_FLUSH);
        // The LOAD delay uses the current retryCount, so the first wait after entering limited
        // mode depends on the persisted count.
        scheduleLoad();
    }

    // Backoff delay cycles through 1x, 2x and 3x the base delay.
    private long computeDelay() {
        // With delayMillis 300000, retryCount 0 gives 300000 ms, 1 gives 600000, 2 gives 900000
        // and 3 wraps back to 300000.
        return (retryCount % 3 + 1) * config.delayMillis;
    }

    private static boolean isRateLimited(UploadBatch batch) {
        return batch.code == 509;
    }

    private static boolean isDiscardable(UploadBatch batch) {
        return batch.discardable;
    }

    private boolean isBatchFull() {
        // A batch is due on size or age. With maxSize 1 every add flushes; with 3 the third add
        // flushes unless 120000 ms have passed since the last flush.
        return !limitReached && (queue.size() >= config.maxSize || System.currentTimeMillis() - lastFlushTime >= config.maxWaitMillis);
    }

    /**
     * Clears backoff both in memory and in the store and cancels any pending LOAD.
     */
    private void resetState() {
        limitReached = false;
        store.setSwitch(false);
        retryCount = 0;
        store.setStoredCount(0);
        handler.removeMessages(MESSAGE_LOAD);
    }

    private void logDebug(String message) {
        LogUtils2.info(logTag, message);
    }

    public interface UploadCondition {
        boolean isUploadAllowed();
    }

    public static class BatchConfig {
        final int maxSize;
        final long maxWaitMillis;
        final long retryIntervalMillis;
        final int maxRetries;
        final long expireMillis;
        final long delayMillis;

        BatchConfig(int maxSize, long maxWaitMillis, long retryIntervalMillis, int maxRetries, long expireMillis, long delayMillis) {
            this.maxSize = maxSize;
            this.maxWaitMillis = maxWaitMillis;
            this.retryIntervalMillis = retryIntervalMillis;
            this.maxRetries = maxRetries;
            this.expireMillis = expireMillis;
            this.delayMillis = delayMillis;
        }

        public static BatchConfig createDefault() {
            // maxSize 1, maxWaitMillis 120000 (2 min), retryIntervalMillis 15000 (15 s),
            // maxRetries 5, expireMillis 172800000 (48 h), delayMillis 300000 (5 min).
            return new BatchConfig(1, 120000L, 15000L, 5, 172800000L, 300000L);
        }

        public static BatchConfig createAlternate() {
            // Same as createDefault except that three items are collected before a size-based
            // flush.
            return new BatchConfig(3, 120000L, 15000L, 5, 172800000L, 300000L);
        }
    }
}
