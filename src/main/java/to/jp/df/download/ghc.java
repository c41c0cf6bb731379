package to.jp.df.download;

import io.reactivex.internal.schedulers.ExecutorScheduler;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

// Each scheduler is created lazily in its holder class and passed through the ghe hooks.
public final class ghc {
    static final gcc fff_3 = ghe.ffa(new ffo());
    static final gcc ffe = ghe.fff(new ffe());
    static final gcc ffk = ghe.ffe(new ffk());
    static final gcc ffg_2 = ghe.ffk(new ffm());
    static final gcc ffa_3 = gdh.ffk();

    static final class ffo implements Callable<gcc> {
        ffo() {
        }

        @Override
        public gcc call() throws Exception {
            return ffc.fff;
        }
    }

    static final class ffc {
        static final gcc fff = new gdb();

        ffc() {
        }
    }

    static final class ffe implements Callable<gcc> {
        ffe() {
        }

        @Override
        public gcc call() throws Exception {
            return fff.fff;
        }
    }

    static final class fff {
        static final gcc fff = new gdc();

        fff() {
        }
    }

    static final class ffk implements Callable<gcc> {
        ffk() {
        }

        @Override
        public gcc call() throws Exception {
            return ffa.fff;
        }
    }

    static final class ffa {
        static final gcc fff = new gdn();

        ffa() {
        }
    }

    static final class ffm implements Callable<gcc> {
        ffm() {
        }

        @Override
        public gcc call() throws Exception {
            return ffg.fff;
        }
    }

    static final class ffg {
        static final gcc fff = new gds();

        ffg() {
        }
    }

    public static gcc fff() {
        return ghe.fff(ffe);
    }

    public static gcc ffe() {
        return ghe.ffe(ffk);
    }

    public static gcc ffk() {
        return ffa_3;
    }

    public static gcc ffa() {
        return ghe.ffk(fff_3);
    }

    public static gcc fff(Executor executor) {
        return new ExecutorScheduler(executor, false);
    }
}
