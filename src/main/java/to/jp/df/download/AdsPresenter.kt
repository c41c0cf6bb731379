/*
 * Presenter that drives a loading view from reward data: each request method shows a loading state
 * and asks RewardStore or a repository for data. Results come back either through RxJava callbacks
 * or as notifications to update. It is registered with RewardStore only between attachView and
 * detachView. update picks a show method by the runtime type of the notification, and each show
 * method hides the loading state before rendering. All view calls go through getAdsView, so
 * rendering does nothing when the attached view lacks the listener contract.
 */
package to.jp.df.download

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import android.content.Context
import java.util.Observable
import java.util.Observer

class AdsPresenter : BasePresenter<LoadingView>(), Observer {
    private val ads = AdsHolder(this)

    override fun attachView(view: LoadingView, context: Context) {
        super.attachView(view, context)
        // Paired with deleteObserver in detachView, so store notifications reach update only while
        // a view is attached.
        RewardStore.addObserver(this)
    }

    override fun detachView(retainInstance: Boolean) {
        super.detachView(retainInstance)
        RewardStore.deleteObserver(this)
    }

    /**
     * The result is not returned here; it arrives later through update, whose chosen show method
     * hides the loading state shown on the next line.
     */
    fun refreshData() {
        this.getAdsView()?.showWithMessage("")
        RewardStore.loadBalance()
    }

    fun showAd() {
        this.getAdsView()?.hideLoading()
        this.getAdsView()?.showHouseList(RewardStore.items, RewardStore.count)
    }

    fun showMessage(message: String?) {
        getAdsView()?.hideLoading()
        getAdsView()?.showNotice(message)
    }

    fun showError(error: String?) {
        this.getAdsView()?.hideLoading()
        this.getAdsView()?.showTitle(error)
    }

    fun loadAd(type: Int) {
        this.getAdsView()?.showWithMessage("")
        RewardStore.loadPage(type)
    }

    fun showAdFromCache() {
        this.getAdsView()?.hideLoading()
        this.getAdsView()?.showLevel(RewardStore.count)
    }

    fun reloadAds() {
        this.getAdsView()?.showWithMessage("")
        RewardStore.loadRewards()
    }

    fun showSecondaryAd() {
        getAdsView()?.hideLoading()
        this.getAdsView()?.showBoxProgress(RewardStore.coins, RewardStore.count)
    }

    fun showTitleError(error: String?) {
        this.getAdsView()?.hideLoading()
        this.getAdsView()?.showTip(error)
    }

    fun fetchAds() {
        getAdsView()?.showWithMessage("")
        // The flag picks the repository: claimBox results go to onAdsLoaded and claimHouseBox
        // results go to onAdsResult, while both paths report errors through onError.
        if (!PrefStore.INSTANCE.isSupported) {
            val request = BoxClaimRequest(null, false, true, 3, null)
            val liveData = TreasureBoxRepository.INSTANCE.claimBox(request)
            // Declared before assignment so both callbacks can refer to the subscription and drop
            // it from the tracked set once it finishes; addDisposable keeps it cancellable until
            // then.
            var disposable: Disposable? = null
            disposable = liveData
                .subscribeOn(Schedulers.ffe())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        this.onAdsLoaded(it)
                        removeDisposable(disposable)
                    },
                    {
                        // A throwable with no message is passed on as an empty string rather than
                        // null.
                        this.onError(it?.message ?: "")
                        removeDisposable(disposable)
                    }
                )
            addDisposable(disposable)
        } else {
            val liveData = HouseRepository.INSTANCE.claimHouseBox()
            var disposable: Disposable? = null
            disposable = liveData
                .subscribeOn(Schedulers.ffe())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        this.onAdsResult(it)
                        removeDisposable(disposable)
                    },
                    {
                        this.onError(it?.message ?: "")
                        removeDisposable(disposable)
                    }
                )
            addDisposable(disposable)
        }
    }

    fun onAdsLoaded(reward: PrizeInfo?) {
        this.getAdsView()?.hideLoading()
        // The stored coins are adjusted before RewardStore.coins is read, so the view receives the
        // updated value.
        RewardStore.adjustCoins(false)
        this.getAdsView()?.showReward(reward, RewardStore.coins)
    }

    fun onAdsResult(boxProgress: BoxReward?) {
        this.getAdsView()?.hideLoading()
        // Only a non-null result overwrites the stored coins, but the view is still given the
        // result even when it is null.
        boxProgress?.let { RewardStore.coins = it.boxBalance }
        this.getAdsView()?.showBoxInfo(boxProgress)
    }

    fun onError(message: String?) {
        this.getAdsView()?.hideLoading()
        this.getAdsView()?.showError(message)
    }

    // The attached view, if it implements the ads contract
    private fun getAdsView(): HouseCallbacks.Listener? {
        return if (view is HouseCallbacks.Listener) view as HouseCallbacks.Listener else null
    }

    override fun update(observable: Observable?, data: Any?) {
        // Null notifications are ignored, and any type not matched below falls through the when
        // with no effect.
        data ?: return

        when (data) {
            is ToggleInfo -> {
                // Each of the first three branches renders store data when its flag is set and
                // otherwise passes the accompanying text to an error-style view method.
                if (data.enabled) {
                    showAd()
                    return
                }
                showError(data.label)
            }

            is EnabledMessage -> {
                if (data.enabled) {
                    showSecondaryAd()
                    return
                }
                showTitleError(data.message)
            }

            is ActiveMessage -> {
                if (data.active) {
                    showAdFromCache()
                    return
                }
                showMessage(data.message)
            }

            is StatusInfo -> {
                // StatusInfo fields go straight to the view, and no loading state is hidden on
                // this path.
                this.getAdsView()?.showResult(data.enabled, data.message, data.code)
            }
        }
    }
}
