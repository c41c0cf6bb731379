package to.jp.df.download

import android.content.Context
import java.util.Observable
import java.util.Observer

class AdsPresenter : BasePresenter<LoadingView>(), Observer {
    private val ads = AdsHolder(this)

    override fun attachView(view: LoadingView, context: Context) {
        super.attachView(view, context)
        RewardStore.addObserver(this)
    }

    override fun detachView(retainInstance: Boolean) {
        super.detachView(retainInstance)
        RewardStore.deleteObserver(this)
    }

    fun refreshData() {
        this.getAdsView()?.show("")
        RewardStore.loadBalance()
    }

    fun showAd() {
        this.getAdsView()?.hide()
        this.getAdsView()?.showHouseList(RewardStore.items, RewardStore.count)
    }

    fun showMessage(message: String?) {
        getAdsView()?.hide()
        getAdsView()?.showNotice(message)
    }

    fun showError(error: String?) {
        this.getAdsView()?.hide()
        this.getAdsView()?.showTitle(error)
    }

    fun loadAd(type: Int) {
        this.getAdsView()?.show("")
        RewardStore.loadPage(type)
    }

    fun showAdFromCache() {
        this.getAdsView()?.hide()
        this.getAdsView()?.showLevel(RewardStore.count)
    }

    fun reloadAds() {
        this.getAdsView()?.show("")
        RewardStore.loadRewards()
    }

    fun showSecondaryAd() {
        getAdsView()?.hide()
        this.getAdsView()?.showBoxProgress(RewardStore.coins, RewardStore.count)
    }

    fun showTitleError(error: String?) {
        this.getAdsView()?.hide()
        this.getAdsView()?.showTip(error)
    }

    fun fetchAds() {
        getAdsView()?.show("")
        if (!PrefStore.isSupported) {
            val request = BoxClaimRequest(isAuto = true)
            val liveData = TreasureBoxRepository.claimBox(request)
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
                        this.onError(it?.message ?: "")
                        removeDisposable(disposable)
                    }
                )
            addDisposable(disposable)
        } else {
            val liveData = HouseRepository.claimHouseBox()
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
        this.getAdsView()?.hide()
        RewardStore.adjustCoins(false)
        this.getAdsView()?.showReward(reward, RewardStore.coins)
    }

    fun onAdsResult(boxProgress: BoxReward?) {
        this.getAdsView()?.hide()
        boxProgress?.let { RewardStore.setCoins(it.boxBalance) }
        this.getAdsView()?.showBoxInfo(boxProgress)
    }

    fun onError(message: String?) {
        this.getAdsView()?.hide()
        this.getAdsView()?.showError(message)
    }

    // The attached view, if it implements the ads contract
    private fun getAdsView(): AdsContract.View? {
        return if (attachedView is AdsContract.View) attachedView as AdsContract.View else null
    }

    override fun update(observable: Observable?, data: Any?) {
        data ?: return

        when (data) {
            is ToggleInfo -> {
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
                this.getAdsView()?.showResult(data.enabled, data.label, data.value)
            }
        }
    }
}
