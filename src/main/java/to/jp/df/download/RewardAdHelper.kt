/*
 * Requests a rewarded ad for slot 0 through AdPosterLoader, shows a loading view while it loads,
 * and reports failure or skip to a RewardListener along with the caller's webType. The load-start
 * callback, the result callback and a 10-second timer share one flag, so the timer reports failure
 * only while no result has arrived. onAdLoadResult hides the loading view and, on failure, shows a
 * toast and re-enables the reward text. finishReward drops the listener and preloads the next ad.
 */
package to.jp.df.download

import android.app.Activity
import android.content.Context
import android.widget.TextView

import com.daltedex.business.bbase

import feka.game.coins.R
import feka.game.coins.web.view.CPWebLoadView

/**
 * Handles reward ad display, material requests, and ad-load callbacks.
 */
class RewardAdHelper {

    private var listener: RewardListener? = null

    fun setListener(listener: RewardListener?) {
        this.listener = listener
    }

    interface RewardListener {
        fun onRewardSkipped(webType: Int)
        fun onRewardFailed(webType: Int)
    }

    /**
     * Requests a reward ad, showing the loading view and notifying the listener on failure or after a timeout.
     */
    fun showRewardAd(activity: Activity, loadView: CPWebLoadView, rewardDesc: TextView, webType: Int) {
        val adId = AdIdConverter.INSTANCE.getAdId(0)
        // A one-element array shared by the lambdas: true means loading started and no result has
        // come back yet.
        val isLoading = booleanArrayOf(false)

        AdPosterLoader.showIncentive(activity, adId, {
            rewardDesc.isEnabled = false
            isLoading[0] = true
            loadView.show()
            // After 10000 ms, if still loading, the ad is reloaded and failure reported.
            rewardDesc.postDelayed({
                if (isLoading[0]) {
                    MaterialPreloader.INSTANCE.reload(adId)
                    listener?.onRewardFailed(webType)
                    onAdLoadResult(activity, false, loadView, rewardDesc)
                }
            }, 10000L)
        }, { result ->
            isLoading[0] = false
            onAdLoadResult(activity, result, loadView, rewardDesc)
            if (!result) {
                listener?.onRewardFailed(webType)
            }
        }, {
            val materials = arrayOf(MaterialSpec.forSlot(0))
            MaterialPreloader.INSTANCE.preload(materials)
        }, {
            listener?.onRewardSkipped(webType)
        }, {
            listener?.onRewardSkipped(webType)
        })
    }

    /**
     * Clears the listener and preloads the ad for the given id, or for the web type when no id is given.
     */
    fun finishReward(webType: Int, customAdId: Int = -1) {
        listener = null
        // Any id of zero or below, including the default -1, falls back to the id mapped from
        // webType.
        if (customAdId > 0) {
            MaterialPreloader.INSTANCE.preload(MaterialSpec.forAdId(customAdId))
        } else {
            MaterialPreloader.INSTANCE.preload(MaterialSpec.forAdId(AdIdConverter.INSTANCE.getAdId(webType)))
        }
    }

    private fun onAdLoadResult(activity: Activity, result: Boolean, loadView: CPWebLoadView, rewardDesc: TextView) {
        // When the activity is finishing, nothing is hidden or shown, and the reward text stays
        // disabled.
        if (activity.isFinishing) return
        loadView.hide()
        if (!result) {
            val ctx: Context = bbase.ffc()
            val msg: String = activity.getString(R.string.load_failed_try_again)
            ToastHelper.INSTANCE.showToast(ctx, msg)
            rewardDesc.isEnabled = true
        }
    }
}
