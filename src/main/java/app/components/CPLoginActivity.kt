/*
 * Runs a third-party login either automatically or through a small centered dialog, depending on
 * whether the LoginCPSourceParam passed to start carries an autoLoginPlatform. The parameter is
 * read lazily from the intent. Its source feeds the tracker request, and that tracker goes into
 * the LoginPresenter built in createLoginHelper. In auto mode no login layout, view setup or
 * listeners are used, and initData starts the presenter's login at once. Activity results are
 * forwarded to the presenter, which reports back through onSuccess or onFailure; both show a toast
 * and may close the screen.
 */
package app.components

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import feka.game.coins.R
import feka.game.coins.common.base.mvp.CPMvpActivity
import feka.game.coins.login.model.bean.LoginCPSourceParam
import feka.game.coins.login.model.bean.LoginPlatform
import feka.game.coins.login.model.bean.LoginUserInfo
import to.jp.df.download.BasePresenter
import to.jp.df.download.DebugConfig
import to.jp.df.download.DeviceInfo2
import to.jp.df.download.Label
import to.jp.df.download.LoginCallback
import to.jp.df.download.LoginPresenter
import to.jp.df.download.SocialAccountInfo
import to.jp.df.download.StringDecoder
import to.jp.df.download.ToastHelper

@Label("CPLoginActivity")
class CPLoginActivity : CPMvpActivity<LoginPresenter>(), LoginCallback<LoginUserInfo>,
    LoginPresenter.LoginView {

    /**
     * Null when the activity is started without this extra; then every auto-login check is false
     * and the dialog layout is used.
     */
    private val sourceParam: LoginCPSourceParam? by lazy {
        intent.getSerializableExtra(EXTRA_LOGIN_PARAM) as LoginCPSourceParam?
    }
    private var sourceName: String? = null
    private var loginMode: Int = 0
    private var token: String? = null

    /**
     * Built on first use: a missing or blank source gives the default request. Otherwise a
     * parameter map with the source, plus the sub source when it is not blank, is passed to
     * createRequest. The plain let also runs on null, which is why null is checked inside.
     */
    private val tracker by lazy {
        sourceParam?.source.let {
            if (it == null || it.isBlank()) {
                DebugConfig.INSTANCE.getDefaultRequest()
            } else {
                val params = HashMap<String, Any>()
                params[StringDecoder.decode("")] = it
                sourceParam?.subSource?.let { sub ->
                    if (sub.isNotBlank()) {
                        params[StringDecoder.decode("")] = sourceParam?.subSource ?: ""
                    }
                }
                DebugConfig.INSTANCE.createRequest(params)
            }
        }
    }

    private val autoLoginPlatform by lazy {
        sourceParam?.autoLoginPlatform
    }

    /**
     * This single check chooses between the two modes in getLayoutId, initViews, bindListeners and
     * onFailure.
     */
    private fun hasAutoLoginPlatform() = autoLoginPlatform != null

    override fun getLayoutId(): Int {
        // Auto mode returns 0 instead of the dialog layout, since no login UI is needed there.
        return if (hasAutoLoginPlatform()) 0 else R.layout.activity_cp_login
    }

    override fun createPresenter(): BasePresenter<*> {
        return createLoginHelper()
    }

    /**
     * Setting the callback here routes the presenter's results to onSuccess and onFailure below.
     */
    protected fun createLoginHelper(): LoginPresenter {
        val loginHelper = LoginPresenter(tracker)
        loginHelper.callback = this
        return loginHelper
    }

    override fun initViews() {
        if (hasAutoLoginPlatform()) {
            return
        }
        // Centers the window and sets its width to 85% of the screen, so a 1080 px wide screen
        // gives 918 px.
        val win = this@CPLoginActivity.window
        win.setGravity(Gravity.CENTER)
        win.attributes = win.attributes?.apply {
            width = (DeviceInfo2.getScreenWidth(this@CPLoginActivity)
                    * 0.85f).toInt()
        }

        // Missing extras keep the defaults of null and 0. These extras are read only in dialog
        // mode, so in auto mode token is still null when initData passes it to login.
        if (intent.hasExtra(EXTRA_SOURCE_NAME)) {
            sourceName = intent.getStringExtra(EXTRA_SOURCE_NAME)
        }
        if (intent.hasExtra(EXTRA_TOKEN)) {
            token = intent.getStringExtra(EXTRA_TOKEN)
        }
        if (intent.hasExtra(EXTRA_LOGIN_MODE)) {
            loginMode = intent.getIntExtra(EXTRA_LOGIN_MODE, 0)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // An event is reported on every start before any auto login. The null check below is what
        // makes the !! on autoLoginPlatform hold.
        tracker.report(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
        if (autoLoginPlatform != null) {
            val presenter =
                presenter as LoginPresenter?
            presenter?.login(this@CPLoginActivity, autoLoginPlatform!!, token)
        }
    }

    override fun bindListeners() {
        if (hasAutoLoginPlatform()) {
            return
        }
        // Null-safe lookups, so a missing view leaves that button without a listener instead of
        // throwing.
        findViewById<ImageView>(R.id.btn_login_close)?.setOnClickListener(CloseClickListener())
        findViewById<FrameLayout>(R.id.v_login_google)?.setOnClickListener(
            GoogleClickListener()
        )
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The event is reported after super has handled the back press.
        tracker.report(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded without filtering by request code; the presenter decides which
        // results it handles.
        val presenter =
            presenter as LoginPresenter?
        presenter?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onSuccess(
        platform: LoginPlatform,
        info: LoginUserInfo
    ) {
        // Uses the application context because closeActivity follows immediately.
        ToastHelper.INSTANCE.showToast(this@CPLoginActivity.applicationContext, getString(R.string.trd_login_success))
        closeActivity()
    }

    override fun onFailure(
        platform: LoginPlatform,
        info: SocialAccountInfo?
    ) {
        ToastHelper.INSTANCE.showToast(applicationContext, getString(R.string.trd_login_failed))
        // In dialog mode the window stays open after a failure. In auto mode there is no UI, so it
        // closes.
        if (hasAutoLoginPlatform()) {
            closeActivity()
        }
    }

    private inner class CloseClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // The close event is reported before closing.
            tracker.report(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
            closeActivity()
        }
    }

    private inner class GoogleClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            tracker.report(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
            ToastHelper.INSTANCE.showToast(applicationContext, getString(R.string.network_error))
        }
    }

    companion object {

        @JvmField
        val EXTRA_LOGIN_PARAM = StringDecoder.decode("")

        @JvmField
        val EXTRA_SOURCE_NAME = StringDecoder.decode("")
        // login mode
        @JvmField
        val EXTRA_LOGIN_MODE = StringDecoder.decode("")
        @JvmField
        val EXTRA_TOKEN = StringDecoder.decode("")

        @JvmStatic
        fun start(context: Context, sourceParam: LoginCPSourceParam) {
            // Only the parameter extra is set, so the source name, login mode and token keep their
            // defaults.
            val intent = Intent(context, CPLoginActivity::class.java)
            intent.putExtra(EXTRA_LOGIN_PARAM, sourceParam)
            context.startActivity(intent)
        }

        fun canLaunch(
            context: Context?,
            sourceParam: LoginCPSourceParam?
        ): Boolean {
            return false
        }
    }
}
