/*
 * Executor backed by a ThreadPoolExecutor whose thread counts are derived from the CPU count and
 * whose threads are named by a prefix plus a counter. Its queue is unbounded, so once the core
 * threads are busy, new tasks wait in the queue and the pool stays at CORE_POOL_SIZE threads. Core
 * threads may time out, so an idle pool shrinks to zero after 30 seconds.
 */
package com.daltedex.ads.naga.core;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import to.jp.df.download.StringDecoder;

public class TaskExecutor implements Executor {

    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Example: 8 CPUs give min(7, 4) = 4, then max(2, 4) = 4; 1 or 2 CPUs give a value below 2,
     * which is raised to 2.
     */
    public static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    /**
     * Example: 8 CPUs give 8 * 2 + 1 = 17.
     */
    public static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;
    public static class NamedThreadFactory implements ThreadFactory {
        public final String namePrefix;
        /**
         * Starts at 1; AtomicInteger keeps numbers unique when threads are created concurrently.
         */
        public final AtomicInteger threadNumber = new AtomicInteger(1);

        public NamedThreadFactory(String namePrefix) {
            this.namePrefix = namePrefix;
        }

        @Override
        public Thread newThread(Runnable r) {
            // The name is the prefix, a decoded separator, then the next number.
            return new Thread(r, namePrefix + StringDecoder.decode("FA==") + threadNumber.getAndIncrement());
        }
    }

    public final Executor executor;
    public TaskExecutor(String tag) {
        ThreadPoolExecutor tpe = new ThreadPoolExecutor(
                CORE_POOL_SIZE,
                MAX_POOL_SIZE,
                30L,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new NamedThreadFactory(tag));
        // With the 30-second keep-alive, idle core threads also exit, so an unused pool holds no
        // threads.
        try {
            tpe.allowCoreThreadTimeOut(true);
        } catch (Exception ignored) {}
        this.executor = tpe;
    }

    @Override
    public void execute(Runnable command) {
        executor.execute(command);
    }
}
