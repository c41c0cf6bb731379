package to.jp.df.download;

import io.reactivex.Scheduler;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.Callable;

/** Rx's plugin hooks (obfuscated names): ffa single, fff computation, ffe I/O, ffk new thread; rxjava does the work. */
public final class ghe {
    private ghe() {
    }

    public static Scheduler ffa(Callable<Scheduler> defaultScheduler) {
        return RxJavaPlugins.initSingleScheduler(defaultScheduler);
    }

    public static Scheduler fff(Callable<Scheduler> defaultScheduler) {
        return RxJavaPlugins.initComputationScheduler(defaultScheduler);
    }

    public static Scheduler ffe(Callable<Scheduler> defaultScheduler) {
        return RxJavaPlugins.initIoScheduler(defaultScheduler);
    }

    public static Scheduler ffk(Callable<Scheduler> defaultScheduler) {
        return RxJavaPlugins.initNewThreadScheduler(defaultScheduler);
    }

    public static Scheduler ffa(Scheduler scheduler) {
        return RxJavaPlugins.onSingleScheduler(scheduler);
    }

    public static Scheduler fff(Scheduler scheduler) {
        return RxJavaPlugins.onComputationScheduler(scheduler);
    }

    public static Scheduler ffe(Scheduler scheduler) {
        return RxJavaPlugins.onIoScheduler(scheduler);
    }

    public static Scheduler ffk(Scheduler scheduler) {
        return RxJavaPlugins.onNewThreadScheduler(scheduler);
    }

    public static void fff(Throwable error) {
        RxJavaPlugins.onError(error);
    }
}
