package to.jp.df.download;

import io.reactivex.Scheduler;

/** Rx's trampoline scheduler (obfuscated name); rxjava does the work. */
public final class gdh {
    private gdh() {
    }

    public static Scheduler ffk() {
        return io.reactivex.schedulers.Schedulers.trampoline();
    }
}
