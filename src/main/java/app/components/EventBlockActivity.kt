/*
 * Full-screen blocking popup that offers three ways out: watching a rewarded ad, spending 5000
 * diamonds, or closing through a close button that sometimes needs two taps. Opening the screen
 * plays a popup animation, preloads the ad for blockId, sets up the close and consume buttons from
 * the isFlagFirst setting, and creates the tracker used by every click handler. The ad path and
 * the diamond path both leave through finishWithResult, which sets a result code, while the close
 * path calls finish directly. finish is overridden so the activity only closes once the hide
 * animation has ended.
 */
package app.components

import to.jp.df.download.gcb
import io.reactivex.disposables.Disposable

import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils

import com.daltedex.business.base.BBaseActivity
import com.daltedex.business.bbase

import feka.game.coins.R

import java.util.HashMap

import kotlinx.android.synthetic.main.layout_monopoly_block.*

import to.jp.df.download.AdIdConverter
import to.jp.df.download.AdPosterLoader
import to.jp.df.download.AnimationUtil
import to.jp.df.download.AppSettings
import to.jp.df.download.BonusApi
import to.jp.df.download.DiamondRequest
import to.jp.df.download.DebugConfig
import to.jp.df.download.EventReporter
import to.jp.df.download.Label
import to.jp.df.download.LogUtil
import to.jp.df.download.MaterialPreloader
import to.jp.df.download.MaterialSpec
import to.jp.df.download.StringDecoder
import to.jp.df.download.ToastHelper
import to.jp.df.download.RewardManager
import to.jp.df.download.gcp
import to.jp.df.download.ghc

@Label("EventBlockActivity")
class EventBlockActivity : BBaseActivity()  {

    /**
     * Created on the first addDisposable call and holds the subscription of each diamond request
     * until it ends or the screen finishes.
     */
    private var disposables: gcb? = null
    /**
     * Ad slot resolved from index 0, or -1 when the converter returns null; used both for
     * preloading and for showing the incentive ad.
     */
    private val blockId = AdIdConverter.INSTANCE.getAdId(0) ?: -1
    /**
     * Rebuilt in initViews and again on the first close tap, so later reports go to whichever
     * request was created last.
     */
    private var tracker: EventReporter? = null

