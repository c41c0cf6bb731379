/*
 * Runs a splash screen that fills a progress bar and only opens CPMainActivity once user consent
 * is known. On create, it styles the status bar and reads a stored consent flag, showing a
 * GdprDialog when that flag is unset. Depending on ffc, it then either starts the staged progress
 * animation or tries to navigate at once. The overrides ffn, ffd and ffb all call jumpToAd, which
 * finishes the bar in 500 ms and then navigates. Intent extras from launch or onNewIntent are
 * forwarded to the main screen, and finish releases the animator.
 */
package app.components

import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import com.daltedex.business.base.BBaseLaunchActivity
import com.daltedex.business.bbase
import com.gyf.immersionbar.ImmersionBar
import feka.game.coins.R
import to.jp.df.download.AdEventTracker
import to.jp.df.download.AgreementText
import to.jp.df.download.AppLogger
import to.jp.df.download.BaseStore
import to.jp.df.download.GdprDialog
import to.jp.df.download.Label
import to.jp.df.download.LogUtil
import to.jp.df.download.NotificationHelper
import to.jp.df.download.StringDecoder
import to.jp.df.download.UserSession

@Label("CPLaunchActivity")
class LaunchActivity : BBaseLaunchActivity() {

    private var progress = 0
    private var hasJumped = false
    /**
     * Comes from the launching intent and is replaced by any later intent, so the newest extras
     * reach CPMainActivity.
     */
    private var extras: Bundle? = null

    private val app_key_id: AdEventTracker by lazy {
        bbase.ffl().fff(StringDecoder.decode(""))
    }

    private var agreementText: AgreementText? = null
    /**
     * Gates jumpToMain; it becomes true either from the stored flag or when the dialog's onAgree
     * fires.
     */
    private var isAgreed = false

    private var progressAnimator: ValueAnimator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        extras = this.intent?.extras
        UserSession.INSTANCE.initDate()
        // Runs before the ffc check, so isAgreed already reflects storage when jumpToMain may be
        // called below.
        isSplashAllowed()
        if (ffc()) {
            startProgress(false)
        } else {
            jumpToMain()
        }

    }

    private fun isSplashAllowed() {
        val immersionBar: ImmersionBar = ImmersionBar.with(this)
        immersionBar.transparentStatusBar()
        immersionBar.fitsSystemWindows(false)
        immersionBar.statusBarDarkFont(false)
        immersionBar.init()

        AppLogger.instance.report(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
        requestSplashAd()
        AppLogger.instance.report(StringDecoder.decode(""), StringDecoder.decode(""), NotificationHelper.INSTANCE.isNotificationEnabled(this))
    }

        fun requestSplashAd() {
            val isAgree = BaseStore.createDefault()
                .getBoolean(StringDecoder.decode(""), false)
            // With no stored consent, the dialog is shown and isAgreed stays false until the user
            // agrees.
            if (!isAgree) {
                showAppIconAndLabel()
            } else {
                isAgreed = true
            }
        }

    private fun showAppIconAndLabel() {
        AppLogger.instance.report(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
        val content = GdprDialog(this)
        content.setListener(object : GdprDialog.GdprDialogListener {
            override fun onPrivacyPolicyClick() {
                app_key_id.reportClose()
            }

            override fun onUserAgreementClick() {
                app_key_id.reportClick()
            }

            // Persists consent so later launches skip the dialog, then navigates now that isAgreed
            // is true.
            override fun onAgree() {
                isAgreed = true
                app_key_id.reportFinish()
                // Remember the user's consent
                BaseStore.createDefault().putBoolean(StringDecoder.decode(""), true)
                bbase.ffe(true)
                bbase.fff.ffk()
                AppLogger.instance.report(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
                jumpToMain()
            }

            // Closing without agreeing ends the activity, so the user never reaches the main
            // screen.
            override fun onClose() {
                this@LaunchActivity.finish()
            }
        })
        content.show()
        app_key_id.reportImpression()
    }

    override fun ffn() {
        jumpToAd()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        extras = intent.extras
    }

    // Whether the user has already accepted the agreement
    override fun ffc(): Boolean {
        return BaseStore.createDefault()
            .getBoolean(StringDecoder.decode(""), false)
    }

    override fun ffd() {
        jumpToAd()
    }

    override fun ffb() {
        jumpToAd()
    }

    /**
     * Does nothing while isAgreed is false, so any navigation attempt before consent is dropped.
     */
    private fun jumpToMain() {
        if (isAgreed) {
            hasJumped = true
            val intent = Intent(this, CPMainActivity::class.java)
            if (extras != null) {
                intent.putExtras(extras!!)
            }
            startActivity(intent)
            finish()
        }
    }

    /**
     * Pauses and drops the animator so no update listener keeps touching the progress bar after
     * the activity ends.
     */
    override fun finish() {
        super.finish()
        agreementText?.init()
        progressAnimator?.pause()
        progressAnimator?.removeAllUpdateListeners()
        progressAnimator = null
    }

    private fun startProgress(fast: Boolean) {
        val progressBar = findViewById<ProgressBar>(R.id.progress_bar)
        progressBar?.visibility = View.VISIBLE
        // Fill the bar in three stages: 0-50, 51-80, 81-100
        if (fast) {
            animateProgress(0, 50, 1000) {
                animateProgress(51, 80, 2000) {
                    animateProgress(81, 100, 1000) {
                    }
                }
            }
        } else {
            animateProgress(0, 50, 2000) {
                animateProgress(51, 80, 2000) {
                    animateProgress(81, 100, 2000) {
                    }
                }
            }
        }
    }

    /**
     * Each call replaces progressAnimator and pauses the previous one first, so only the newest
     * stage drives the bar.
     */
    private fun animateProgress(from: Int, to: Int, duration: Long, onEnd: (() -> Unit)?) {
        progressAnimator?.pause()
        progressAnimator = ValueAnimator.ofInt(from, to)
        progressAnimator?.removeAllUpdateListeners()
        progressAnimator?.duration = duration
        progressAnimator?.addUpdateListener {
            // Uses the animated value's text as an Int, falling back to 0 when the animator
            // reports no value.
            progress = if (null != it.animatedValue) Integer.parseInt(it.animatedValue.toString()) else 0
            LogUtil.logDebug( StringDecoder.decode(""), StringDecoder.decode("") + progress)
            val progressBar = findViewById<ProgressBar>(R.id.progress_bar)
            progressBar?.progress = progress
            // Invoking onEnd once the value reaches the target is how each stage starts the next,
            // or how jumpToAd navigates.
            if (progress >= to){
                onEnd?.invoke()
            }
        }
        progressAnimator?.start()
    }

    private fun jumpToAd() {
        progressAnimator?.pause()
        progressAnimator?.removeAllUpdateListeners()
        // For example, progress at 63 animates from 63 to 100 over 500 ms and then navigates,
        // while a full bar navigates at once.
        if (progress < 100){
            animateProgress(progress, 100, 500) {
                jumpToMain()
            }
        }else {
            jumpToMain()
        }
    }

    override fun ffg(): Boolean {
        return false
    }

    /**
     * Returns a fixed 6000 ms, which equals the total of the three 2000 ms stages on the slow
     * path.
     */
    override fun ffh(): Long {
        return 6000L
    }
}
