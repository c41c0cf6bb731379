/*
 * Drives third-party sign-in for a loading view. createHandler picks the Google or Facebook
 * delegate by platform name and starts it with a PlatformCallback. When a platform succeeds,
 * PlatformCallback passes the platform user info to PlatformLoginHelper, writes the returned user
 * into UserSession, sends the status and event reports, and then hands the result to callback.
 * autoLogin instead rebuilds a delegate for the stored platform and runs LoginRepository's logout
 * stream, which resets the session and reports a Boolean through onResult. Both listeners are
 * cleared in detachView, and the view must stay attached for platform results to take effect.
 */
package to.jp.df.download

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import feka.game.coins.login.model.bean.LoginPlatUserInfo
import feka.game.coins.login.model.bean.LoginPlatform
import feka.game.coins.login.model.bean.LoginUserInfo
import to.jp.df.download.StringDecoder.decode
import to.jp.df.download.gcp
import to.jp.df.download.Schedulers

class LoginPresenter
(val navigator: EventReporter = AppLogger.instance)
    : BasePresenter<LoadingView>() {

    // Delegate from the latest login call. onActivityResult forwards to it, and the next login
    // logs it out before replacing it.
    private var handler: PlatformLoginDelegate? = null

    var onResult: ((Boolean) -> Unit)? = null

    var callback: LoginCallback<LoginUserInfo>? = null

    // Clearing both listeners means results arriving after detach reach neither, on top of the
    // attached checks in PlatformCallback.
    override fun detachView(retainInstance: Boolean) {
        super.detachView(retainInstance)
        onResult = null
        callback = null
    }

    interface LoginView : LoadingView

    fun login(activity: Activity, platform: LoginPlatform, sourceState: String?) {
        LogUtil.logDebug(TAG, decode("") + platform.platformName)
        showError("")
        navigator.report(decode(""), decode(""), platform.platformName)
        // The previous delegate is logged out first, so it drops its activity and callback before
        // the new one takes the field.
        handler?.logout()
        handler = createHandler(activity, platform.platformName, sourceState)
        handler?.onPause()
    }

    fun autoLogin(activity: Activity, trackingLabel: String?) {
        LogUtil.logDebug(TAG, decode(""))
        showError("")
        val thirdPlatName: String? = UserSession.INSTANCE.loginInfo?.platform
        // Only a stored, non-blank platform name rebuilds a delegate. The local shadows the field,
        // so onActivityResult still goes to the delegate set by login.
        if (!thirdPlatName.isNullOrBlank()) {
            val handler = createHandler(activity, thirdPlatName, trackingLabel)
            handler?.onDestroy()
        }
        addDisposable(LoginRepository.INSTANCE.logout()
            .subscribeOn(Schedulers.ffe())
            .observeOn(gcp.fff())
            .subscribe({ loginInfo: LoginResult ->
                dismissLoading()
                // Success needs both a non-empty auth token and error code 0. For example, a token
                // with code 5 takes the false branch. On success the session loses its user info,
                // is marked logged out, and keeps the new token.
                if (!TextUtils.isEmpty(loginInfo.authToken)
                    && loginInfo.errorCode == 0) {
                    // A null userId is passed on as an empty string.
                    UserSession.INSTANCE.logout(loginInfo.userId ?: "")
                    UserSession.INSTANCE.loginInfo = null
                    UserSession.INSTANCE.isLoggedIn = false
                    UserSession.INSTANCE.token = loginInfo.authToken
                    EventTracker.INSTANCE.reportStatus(navigator,
                        thirdPlatName ?: "", false)
                    onResult?.invoke(true)
                } else {
                    onResult?.invoke(false)
                }
            }, { error: Throwable ->
                dismissLoading()
                // Stream errors also hide the loading view and report false, the same as a
                // rejected result.
                error.printStackTrace()
                onResult?.invoke(false)
            }
            )
        )
    }

    private fun createHandler(
        context: Activity,
        platform: String?,
        trackingLabel: String?
    ): PlatformLoginDelegate? {
        // Any other name, including null, leaves this null, so no login starts and the callers'
        // safe calls do nothing.
        var loginDelegate: PlatformLoginDelegate? = null
        when {
            platform == LoginPlatform.GOOGLE.platformName -> loginDelegate =
                    LoginPresenter2()
            platform == LoginPlatform.FACEBOOK.platformName -> loginDelegate =
                    FacebookLoginHandler()
        }
        // Each delegate gets its own PlatformCallback carrying the tracking label, which later
        // goes into the success and failure reports.
        loginDelegate?.login(context, PlatformCallback(trackingLabel))
        return loginDelegate
    }

    private fun showError(string: String) {
        view?.showWithMessage(string)
    }

    private fun dismissLoading() {
        view?.hideLoading()
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        handler?.onActivityResult(requestCode, resultCode, data)
    }

    inner class PlatformCallback(private val trackingLabel: String?)
        : LoginCallback<LoginPlatUserInfo> {
        override fun onSuccess(platform: LoginPlatform, userInfo: LoginPlatUserInfo) {
            // Results that arrive after the view is detached are dropped without touching the
            // session.
            if (!isViewAttached) {
                return
            }
            LogUtil.logDebug(decode(""),
                decode("")
            )
            PlatformLoginHelper().login(platform, userInfo) { loginInfo: LoginUserInfo?, loginResultCode: Int ->
                dismissLoading()
                if (loginInfo != null) {
                    // This pair logs the session's previous nickname and avatar, before the new
                    // info replaces them. The pair after the update logs the new values.
                    LogUtil.logDebug(decode("") + (UserSession.INSTANCE
                        .loginInfo?.userNickName ?: "")
                    )
                    LogUtil.logDebug(decode("") + (UserSession.INSTANCE
                        .loginInfo?.userHeadImg ?: "")
                    )
                    UserSession.INSTANCE.login(loginInfo.userId ?: "")
                    UserSession.INSTANCE.loginInfo = loginInfo
                    LogUtil.logDebug(decode("") + (UserSession.INSTANCE
                        .loginInfo?.userNickName ?: "")
                    )
                    LogUtil.logDebug(decode("") + (UserSession.INSTANCE
                        .loginInfo?.userHeadImg ?: "")
                    )
                    UserSession.INSTANCE.isLoggedIn = true
                    // The token falls back to an empty string when the returned user info has
                    // none.
                    UserSession.INSTANCE.token = loginInfo.userToken ?: ""
                    LogUtil.logDebug(decode(""),
                        decode("") + loginInfo
                    )
                    EventTracker.INSTANCE.reportStatus(navigator,
                        platform.platformName, true)
                    EventTracker.INSTANCE.reportEvent(navigator,
                        platform.platformName, trackingLabel)
                    callback?.onSuccess(platform, loginInfo)
                } else {
                    // A null user info becomes a failure carrying the helper's result code. It
                    // goes through onFailure, so it gets the same attach check, report and
                    // callback.
                    onFailure(platform, SocialAccountInfo(decode(""),
                        loginResultCode))
                }
            }
        }

        override fun onFailure(platform: LoginPlatform, error: SocialAccountInfo) {
            if (!isViewAttached) {
                return
            }
            dismissLoading()
            EventTracker.INSTANCE.reportLoginEvent(navigator, platform.platformName, error,
                trackingLabel)
            callback?.onFailure(platform, error)
            LogUtil.logDebug(
                decode(""),
                decode("")
            )
        }
    }

    companion object {

        @JvmField
        val TAG = decode("")
    }
}