    companion object {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_monopoly_block)
        initViews()
    }


    private fun initViews() {
        AnimationUtil.showPopup(this, root)
        MaterialPreloader.INSTANCE.preload(MaterialSpec.forAdId(blockId))
        // On an earlier visit the flag was already set, so both exits appear at once; on a first
        // visit the consume option stays hidden and the close button fades in later.
        if (AppSettings.getInstance().isFlagFirst) {
            btn_consume_remove?.visibility = View.VISIBLE
            iv_close?.visibility = View.VISIBLE
            val map = HashMap<String, Any?>()
            map[StringDecoder.decode("")] = StringDecoder.decode("")
            tracker = DebugConfig.INSTANCE.createRequest(map)
        } else {
            btn_consume_remove?.visibility = View.GONE
            // The close button appears 2000 ms after setup, which keeps a first-time user on the
            // screen for at least that long.
            iv_close?.postDelayed({
                val anim = AnimationUtils.loadAnimation(
                        this,
                        R.anim.anim_alpha_in
                )
                iv_close?.animation = anim
                iv_close?.startAnimation(anim)
                iv_close?.visibility = View.VISIBLE

            }, 2000)
            val map = HashMap<String, Any?>()
            map[StringDecoder.decode("")] = StringDecoder.decode("")
            tracker = DebugConfig.INSTANCE.createRequest(map)
        }
        tracker?.report(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
        // Set after the branch above has read it, so every later opening takes the immediate-exits
        // branch.
        AppSettings.getInstance().isFlagFirst = true
        initListeners()
    }

    private fun initListeners() {
        view_loading?.setOnClickListener(LoadingViewClickListener())
        iv_close?.setOnClickListener(CloseClickListener(this))
        btn_reward_remove?.setOnClickListener(RewardRemoveClickListener(this))
        btn_consume_remove?.setOnClickListener(ConsumeRemoveClickListener(this))
    }

    /**
     * isAdLoading is a local captured by all callbacks and acts as the only link between the
     * start, timeout and result events. Example: if the result arrives at 3 s, the flag is
     * cleared, so the 10 s check does nothing; if no result has arrived by 10 s, the loader is
     * hidden, the ad is reloaded and a toast is shown.
     */
    private fun loadAd(){
        var isAdLoading = false
        AdPosterLoader.showIncentive(this, blockId, onMatStart = {
            isAdLoading = true
            view_loading?.show()
            // Stop waiting for the ad after 10 seconds
            view_loading?.postDelayed({
                if (isAdLoading) {
                    view_loading?.hide()
                    MaterialPreloader.INSTANCE.reload(blockId)
                    ToastHelper.INSTANCE.showToast(this, bbase.context().getString(R.string.load_failed_try_again))
                }
            }, 10000L)
        }, onMatResult = { success ->
            if (isAdLoading) {
                // Clearing the flag here is what stops the pending timeout from showing a second
                // toast.
                isAdLoading = false
                view_loading?.hide()
                if (!success) {
                    ToastHelper.INSTANCE.showToast(this, bbase.context().getString(R.string.load_failed_try_again))
                }
            }
        }, onAdClose = {
            finishWithResult()
        }, onDismiss = {
            finishWithResult()
        })
    }

    /**
     * Used by the ad-close, ad-dismiss and successful-purchase paths only; tapping close does not
     * set this result.
     */
    private fun finishWithResult() {
        setResult(20001)
        finish()
    }
    private fun consumeDiamonds() {
        // Declared before the subscribe call so both callbacks can pass it to removeDisposable;
        // removeDisposable ignores a null value.
        var disposable: Disposable? = null
        view_loading?.show()
        disposable = BonusApi.INSTANCE.consumeDiamond(DiamondRequest(5000, StringDecoder.decode("")))
                .subscribeOn(ghc.ffe())
                .observeOn(gcp.fff())
                .subscribe({ prize ->
                    prize?.diamondBalance?.let { diamonds ->
                        RewardManager.INSTANCE.coinsBalance = diamonds.toLong()
                    }
                    // On success the balance is updated only when the response carries a diamond
                    // balance, and the screen then closes with a result.
                    view_loading?.hide()
                    removeDisposable(disposable)
                    finishWithResult()
                }, { throwable ->
                    LogUtil.logError(throwable.message)
                    // On failure the screen stays open, so the user can retry or pick another
                    // option.
                    view_loading?.hide()
                    removeDisposable(disposable)
                    ToastHelper.INSTANCE.showToast(this, bbase.context().getString(R.string.network_error_msg))
                })
        // Passes the subscription to the container so it can be handled in finish if the request
        // is still running.
        addDisposable(disposable)
    }

    private fun addDisposable(disposable: Disposable?) {
        if(disposable == null){
            return
        }
        if (null == disposables)
            disposables = gcb()
        // A container that is already disposed is not given new subscriptions.
        if (disposables?.isDisposed == false)
            disposables?.fff(disposable)
    }

    private fun removeDisposable(disposable: Disposable?) {
        if (disposables != null && !disposables!!.isDisposed && disposable != null)
            disposables?.ffe(disposable)
    }

    override fun finish() {
        // super.finish runs inside the animation callback, so the activity closes only after the
        // hide animation completes.
        AnimationUtil.hidePopup(this, root) {
            root?.visibility = View.GONE
            super.finish()
            disposables?.fff()
        }
    }

    // Back presses are ignored on this screen
    override fun onBackPressed() {

    }

    class CloseClickListener(private val activity: EventBlockActivity) : View.OnClickListener {
        override fun onClick(view: View) {
            // First tap while the consume button is hidden reveals it with a fade-in instead of
            // closing; a tap when it is already visible closes the screen.
            if (activity.btn_consume_remove?.let { it.visibility != View.VISIBLE } == true) {
                activity.tracker?.report(StringDecoder.decode(""), hashMapOf<String, Any>(StringDecoder.decode("") to StringDecoder.decode(""), StringDecoder.decode("") to StringDecoder.decode("")))
                val anim = AnimationUtils.loadAnimation(
                        activity,
                        R.anim.anim_alpha_in
                )
                activity.btn_consume_remove?.animation = anim
                activity.btn_consume_remove?.startAnimation(anim)
                activity.btn_consume_remove?.visibility = View.VISIBLE
                // Setting the flag here means that the next opening shows the consume option
                // straight away.
                AppSettings.getInstance().isFlagFirst = true
                activity.tracker = DebugConfig.INSTANCE.createRequest(hashMapOf<String, Any?>(StringDecoder.decode("") to StringDecoder.decode("")))
                activity.tracker?.report(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
            } else {
                activity.tracker?.report(StringDecoder.decode(""), hashMapOf<String, Any>(StringDecoder.decode("") to StringDecoder.decode(""), StringDecoder.decode("") to StringDecoder.decode("")))
                activity.finish()
            }
        }
    }

    /**
     * Reports the tap and then starts the rewarded ad flow in loadAd.
     */
    class RewardRemoveClickListener(private val activity: EventBlockActivity) : View.OnClickListener {
        override fun onClick(view: View) {
            activity.tracker?.report(StringDecoder.decode(""), hashMapOf<String, Any>(StringDecoder.decode("") to StringDecoder.decode(""), StringDecoder.decode("") to StringDecoder.decode("")))
            activity.loadAd()
        }
    }

    class ConsumeRemoveClickListener(private val activity: EventBlockActivity) : View.OnClickListener {
        override fun onClick(view: View) {
            activity.tracker?.report(StringDecoder.decode(""), hashMapOf<String, Any>(StringDecoder.decode("") to StringDecoder.decode(""), StringDecoder.decode("") to StringDecoder.decode("")))
            // Removing the block costs 5000 diamonds
            if (RewardManager.INSTANCE.coinsBalance < 5000) {
                ToastHelper.INSTANCE.showToast(activity, bbase.context().getString(R.string.not_enough_diamond))
                return
            }
            // The balance is checked on the device first, so a request is only sent when at least
            // 5000 is available.
            activity.consumeDiamonds()
        }
    }

    class LoadingViewClickListener : View.OnClickListener {
        // Swallows clicks while the loading view is shown
        override fun onClick(view: View) {
        }
    }
}
