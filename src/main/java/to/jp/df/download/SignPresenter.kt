package to.jp.df.download

import feka.game.coins.signday.model.bean.CPDailySignDatas
import feka.game.coins.signday.model.bean.CPDailySignItem

class SignPresenter(presenter: DailySignPresenter2?) {
    private var view: DailySignPresenter2?

    init {
        this.view = presenter
    }

    fun loadSignDatas() {
        var disposable: gch? = null
        val repository = SignDayRepository.queryDailySign()
        disposable = repository.subscribeOn(ghc.ffe())
            .observeOn(gcp.fff())
            .subscribe(
                { signDatas: CPDailySignDatas
                    ->
                    view?.showSignDatas(signDatas)
                    saveSignDatas(signDatas)
                    view?.removeDisposable(disposable)
                },
                { throwable: Throwable? ->
                    val message = if (null != throwable)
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
        val request = CheckinRequest(lotteryId)
        var disposable: gch? = null
        val repository = SignDayRepository.startSignCheckin(request)
        disposable = repository.subscribeOn(ghc.ffe())
            .observeOn(gcp.fff())
            .subscribe(
                { lottery: CPDailySignLottery ->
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
        var disposable: gch? = null
        val repository = gmh.create {
                emitter: gcf<Boolean> -> SignDayDbHelper.saveItem(signItem)
                emitter.onNext(true)
        }
        disposable = repository.subscribeOn(ghc.ffe())
            .observeOn(gcp.fff())
            .subscribe { sign: Boolean -> view?.removeDisposable(disposable) }
        view?.addDisposable(disposable)
    }

    private fun saveSignDatas(datas: CPDailySignDatas?) {
        if (datas == null) {
            BaseStore.create(StringDecoder.decode("")).remove(StringDecoder.decode(""))
        } else {
            BaseStore.create(StringDecoder.decode(""))
                .putParcelable(StringDecoder.decode(""), datas)
        }
    }
}
