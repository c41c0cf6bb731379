/*
 * Shows a rewarded ad for a placement while keeping a button and a loading spinner in step with
 * it, and reports the outcome to one optional listener. AdIdConverter derives the ad id from the
 * placement id both when showing and in release, so both calls need the same placement id.
 */
package to.jp.df.download

import android.app.Activity
import android.view.View
import com.daltedex.business.bbase
import feka.game.coins.R
import feka.game.coins.web.view.CPWebLoadView

class DoubleRewardHelper {
    private var listener: DoubleRewardListener? = null

    fun setListener(listener: DoubleRewardListener?) {
        this.listener = listener
    }

    fun showRewardAd(
        activity: Activity?,
        loadingView: CPWebLoadView?,
        doubleRewardView: View,
        placementId: Int
    ) {
        // Without an activity or loading view, no ad is requested and the listener is never
        // called.
        if (activity == null || loadingView == null) return
        val oceanAdsId = AdIdConverter.INSTANCE.getAdId(placementId)
        // Set when loading starts and cleared by the load result, so the delayed check below can
        // tell whether a result already arrived.
        var isLoading = false
        AdPosterLoader.showIncentive(
            activity,
            oceanAdsId,
            {
                doubleRewardView.isEnabled = false
                isLoading = true
                loadingView.show()
                // Give up if the ad is still loading after 10 seconds
                doubleRewardView.postDelayed({
                    // After 10000 ms a still-loading ad is abandoned: its preloaded material is
                    // released, failure is reported, and the button is re-enabled.
                    if (isLoading) {
                        MaterialPreloader.INSTANCE.release(oceanAdsId)
                        listener?.onFailure()
                        showLoadFailure(activity, false, loadingView, doubleRewardView)
                    }
                }, 10000)
            },
            {
                isLoading = false
                // A true result only hides the spinner; a false one also shows the retry toast,
                // re-enables the button and reports failure.
                showLoadFailure(activity, it, loadingView, doubleRewardView)
                if (!it) listener?.onFailure()
            },
            onRewarded = { listener?.onSuccess() },
            onDismiss = { listener?.onSuccess() }
        )
    }

    private fun showLoadFailure(
        activity: Activity,
        isAllowed: Boolean,
        loadingView: CPWebLoadView,
        doubleRewardView: View
    ) {
        // Once the activity is finishing, the spinner, toast and button are left untouched.
        if (activity.isFinishing) return
        loadingView.hide()
        if (!isAllowed) {
            ToastHelper.INSTANCE.showToast(bbase.ffc(), activity.getString(R.string.load_failed_try_again))
            doubleRewardView.isEnabled = true
        }
    }

    fun release(placementId: Int) {
        listener = null
        MaterialPreloader.INSTANCE.release(AdIdConverter.INSTANCE.getAdId(placementId))
    }

    interface DoubleRewardListener {
        fun onFailure()
        fun onSuccess()
    }
}
