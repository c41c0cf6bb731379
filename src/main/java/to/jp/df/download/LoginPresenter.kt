package to.jp.df.download

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import feka.game.coins.login.model.bean.LoginPlatUserInfo
import feka.game.coins.login.model.bean.LoginPlatform
import feka.game.coins.login.model.bean.LoginUserInfo
import to.jp.df.download.gcp
import to.jp.df.download.ghc

class LoginPresenter
(val navigator: EventReporter = AppLogger.instance)
    : BasePresenter<LoadingView>() {

    private var handler: PlatformLoginDelegate? = null

    var onResult: ((Boolean) -> Unit)? = null

    var callback: LoginCallback<LoginUserInfo>? = null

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
        handler?.logout()
        handler = createHandler(activity, platform.platformName, sourceState)
        handler?.onPause()
    }

    fun autoLogin(activity: Activity, trackingLabel: String?) {
        LogUtil.logDebug(TAG, decode(""))
        showError("")
        val thirdPlatName: String? = UserSession.instance.userInfo?.platform
        if (!thirdPlatName.isNullOrBlank()) {
            val handler = createHandler(activity, thirdPlatName, trackingLabel)
            handler?.onDestroy()
        }
        addDisposable(LoginRepository.instance.fetchUserInfo()
            .subscribeOn(ghc.ffe())
            .observeOn(gcp.fff())
            .subscribe({ loginInfo: LoginResult ->
                dismissLoading()
                if (!TextUtils.isEmpty(loginInfo.token)
                    && loginInfo.code == 0) {
                    UserSession.instance.clear()
                    UserSession.instance.userInfo = null
                    UserSession.instance.isLoggedIn = false
                    UserSession.instance.token = loginInfo.token
                    EventTracker.instance.trackResult(navigator,
                        thirdPlatName ?: "", false)
                    onResult?.invoke(true)
                } else {
                    onResult?.invoke(false)
                }
            }, { error: Throwable ->
                dismissLoading()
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
        var loginDelegate: PlatformLoginDelegate? = null
        when {
            platform == LoginPlatform.GOOGLE.platformName -> loginDelegate =
                    GoogleLoginHandler()
            platform == LoginPlatform.FACEBOOK.platformName -> loginDelegate =
                    FacebookLoginHandler()
        }
        loginDelegate?.login(context, PlatformCallback(trackingLabel))
        return loginDelegate
    }

    private fun showError(string: String) {
        view?.showError(string)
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
            if (!isViewAttached) {
                return
            }
            LogUtil.logDebug(decode(""),
                decode("")
            )
            PlatformLoginHelper().login(platform, userInfo) { loginInfo: LoginUserInfo?, loginResultCode: Int ->
                dismissLoading()
                if (loginInfo != null) {
                    LogUtil.log(decode("") + (UserSession.instance
                        .userInfo?.userNickName ?: "")
                    )
                    LogUtil.log(decode("") + (UserSession.instance
                        .userInfo?.userHeadImg ?: "")
                    )
                    UserSession.instance.userInfo = loginInfo
                    LogUtil.log(decode("") + (UserSession.instance
                        .userInfo?.userNickName ?: "")
                    )
                    LogUtil.log(decode("") + (UserSession.instance
                        .userInfo?.userHeadImg ?: "")
                    )
                    UserSession.instance.isLoggedIn = true
                    UserSession.instance.userToken = loginInfo.userToken ?: ""
                    LogUtil.logDebug(decode(""),
                        decode("") + loginInfo
                    )
                    EventTracker.instance.trackResult(navigator,
                        platform.platformName, true)
                    EventTracker.instance.trackLabel(navigator,
                        platform.platformName, trackingLabel)
                    callback?.onSuccess(platform, loginInfo)
                } else {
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
            EventTracker.instance.trackFailure(navigator, platform.platformName, error,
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
