package app.components

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView

import com.daltedex.business.bbase

import feka.game.coins.R
import feka.game.coins.common.CommonEventMsg
import feka.game.coins.common.base.CBaseActivity
import feka.game.coins.web.view.CPWebErrorView
import feka.game.coins.web.view.CPWebLoadView

import to.jp.df.download.AdIdConverter
import to.jp.df.download.MaterialSpec
import to.jp.df.download.AdPosterLoader
import to.jp.df.download.DeviceInfo2
import to.jp.df.download.EventBus
import to.jp.df.download.Label
import to.jp.df.download.MaterialPreloader
import to.jp.df.download.RewardAdHelper
import to.jp.df.download.SharedPrefHelper
import to.jp.df.download.SnowListener
import to.jp.df.download.StateSaver
import to.jp.df.download.StringDecoder
import to.jp.df.download.WebViewController

@Label("CPWebActivity")
class CPWebActivity : CBaseActivity(), SnowListener {

    /**
     * Holds the intent extra keys, each decoded once when the class loads, plus a launcher that
     * other screens call to open this activity.
     */
    companion object Launcher {
        @JvmField
        val extraTitle = StringDecoder.decode("")
        @JvmField
        val extraTag = StringDecoder.decode("")
        @JvmField
        val extraSourceType = StringDecoder.decode("")
        @JvmField
        val extraUrl = StringDecoder.decode("")
        @JvmField
        val extraFlag = StringDecoder.decode("")
        @JvmField
        val extraAdId = StringDecoder.decode("")
        @JvmField
        val extraSource = StringDecoder.decode("")
        /**
         * Does nothing when the context is null or the url is empty. Otherwise it starts this
         * activity with the url, type and title as extras, and the type is later read as
         * sourceType.
         */
        fun start(cxt: Context?, url: String, type: Int, title: String?) {
            cxt?.let {
                if (TextUtils.isEmpty(url)) {
                    return
                }
                it.startActivity(Intent(it, CPWebActivity::class.java).apply {
                    putExtra(StringDecoder.decode(""), url)
                    putExtra(StringDecoder.decode(""), type)
                    putExtra(StringDecoder.decode(""), title)
                })
            }
        }
    }

    /**
     * Read lazily from the launching intent the first time it is used, and defaults to 0 when the
     * intent or the extra is missing. Because it is lazy, a later onNewIntent never changes it.
     * The values 2, 3 and 4 turn on the reward paths through isRewardType.
     */
    private val sourceType: Int by lazy {
        intent?.getIntExtra(StringDecoder.decode(""), 0) ?: 0
    }
    private var tag: String? = ""
    private var title: String? = null
    private var url: String? = null
    private var controller: WebViewController? = null
    /**
     * Created when the activity object is constructed, using the context from bbase.ffc(), so it
     * exists before onCreate adds it to web_root.
     */
    private val webView: WebView = WebView(bbase.ffc())
    /**
     * Set by setPosition, where -1 means no id. onDestroy finishes the reward with it when it is
     * set.
     */
    private var pendingAdId = -1
    /**
     * Filled by preload only for reward source types. It is released in onDestroy and passed to
     * PopupActivity in finish, and both are skipped while it is -1.
     */
    private var adId: Int = -1
    /**
     * The last id from setSize, setRange or the 1003 activity result. onResume reports the ad
     * result to the page with it, and onDestroy releases it.
     */
    private var loadId = -1
    private var adm = -1
    private var rewardType = -1
    private var pendingAction: String? = null
    private var hasPendingAction: Boolean = false
    private var helper: RewardAdHelper? = null
    /**
     * Set in onActivityResult and consumed once by the next onResume, so each popup result is
     * handled at most one time.
     */
    private var awaitingAdResult: Boolean = false


    /**
     * The layout must be set before the WebView is added to web_root and before event() looks up
     * the error and loading views. Extras are read with autoLoad false because initWeb performs
     * the first load.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cp_web)
        findViewById<FrameLayout?>(R.id.web_root)?.addView(
            webView, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        intent?.let {
            readIntentExtras(it, false)
        }
        initWeb()
        event()
        preload()
    }

    /**
     * Uses autoLoad true, so a non-empty url in the new intent loads straight into the existing
     * WebView. sourceType and the controller stay as they were.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        readIntentExtras(intent, true)
    }

    /**
     * The activity registers itself as the controller's listener, so the controller's start, stop,
     * clearSnow and set* callbacks come back here. A null url is loaded as an empty string.
     */
    private fun initWeb() {
        controller = WebViewController(this, webView, sourceType)
        controller?.listener = this
        controller?.load(url ?: "")
    }


