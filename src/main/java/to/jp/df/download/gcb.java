package to.jp.df.download;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/** A set of disposables (obfuscated names): fff adds, ffe removes and disposes, fff() disposes all; rxjava does the work. */
public final class gcb implements Disposable {
    private final CompositeDisposable disposables = new CompositeDisposable();

    public boolean fff(Disposable disposable) {
        return disposables.add(disposable);
    }

    public boolean ffe(Disposable disposable) {
        return disposables.remove(disposable);
    }

    public void fff() {
        disposables.dispose();
    }

    @Override
    public void dispose() {
        disposables.dispose();
    }

    @Override
    public boolean isDisposed() {
        return disposables.isDisposed();
    }
}
