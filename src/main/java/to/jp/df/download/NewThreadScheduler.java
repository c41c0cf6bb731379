/*
 * Scheduler whose createWorker builds a new ScheduledExecutorWorker on every call, each
 * constructed from the configured thread factory.
 */
package to.jp.df.download;

import io.reactivex.Scheduler;
import io.reactivex.internal.schedulers.RxThreadFactory;

import java.util.concurrent.ThreadFactory;

public final class NewThreadScheduler extends Scheduler {
    private final static String RESERVED_TEXT = StringDecoder.decode("");
    private final static String SPARE_TEXT = StringDecoder.decode("");

    private static final RxThreadFactory DEFAULT_FACTORY;

    final ThreadFactory threadFactory;

    static {
        // Priority comes from a system property, defaulting to normal priority and clamped into
        // the Thread minimum..maximum range, so 15 becomes 10.
        int priority = Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY,
                Integer.getInteger(StringDecoder.decode(""), Thread.NORM_PRIORITY)));
        DEFAULT_FACTORY = new RxThreadFactory(StringDecoder.decode(""), priority);
    }

    public NewThreadScheduler() {
        this(DEFAULT_FACTORY);
    }
    public NewThreadScheduler(ThreadFactory factory) {
        this.threadFactory = factory;
    }

    @Override
    public Worker createWorker() {
        return new ScheduledExecutorWorker(threadFactory);
    }
}