    /**
     * The subscription is handed to StateSaver together with this activity. On SIGN_IN the
     * controller's JS state is cleared before the flag is pushed again, and all other messages are
     * ignored.
     */
    private fun event() {
        StateSaver.saveState(
            EventBus.events().ofType(CommonEventMsg::class.java)
                .subscribe { msg: CommonEventMsg? ->
                    if (msg == null) {
                        return@subscribe
                    }
                    when (msg) {
                        CommonEventMsg.SIGN_IN -> {
                            controller?.clearJsState()
                            controller?.pushFlagToJs()
                        }

                        else -> {}
                    }
                },
            this
        )

        // Closing from the error view goes through the finish override below, so the reward popup
        // and the destroy event still run.
        findViewById<CPWebErrorView>(R.id.view_web_load_error).setOnClose {
            finish()
        }

        // Retry is ignored when no url is known. Otherwise the loading overlay is shown before the
        // controller reloads.
        findViewById<CPWebErrorView>(R.id.view_web_load_error).setOnRetry {
            if (!TextUtils.isEmpty(url)) {
                findViewById<CPWebLoadView?>(R.id.view_loading)?.show()
                controller?.reload()
            }
        }
    }

    /**
     * Only reward source types preload. For example, sourceType 3 sets adId to getAdId(1), or to
     * -1 when that returns null; 2 and 4 use the same argument. Other types leave adId at -1.
     */
    private fun preload() {
        if (isRewardType(sourceType)) {
            adId = when (sourceType) {
                2 -> AdIdConverter.INSTANCE.getAdId(1) ?: -1
                3 -> AdIdConverter.INSTANCE.getAdId(1) ?: -1
                4 -> AdIdConverter.INSTANCE.getAdId(1) ?: -1
                else -> {
                    -1
                }
            }
            MaterialPreloader.INSTANCE.preload(arrayOf(MaterialSpec.forAdId(adId, true)))
        }
    }

    /**
     * Each field is overwritten only when its extra is present, so extras missing from a new
     * intent keep their earlier values.
     */
    private fun readIntentExtras(intent: Intent, autoLoad: Boolean) {
        if (intent.hasExtra(extraTitle)) {
            title = intent.getStringExtra(extraTitle)
        }
        if (intent.hasExtra(extraTag)) {
            tag = intent.getStringExtra(extraTag)
        }
        if (intent.hasExtra(extraUrl)) {
            url = intent.getStringExtra(extraUrl)
            if (autoLoad && !TextUtils.isEmpty(url)) {
                webView.loadUrl(url)
            }
        }
    }

    /**
     * The ready-time script runs only when the controller reports ready, and ready is reset to
     * false on every resume. A pending action takes priority over an ad result, so at most one of
     * the two runs per resume.
     */
    override fun onResume() {
        super.onResume()
        webView.onResume()
        if (controller?.ready == true) {
            webView.evaluateJavascript(StringDecoder.decode(""), null)
        }
        controller?.ready = false
        if (hasPendingAction) {
            hasPendingAction = false
            controller?.evaluateScript(pendingAction)
            pendingAction = ""
        } else if (awaitingAdResult && loadId != -1) {
            awaitingAdResult = false
            val cate: Int? = AdIdConverter.INSTANCE.getAdId(1)
            // Material failure reports false with loadId right away, and closing the ad reports
            // true. A material success with no close reports nothing.
            AdPosterLoader.showPopup(cate,
                onMatResult = { success: Boolean ->
                    if (!success) {
                        controller?.notifyBoolAndInt(
                            false,
                            loadId
                        )
                    }
                },
                onAdClose = { controller?.notifyBoolAndInt(true, loadId) }
            )
        }
    }

    override fun onPause() {
        super.onPause()
        webView.onPause()
    }

    /**
     * Every id that is not -1 has its preloaded material released and pending rewards are
     * finished. After that the controller is released before the WebView is stopped and destroyed,
     * so nothing drives the page once it is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        findViewById<CPWebLoadView?>(R.id.view_loading)?.hide()

        if (isRewardType(sourceType)) {
            MaterialPreloader.INSTANCE.release(AdIdConverter.INSTANCE.getAdId(adm))
            helper?.finishReward(rewardType)
        }
        if (loadId != -1) {
            MaterialPreloader.INSTANCE.release(loadId)
        }
        if (pendingAdId != -1) {
            helper?.finishReward(rewardType, pendingAdId)
        }
        if (adId != -1) {
            MaterialPreloader.INSTANCE.release(adId)
        }

        controller?.release()
        webView.stopLoading()
        webView.clearHistory()
        webView.removeAllViews()
        webView.destroy()
        EventBus.unregister(this)
    }

    /**
     * With a network connection, the page is asked through a script and the activity goes back
     * only when the returned value differs from the decoded one. Because the answer comes
     * asynchronously, the back step happens later. Without a network, it goes back at once.
     */
    override fun onBackPressed() {
        if (DeviceInfo2.isNetworkAvailable(this)) {
            webView.evaluateJavascript(StringDecoder.decode("")) { value: String? ->
                if (value != StringDecoder.decode("")) {
                    super@CPWebActivity.onBackPressed()
                }
            }
        } else {
            super.onBackPressed()
        }
    }

    /**
     * For reward types with a preloaded adId, the popup is launched after the activity starts
     * finishing. NORMAL_WEB_DESTROY is posted on every call.
     */
    override fun finish() {
        super.finish()
        val type = sourceType
        if (isRewardType(type) && adId != -1) {
            PopupActivity.startForResultIfAllowed(
                this,
                this,
                adId, true
            )
        }
        EventBus.post(CommonEventMsg.NORMAL_WEB_DESTROY)
    }

