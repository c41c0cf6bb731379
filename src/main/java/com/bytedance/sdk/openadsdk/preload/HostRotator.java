/*
 * Orders a host list so that unmarked hosts come first, then hosts marked blocked, then hosts
 * marked failed, and hands them out one by one for a bounded number of full passes. The marks live
 * in static sets shared by every rotator, so marking an entry changes only the order of rotators
 * built afterwards.
 */
package com.bytedance.sdk.openadsdk.preload;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

import to.jp.df.download.StringDecoder;

/**
 * 在配置的多个主机之间轮询；
 * 失败过的主机排在最后
 */
public class HostRotator {

    /**
     * 失败的主机/IP列表
     */
    private static final Set<String> failedHosts = new HashSet<>();
    private static final Set<String> blockedHosts = new HashSet<>();

    private final ArrayList<HostEntry> entries;

    private final int limit;
    private final int entryCount;

    private int index = -1;
    private int cycle;

    /**
     * 单个主机
     * @param host 主机地址
     */
    HostRotator(@NonNull String host) {
        entries = new ArrayList<>(1);
        entries.add(new HostEntry(host));

        entryCount = 1;
        limit = 1;
    }

    /**
     * 多个主机地址
     * @param hosts 主机地址列表
     */
    HostRotator(@NonNull List<String> hosts) {
        if (hosts.isEmpty()) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }

        entryCount = hosts.size();
        entries = new ArrayList<>(entryCount);
        ArrayList<HostEntry> blocked = null;
        ArrayList<HostEntry> failed = null;
        for (String host : hosts) {
            HostEntry entry = new HostEntry(host);
            // The failed check runs first, so a host that is in both sets goes with the failed
            // ones, at the very end.
            if (failedHosts.contains(host)) {
                // 之前有失败的IP
                if (failed == null) {
                    failed = new ArrayList<>();
                }
                failed.add(entry);
            } else if (blockedHosts.contains(host)) {
                if (blocked == null) {
                    blocked = new ArrayList<>();
                }
                blocked.add(entry);
            } else {
                //从未请求过，或以前成功过
                entries.add(entry);
            }
        }
        if (blocked != null) {
            entries.addAll(blocked);
        }
        if (failed != null) {
            entries.addAll(failed);
        }

        Integer max = PreloadConfig.maxCacheSize;
        // 根据配置，或者ip数量确定配置
        limit = (max != null && max > 0) ? max : (entryCount >= 2 ? 1 : 2);
    }

    /**
     * 查看轮询的轮次是否小于限制
     * cycle默认0，每一次循环加1
     */
    boolean hasNext() {
        return cycle < limit;
    }

    /**
     * 下一个主机entry
     */
    HostEntry next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }

        // Reaching the last entry resets index and bumps cycle before order is computed, so order
        // stays consecutive: with three hosts the first pass gives 0, 1, 2 and the next 3, 4, 5,
        // and hasNext turns false right after the last pass's final entry.
        int i = index + 1;
        if (i >= entryCount - 1) {
            index = -1;
            ++cycle;
        } else {
            index = i;
        }
        HostEntry entry = entries.get(i);
        entry.order = cycle * entryCount + index;
        return entry;
    }

    /**
     * 主机实体
     */
    public class HostEntry {
        final String host;
        int order;

        HostEntry(String host) {
            this.host = host;
        }

        /**
         * Only affects rotators constructed afterwards; this rotator's own order is fixed at
         * construction.
         */
        void markFailed() {
            failedHosts.add(host);
        }

        void markBlocked() {
            blockedHosts.add(host);
        }

        @Override
        public String toString() {
            return host;
        }
    }

}
