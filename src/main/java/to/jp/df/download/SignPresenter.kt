/*
 * Loads daily sign-in data and submits check-ins through RxJava, then routes each success or error
 * to an optional DailySignPresenter2 view. All three public methods follow the same lifecycle.
 * They subscribe, hand the Disposable to the view with addDisposable, and have the terminal
 * callback return it through removeDisposable. When the view is null, the results are dropped, but
 * loadSignDatas still persists what it fetched.
 */
package to.jp.df.download

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.disposables.Disposable

import feka.game.coins.signday.model.bean.CPDailySignDatas
import feka.game.coins.signday.model.bean.CPDailySignItem

class SignPresenter(presenter: DailySignPresenter2?) {
    private var view: DailySignPresenter2?

    init {
        this.view = presenter
    }

    fun loadSignDatas() {
        var disposable: Disposable? = null
        val repository = SignDayRepository.INSTANCE.queryDailySign()
        // The callbacks read `disposable` when they run, so they see the subscription only if they
        // run after this assignment has completed.
        disposable = repository.subscribeOn(Schedulers.ffe())
            .observeOn(gcp.fff())
            .subscribe(
                { signDatas: CPDailySignDatas
                    ->
                    view?.showSignDatas(signDatas)
                    // The fetched data is saved only on success; the error path leaves whatever
                    // was stored before.
                    saveSignDatas(signDatas)
                    view?.removeDisposable(disposable)
                },
                { throwable: Throwable? ->
                    val message = if (null != throwable)
                        // Both a null throwable and a null message collapse to an empty string, so
                        // the view always receives a non-null message.
                        throwable.message ?: ""
                    else
                        ""
                    view?.showMessage(message)
                    view?.removeDisposable(disposable)
                }
            )
        view?.addDisposable(disposable)
    }

    fun checkin(lotteryId: String) {
        val request = CheckinRequest(lotteryId, "", "", 6, null)
        var disposable: Disposable? = null
        val repository = SignDayRepository.INSTANCE.startSigningIn(request)
        disposable = repository.subscribeOn(Schedulers.ffe())
            .observeOn(gcp.fff())
            .subscribe(
                { lottery: PrizeInfo3 ->
                    view?.showBonus(lottery)
                    view?.removeDisposable(disposable)
                },
                { throwable: Throwable? ->
                    val message = if (throwable != null) throwable.message ?: "" else ""
                    view?.showError(message)
                    view?.removeDisposable(disposable)
                }
            )
        view?.addDisposable(disposable)
    }

    fun saveSignItem(signItem: CPDailySignItem?) {
        var disposable: Disposable? = null
        val repository = Observable.create {
                // Emits true exactly once after the save returns and never completes, so the
                // subscriber uses that one event only to release its disposable.
                emitter: ObservableEmitter<Boolean> -> SignDayDbHelper.saveItem(signItem)
                emitter.onNext(true)
        }
        disposable = repository.subscribeOn(Schedulers.ffe())
            .observeOn(gcp.fff())
            .subscribe { sign: Boolean -> view?.removeDisposable(disposable) }
        view?.addDisposable(disposable)
    }

    private fun saveSignDatas(datas: CPDailySignDatas?) {
        // A null argument clears the stored entry instead of writing null, and a non-null one
        // overwrites it as a Parcelable.
        if (datas == null) {
            BaseStore.create(StringDecoder.decode("")).remove(StringDecoder.decode(""))
        } else {
            BaseStore.create(StringDecoder.decode(""))
                .putParcelable(StringDecoder.decode(""), datas)
        }
    }
}
