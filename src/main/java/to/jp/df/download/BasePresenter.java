/*
 * Base for presenters that hold a LoadingView and a Context between attachView and detachView, and
 * that collect RxJava subscriptions so they can be cut off when the view goes away. Both
 * references are null before attach and after detach, which is what isViewAttached reports.
 */
package to.jp.df.download;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import android.content.Context;

public class BasePresenter<V extends LoadingView> {
    private Context context;
    private CompositeDisposable disposables;
    private V view;

    protected final V getView() {
        return this.view;
    }

    protected final Context getContext() {
        return this.context;
    }

    protected final boolean isViewAttached() {
        return this.view != null;
    }

    public void attachView(V view2, Context context2) {
        Checks.checkNotNullParameter(view2, StringDecoder.decode(""));
        Checks.checkNotNullParameter(context2, StringDecoder.decode(""));
        this.view = view2;
        this.context = context2;
    }

    /**
     * Drops both references and clears the container. Clearing disposes every tracked subscription
     * but keeps the container usable, so the presenter can be attached again and collect new ones.
     */
    public void detachView(boolean retainInstance) {
        if (this.context != null) {
            this.context = null;
        }
        if (this.view != null) {
            this.view = null;
        }
        CompositeDisposable compositeDisposable = this.disposables;
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }

    /**
     * The container is created on first use; null disposables are ignored.
     */
    public void addDisposable(Disposable disposable) {
        if (disposable != null) {
            if (this.disposables == null) {
                this.disposables = new CompositeDisposable();
            }
            CompositeDisposable compositeDisposable = this.disposables;
            if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
                CompositeDisposable compositeDisposable2 = this.disposables;
                if (compositeDisposable2 != null) {
                    compositeDisposable2.add(disposable);
                }
            }
        }
    }

    /**
     * CompositeDisposable.remove also disposes the subscription it removes, so this cancels it as
     * well as untracking it.
     */
    public void removeDisposable(Disposable disposable) {
        if (disposable != null) {
            CompositeDisposable compositeDisposable = this.disposables;
            if (compositeDisposable != null && (compositeDisposable == null || !compositeDisposable.isDisposed())) {
                CompositeDisposable compositeDisposable2 = this.disposables;
                if (compositeDisposable2 != null) {
                    compositeDisposable2.remove(disposable);
                }
            }
        }
    }
}
