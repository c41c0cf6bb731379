/*
 * Scheduler backed by a pool of reusable executor workers that expire after an idle keep-alive.
 * start swaps the shared NONE placeholder pool for a live CachedWorkerPool. Each createWorker
 * wraps a ThreadWorker taken from that pool in a PooledWorker, which tracks its own tasks; on
 * dispose it cancels them and returns the ThreadWorker with a fresh expiration time. An evictor
 * thread in the pool periodically drops workers whose expiration has passed, and pool shutdown
 * disposes the workers still registered with it.
 */
package to.jp.df.download;

import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.schedulers.RxThreadFactory;
import io.reactivex.internal.schedulers.ScheduledRunnable;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class ComputationScheduler extends Scheduler {

    private final static String RESERVED_TEXT = StringDecoder.decode("");
    private final static String SPARE_TEXT = StringDecoder.decode("");
    private final static String EXTRA_TEXT = StringDecoder.decode("");
    private final static String UNUSED_TEXT = StringDecoder.decode("");
    private final static TimeUnit KEEP_ALIVE_UNIT = TimeUnit.SECONDS;
    /**
     * Keep-alive seconds come from a system property, defaulting to 60 when it is absent or not a
     * number.
     */
    private final static long KEEP_ALIVE_TIME = Long.getLong(StringDecoder.decode(""), 60L);

    static final ThreadWorker SHUTDOWN_WORKER;

    static final RxThreadFactory COMPUTATION_THREAD_FACTORY;

    static final RxThreadFactory EVICTOR_THREAD_FACTORY;

    static final CachedWorkerPool NONE;

    final ThreadFactory threadFactory;

    final AtomicReference<CachedWorkerPool> pool;

    static {
        // Disposed at once, so it can be handed out by a pool that is already shut down.
        SHUTDOWN_WORKER = new ThreadWorker(new RxThreadFactory(StringDecoder.decode("")));
        SHUTDOWN_WORKER.dispose();
        // Priority is read from a system property and clamped to 1..10, default 5; a value of 12
        // becomes 10 and 0 becomes 1.
        int priority = Math.max(1, Math.min(10, Integer.getInteger(StringDecoder.decode(""), 5)));

        COMPUTATION_THREAD_FACTORY = new RxThreadFactory(StringDecoder.decode(""), priority);

        EVICTOR_THREAD_FACTORY = new RxThreadFactory(StringDecoder.decode(""), priority);

        // A null unit gives a zero keep-alive and no evictor thread. Shutting it down immediately
        // makes NONE an inert marker meaning no pool has started.
        NONE = new CachedWorkerPool(0L, null, COMPUTATION_THREAD_FACTORY);
        NONE.shutdown();
    }

    public ComputationScheduler() {
        this(COMPUTATION_THREAD_FACTORY);
    }

    public ComputationScheduler(ThreadFactory threadFactory) {
        this.threadFactory = threadFactory;
        this.pool = new AtomicReference<CachedWorkerPool>(NONE);
        start();
    }

    @Override
    public void start() {
        CachedWorkerPool next = new CachedWorkerPool(KEEP_ALIVE_TIME, KEEP_ALIVE_UNIT, threadFactory);
        // Only the first start replaces NONE. If a live pool is already installed, the freshly
        // built one is shut down so its evictor thread does not linger.
        if (!pool.compareAndSet(NONE, next)) {
            next.shutdown();
        }
    }

    @Override
    public Worker createWorker() {
        // Each worker is bound to whichever pool is current at creation time.
        return new PooledWorker(pool.get());
    }

    static final class CachedWorkerPool implements Runnable {
        private final long keepAliveTime;
        private final ConcurrentLinkedQueue<ThreadWorker> expiringWorkerQueue;
        final CompositeDisposable allWorkers;
        private final ScheduledExecutorService evictor;
        private final Future<?> evictorTask;
        private final ThreadFactory threadFactory;

        CachedWorkerPool(long keepAliveTime, TimeUnit unit, ThreadFactory threadFactory) {
            // Keep-alive is held in nanoseconds to compare against System.nanoTime; 60 seconds
            // becomes 60,000,000,000.
            this.keepAliveTime = unit != null ? unit.toNanos(keepAliveTime) : 0L;
            this.expiringWorkerQueue = new ConcurrentLinkedQueue<ThreadWorker>();
            this.allWorkers = new CompositeDisposable();
            this.threadFactory = threadFactory;

            ScheduledExecutorService evictor = null;
            Future<?> task = null;
            if (unit != null) {
                evictor = Executors.newScheduledThreadPool(1, EVICTOR_THREAD_FACTORY);
                // The pool itself is the periodic task, so run triggers eviction once per
                // keep-alive period, after an initial wait of the same length.
                task = evictor.scheduleWithFixedDelay(this, this.keepAliveTime, this.keepAliveTime, TimeUnit.NANOSECONDS);
            }
            evictorTask = task;
            this.evictor = evictor;
        }

        @Override
        public void run() {
            evictExpiredWorkers();
        }

        ThreadWorker acquireWorker() {
            // After shutdown the disposed shared worker is returned rather than creating threads
            // for a dead pool.
            if (allWorkers.isDisposed()) {
                return SHUTDOWN_WORKER;
            }
            // poll can still return null when another caller takes the last idle worker after the
            // isEmpty check, so the loop rechecks before falling through to create one.
            while (!expiringWorkerQueue.isEmpty()) {
                ThreadWorker threadWorker = expiringWorkerQueue.poll();
                if (threadWorker != null) {
                    return threadWorker;
                }
            }

            ThreadWorker w = new ThreadWorker(threadFactory);
            // Registering the new worker lets shutdown dispose it along with the others.
            allWorkers.add(w);
            return w;
        }

        void releaseWorker(ThreadWorker threadWorker) {
            // Every release adds the same keep-alive to the current time and appends, so workers
            // released earlier sit nearer the head and expire first.
            threadWorker.setExpirationTime(now() + keepAliveTime);
            expiringWorkerQueue.offer(threadWorker);
        }

        void evictExpiredWorkers() {
            if (!expiringWorkerQueue.isEmpty()) {
                long currentTimestamp = now();

                for (ThreadWorker threadWorker : expiringWorkerQueue) {
                    if (threadWorker.getExpirationTime() <= currentTimestamp) {
                        // remove fails when acquireWorker has just taken this worker for reuse.
                        // Only a worker this scan actually removed is dropped from allWorkers.
                        if (expiringWorkerQueue.remove(threadWorker)) {
                            allWorkers.delete(threadWorker);
                        }
                    } else {

                        // Later entries were released later and are expected to expire later, so
                        // the scan stops here.
                        break;
                    }
                }
            }
        }

        long now() {
            return System.nanoTime();
        }

        void shutdown() {
            allWorkers.dispose();
            if (evictorTask != null) {
                // Cancelling with interruption stops an eviction already running, and shutdownNow
                // then ends the evictor thread.
                evictorTask.cancel(true);
            }
            if (evictor != null) {
                evictor.shutdownNow();
            }
        }
    }

    static final class ThreadWorker extends ScheduledExecutorWorker {

        /**
         * Deadline in System.nanoTime units, set on each release; 0 until the worker is first
         * released.
         */
        private long expirationTime;
        ThreadWorker(ThreadFactory threadFactory) {
            super(threadFactory);
            this.expirationTime = 0L;
        }

        public long getExpirationTime() {
            return expirationTime;
        }

        public void setExpirationTime(long expirationTime) {
            this.expirationTime = expirationTime;
        }
    }

    static final class PooledWorker extends Worker {
        final AtomicBoolean once;
        private final CachedWorkerPool pool;
        private final ThreadWorker threadWorker;
        private final CompositeDisposable tasks;
        PooledWorker(CachedWorkerPool pool) {
            this.once = new AtomicBoolean();
            this.pool = pool;
            this.tasks = new CompositeDisposable();
            this.threadWorker = pool.acquireWorker();
        }

        @Override
        public void dispose() {
            // once makes dispose idempotent, so the thread worker is returned to the pool a single
            // time even under concurrent calls.
            if (once.compareAndSet(false, true)) {

                // Disposing tasks cancels only this worker's pending actions; the shared thread
                // worker stays alive for its next user.
                tasks.dispose();

                pool.releaseWorker(threadWorker);
            }
        }

        @Override
        public boolean isDisposed() {
            return once.get();
        }

        @Override
        public Disposable schedule(Runnable action, long delayTime, TimeUnit unit) {
            // Once dispose has run, the task set is disposed, so new actions are ignored and an
            // empty disposable is returned.
            if (tasks.isDisposed()) {

                return EmptyDisposable.INSTANCE;
            }

            // Passing tasks as parent registers the runnable there, so disposing this worker
            // cancels it.
            ScheduledRunnable run = threadWorker.scheduleActual(action, delayTime, unit, tasks);

            return run;
        }
    }
}