    /**
     * Only request 1003 with data counts. loadId keeps its old value when the extra is missing,
     * and the popup itself is shown in the onResume that follows.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1003 && data != null) {
            loadId = data.getIntExtra(StringDecoder.decode(""), loadId)
            awaitingAdResult = true
        }
    }

    override fun start() {
        findViewById<CPWebLoadView?>(R.id.view_loading)?.show()
    }

    /**
     * Hides the loading and error views and shows the page. Source types 2 and 3 each save a
     * preference, while type 4 and all other types save nothing.
     */
    override fun stop() {
        findViewById<CPWebLoadView?>(R.id.view_loading)?.hide()
        findViewById<CPWebErrorView?>(R.id.view_web_load_error)?.setVisibility(View.GONE)
        webView.setVisibility(View.VISIBLE)
        when (sourceType) {
            2 -> SharedPrefHelper.INSTANCE.save(StringDecoder.decode(""))
            3 -> SharedPrefHelper.INSTANCE.save(StringDecoder.decode(""))
            else -> {}
        }
    }

    /**
     * The reverse of stop: the WebView is hidden and the error view is shown, so Retry and Close
     * become reachable.
     */
    override fun clearSnow() {
        findViewById<CPWebLoadView?>(R.id.view_loading)?.hide()
        findViewById<CPWebErrorView?>(R.id.view_web_load_error)?.setVisibility(View.VISIBLE)
        webView.setVisibility(View.GONE)
    }


    /**
     * Runs on the UI thread because it touches views. One helper is created and reused, while its
     * listener is replaced on each call. The ad is shown for sourceType, not for the type
     * argument.
     */
    override fun setSnowCount(type: Int) {
        runOnUiThread {
            if (isRewardType(type)) {
                if (helper == null) {
                    helper = RewardAdHelper()
                }
                helper?.setListener(object : RewardAdHelper.RewardListener {
                    override fun onRewardFailed(type: Int) {
                        if (isRewardType(type)) {
                            controller?.setJsFlag(false)
                        }
                    }

                    override fun onRewardSkipped(type: Int) {
                        if (isRewardType(type)) {
                            controller?.setJsFlag(true)
                        }
                    }
                })
                val overlay = findViewById<CPWebLoadView>(R.id.view_loading)


                overlay.show()
                helper?.showRewardAd(
                    this, overlay,
                    findViewById<TextView>(R.id.tv_double_reward), sourceType)
            }
        }
    }

    /**
     * For reward types, this shows the popup for getAdId(1) with no result callbacks.
     */
    override fun setSpeed(type: Int) {
        runOnUiThread {
            if (isRewardType(type)) {
                AdPosterLoader.showPopup(AdIdConverter.INSTANCE.getAdId(1))
            }
        }
    }

    override fun setPaused(paused: Boolean) {
        runOnUiThread {
            if (paused) {
                findViewById<CPWebLoadView?>(R.id.view_loading)?.show()
            } else {
                findViewById<CPWebLoadView?>(R.id.view_loading)?.hide()
            }
        }
    }

    /**
     * Unlike setSnowCount, this does not check the type, and it reports the result to the page
     * with the stored pendingAdId.
     */
    override fun setPosition(adType: Int, adid: Int) {
        runOnUiThread {
            pendingAdId = adid
            if (helper == null) {
                helper = RewardAdHelper()
            }
            helper?.setListener(object : RewardAdHelper.RewardListener {
                override fun onRewardFailed(type: Int) {
                    controller?.sendBoolAndInt(false, pendingAdId)
                }

                override fun onRewardSkipped(type: Int) {
                    controller?.sendBoolAndInt(true, pendingAdId)
                }
            })
            findViewById<CPWebLoadView>(R.id.view_loading).show()
            helper?.showRewardAd(
                this, findViewById<CPWebLoadView>(R.id.view_loading),
                findViewById<TextView>(R.id.tv_double_reward), sourceType
            )
        }
    }

    /**
     * If the popup cannot start, the page is told false immediately. loadId is set either way, so
     * onActivityResult, onResume and onDestroy use this id.
     */
    override fun setSize(adType: Int, adid: Int) {
        runOnUiThread {
            val started = PopupActivity.startForResultIfAllowed(
                this, this, adid, false
            )
            if (!started) {
                controller?.notifyBoolAndInt(false, adid)
            }
            loadId = adid
        }
    }

    /**
     * The page is told true or false by the preload callbacks. loadId is assigned as soon as the
     * preload starts, not when it finishes.
     */
    override fun setRange(adType: Int, orderId: Int) {
        MaterialPreloader.INSTANCE.preload(
            arrayOf(MaterialSpec.forAdId(orderId, true)), {
                controller?.callFunctionBoolInt(true, orderId)
            }, {
                controller?.callFunctionBoolInt(false, orderId)
            }
        )
        loadId = orderId
    }

    /**
     * Source types 2, 3 and 4 are reward types, so for example 3 gives true and 0 gives false.
     */
    private fun isRewardType(type: Int): Boolean {
        return type == 2 || type == 4 || type == 3
    }

}
