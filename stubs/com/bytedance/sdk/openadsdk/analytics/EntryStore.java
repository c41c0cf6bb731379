// Stand-in for the Pangle ad SDK's EntryStore: the store behind a batch uploader. Its two implementations in the
// first commit name the same operations differently (loadAll/queryAll, save/insert), so each default hands on to
// the other name; the counters and flags default to "nothing stored".
package com.bytedance.sdk.openadsdk.analytics;

import java.util.List;

public interface EntryStore<T> {
    default List<T> loadAll() {
        return queryAll();
    }

    default List<T> queryAll() {
        return null;
    }

    default void save(T item) {
        insert(item);
    }

    default void insert(T item) {
    }

    default void saveAll(List<T> items) {
        if (items != null) {
            for (T item : items) {
                save(item);
            }
        }
    }

    default void deleteEntries(List<T> items) {
    }

    default void deleteAndRecord(List<T> items, int count, long time) {
        deleteEntries(items);
        recordUpload(count, time);
    }

    default void saveBatch(List<T> items, int count, long time) {
        saveAll(items);
    }

    default void saveBatchWithStats(List<T> items, int count, long time) {
        saveAll(items);
        recordStats(count, time);
    }

    default void recordStats(int count, long time) {
    }

    default void recordUpload(int count, long time) {
    }

    default boolean isFlag() {
        return false;
    }

    default void setFlag(boolean flag) {
    }

    default boolean isSwitchOn() {
        return false;
    }

    default void setSwitch(boolean on) {
    }

    default int getLimit() {
        return 0;
    }

    default void setLimit(int limit) {
    }

    default void setLimits(int maxRetries, long expireMillis) {
    }

    default boolean isLimitReached() {
        return false;
    }

    default int getStoredCount() {
        return 0;
    }

    default void setStoredCount(int count) {
    }
}
