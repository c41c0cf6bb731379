/*
 * Fetches new-user rewards off the main thread and hands the result or error message to the view,
 * which also tracks the subscription so it can be released.
 */
package to.jp.df.download

import io.reactivex.disposables.Disposable

class DataLoader (
    private val view: MessagePresenter?,
) {

    fun load() {
        // Declared before the call so both callbacks can name the subscription; they run on the
        // main-thread scheduler and remove it once the fetch ends.
        var disposableBuy: Disposable? = null
        disposableBuy = NewUserRepository.INSTANCE.fetchNewUserRewards()
            .subscribeOn(Schedulers.ffe())
            .observeOn(MainThread2.scheduler())
            .subscribe({ items ->
                view?.showTip(items)
                view?.removeDisposable(disposableBuy)
            }, {
                view?.showError(it?.message ?: "")
                view?.removeDisposable(disposableBuy)
            })
        view?.addDisposable(disposableBuy)
    }
}
