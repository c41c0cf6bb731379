package feka.game.coins.common.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/** Base of the game's single pages that have no presenter: they keep their own subscriptions. */
public class CPSingleActivity extends CBaseActivity {
    private CompositeDisposable disposables;

    public void addDisposable(Disposable disposable) {
        if (disposable == null) return;
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    public void removeDisposable(Disposable disposable) {
        if (disposable != null && disposables != null) {
            disposables.remove(disposable);
        }
    }

    @Override
    protected void onDestroy() {
        if (disposables != null) {
            disposables.dispose();
        }
        super.onDestroy();
    }
}
