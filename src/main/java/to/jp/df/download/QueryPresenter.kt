/*
 * Claims the event reward for an order, stamped with the date in the device time zone, and credits
 * the returned prize to RewardManager. It then reports the result or the error to the given
 * VideoRewardPresenter, which also tracks the subscription.
 */
package to.jp.df.download

import io.reactivex.disposables.Disposable

import android.text.TextUtils

class QueryPresenter(private val view: VideoRewardPresenter?) {

    fun query(orderId: String) {
        var disposable: Disposable? = null
        disposable = BonusApi.INSTANCE.claimEventReward(EventRewardRequest(orderId, DateUtil.INSTANCE.dateWithTimeZone))
            .subscribeOn(Schedulers.newThread())
            .observeOn(MainThread2.mainThread())
            .subscribe({
                // The prize type decides which type string the reward is credited under. A null
                // prize value counts as 0F.
                if (TextUtils.equals(it.prizeType, StringDecoder.decode(""))) {
                    RewardManager.INSTANCE.addReward((it.prizeValue ?: 0F), StringDecoder.decode(""), true)
                } else {
                    RewardManager.INSTANCE.addReward((it.prizeValue ?: 0F), StringDecoder.decode(""), true)
                }
                view?.showResult(it)
                disposable?.let { d ->
                    view?.removeDisposable(d)
                }
            }, { throwable ->
                LogUtil.logError(throwable.message)
                view?.showError(throwable.message)
                disposable?.let { d ->
                    view?.removeDisposable(d)
                }
            })

        // With a null view the subscription is not tracked anywhere.
        disposable?.let {
            view?.addDisposable(it)
        }
    }
}
