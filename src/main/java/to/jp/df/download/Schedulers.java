package to.jp.df.download;

import io.reactivex.Scheduler;

/** The Rx schedulers under the names the code calls (ffe is the I/O scheduler); rxjava does the work. */
public final class Schedulers {
    private Schedulers() {
    }

    public static Scheduler io() {
        return io.reactivex.schedulers.Schedulers.io();
    }

    public static Scheduler ffe() {
        return io.reactivex.schedulers.Schedulers.io();
    }

    public static Scheduler newThread() {
        return io.reactivex.schedulers.Schedulers.newThread();
    }
}
