package to.jp.df.download;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

/** The Android main-thread scheduler (obfuscated name); rxandroid does the work. */
public final class gcp {
    private gcp() {
    }

    public static Scheduler fff() {
        return AndroidSchedulers.mainThread();
    }
}
