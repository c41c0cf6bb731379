package to.jp.df.download;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

import io.reactivex.internal.schedulers.SchedulerPoolFactory;

/** Makes the single-thread executor of a scheduler worker (Rx's SchedulerPoolFactory); rxjava does the work. */
public final class ExecutorFactory {
    private ExecutorFactory() {
    }

    public static ScheduledExecutorService createScheduledExecutor(ThreadFactory factory) {
        return SchedulerPoolFactory.create(factory);
    }
}
