/*
 * Static fields hold schedulers obtained at class load, each by handing a Callable to a ghe
 * method. The public accessors pass those fields through further ghe methods on every call, except
 * ffk(), which returns the gdh-supplied scheduler directly. fff(Executor) builds a new
 * executor-backed scheduler on each call.
 */
package to.jp.df.download;

import io.reactivex.Scheduler;
import io.reactivex.internal.schedulers.IoScheduler;
import io.reactivex.internal.schedulers.SingleScheduler;

import io.reactivex.internal.schedulers.ExecutorScheduler;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

// Each scheduler is created lazily in its holder class and passed through the ghe hooks.
public final class ghc {
    static final Scheduler fff_3 = ghe.ffa(new ffo());
    static final Scheduler ffe = ghe.fff(new ffe());
    static final Scheduler ffk = ghe.ffe(new ffk());
    static final Scheduler ffg_2 = ghe.ffk(new ffm());
    static final Scheduler ffa_3 = gdh.ffk();

    /**
     * Returning a holder class's field means the scheduler is constructed only when that holder is
     * first initialized, which the JVM does once and thread-safely.
     */
    static final class ffo implements Callable<Scheduler> {
        ffo() {
        }

        @Override
        public Scheduler call() throws Exception {
            return ffc.fff;
        }
    }

    static final class ffc {
        static final Scheduler fff = new SingleScheduler();

        ffc() {
        }
    }

    static final class ffe implements Callable<Scheduler> {
        ffe() {
        }

        @Override
        public Scheduler call() throws Exception {
            return fff.fff;
        }
    }

    static final class fff {
        static final Scheduler fff = new ComputationScheduler();

        fff() {
        }
    }

    static final class ffk implements Callable<Scheduler> {
        ffk() {
        }

        @Override
        public Scheduler call() throws Exception {
            return ffa.fff;
        }
    }

    static final class ffa {
        static final Scheduler fff = new IoScheduler();

        ffa() {
        }
    }

    static final class ffm implements Callable<Scheduler> {
        ffm() {
        }

        @Override
        public Scheduler call() throws Exception {
            return ffg.fff;
        }
    }

    static final class ffg {
        static final Scheduler fff = new NewThreadScheduler();

        ffg() {
        }
    }

    public static Scheduler fff() {
        return ghe.fff(ffe);
    }

    public static Scheduler ffe() {
        return ghe.ffe(ffk);
    }

    public static Scheduler ffk() {
        return ffa_3;
    }

    public static Scheduler ffa() {
        return ghe.ffk(ffg_2);
    }

    public static Scheduler fff(Executor executor) {
        // The false flag is ExecutorScheduler's interruptible option, so cancelling a task does
        // not interrupt its thread.
        return new ExecutorScheduler(executor, false);
    }
}
