package to.jp.df.download;

import io.reactivex.Scheduler;

/** Rx's new-thread scheduler under the name the application calls; rxjava does the work. */
public final class TaskSchedulers {
    private TaskSchedulers() {
    }

    public static Scheduler newThread() {
        return io.reactivex.schedulers.Schedulers.newThread();
    }
}
