/*
 * Presenter that claims a treasure box reward and reflects Session2 state in its view. Attaching
 * registers it as a Session2 listener and replays the current state at once: onCancel if the
 * session failed, otherwise onConfirm. Detaching unregisters it. loadCoins checks the network,
 * shows loading, runs the claim on a new thread with results on the main thread, credits any valid
 * prize, then reloads Session2. Each subscription is tracked by the presenter and removed when it
 * finishes. The callbacks act only when the view is a DiceBalanceView.
 */
package to.jp.df.download

import io.reactivex.disposables.Disposable

import android.content.Context

import com.daltedex.business.bbase

import feka.game.coins.R
import feka.game.coins.cnetwork.CHttpException

class CoinPresenter : BasePresenter<LoadingView>(), DialogCallback {
    override fun attachView(view: LoadingView, mvpActivity: Context) {
        super.attachView(view, mvpActivity)
        // The listener is registered before the state check, so state changes after attach also
        // reach the view.
        Session2.addListener(this)
        if (Session2.failed) {
            onCancel()
        } else {
            onConfirm()
        }
    }

    override fun detachView(isRetainInstance: Boolean) {
        super.detachView(isRetainInstance)
        Session2.removeListener(this)
    }

    fun loadCoins() {
        // Without a network the claim is not sent, and the user only sees the error toast.
        if (NetworkUtil.isNetworkAvailable(bbase.ffc()).not()) {
            ToastHelper.INSTANCE.showToast(bbase.ffc(), bbase.ffc().getString(R.string.network_error_msg))
            return
        }
        getView()?.showWithMessage("")
        // The lambdas capture this variable so they can drop their own subscription. The results
        // arrive asynchronously, after it has been assigned.
        var disposable: Disposable? = null
        disposable =
            TreasureBoxRepository.INSTANCE.claimBox(BoxClaimRequest()).subscribeOn(Schedulers.newThread())
                .observeOn(MainThread2.mainThread())
                .subscribe({ tabFlag: PrizeInfo? ->
                    getView()?.hideLoading()
                    // Only a positive value of a type that RewardManager accepts as a source is
                    // credited. A zero prize, for example, shows the error toast instead.
                    if (tabFlag!!.prizeValue > 0 && RewardManager.INSTANCE.isRewardSource(tabFlag.prizeType)) {
                        RewardManager.INSTANCE.addReward(tabFlag.prizeValue, tabFlag.prizeType, false)
                        val iBilingDeleter =
                            getView() as? DiceBalanceContract.DiceBalanceView
                        iBilingDeleter?.showProgress(tabFlag.prizeValue, tabFlag.prizeType)
                        // The session is reloaded after a successful claim so its state reflects
                        // the new reward.
                        Session2.load()
                    } else {
                        ToastHelper.INSTANCE.showToast(
                            bbase.ffc(),
                            bbase.ffc().getString(R.string.network_error_msg)
                        )
                    }
                    disposable?.let { removeDisposable(it) }
                }) { throwable: Throwable ->
                    getView()?.hideLoading()
                    throwable.printStackTrace()
                    if (throwable is CHttpException) {
                        // Error code 20801 also reloads the session, and the error toast is still
                        // shown afterwards.
                        if (throwable.errorCode == 20801) {
                            Session2.load()
                        }
                    }
                    ToastHelper.INSTANCE.showToast(
                        bbase.ffc(),
                        bbase.ffc().getString(R.string.network_error_msg)
                    )
                    disposable?.let { removeDisposable(it) }
                }
        disposable?.let {
            addDisposable(it)
        }
    }

    override fun onConfirm() {
        (getView() as? DiceBalanceContract.DiceBalanceView)?.showToast(Session2.token)
    }

    override fun onCancel() {
        (getView() as? DiceBalanceContract.DiceBalanceView)?.refresh()
    }
}
