/*
 * Registers an object together with its Disposable on EventBus.INSTANCE, after requiring both to
 * be non-null.
 */
package to.jp.df.download;

import io.reactivex.disposables.Disposable;

public final class StateSaver {
    public static final void saveState(Disposable disposable, Object obj) {
        NullChecks.checkNotNullParameter(disposable, StringCipher.decode(""));
        NullChecks.checkNotNullParameter(obj, StringCipher.decode(""));
        EventBus.INSTANCE.register(obj, disposable);
    }
}
