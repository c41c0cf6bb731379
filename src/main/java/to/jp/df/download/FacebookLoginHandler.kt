/*
 * Implements the platform login delegate by holding the activity and result callback between login
 * and logout. Login stores both and marks the handler live. Logout drops both and marks it
 * released. The activity-result, pause and destroy hooks only write a debug log line.
 */
package to.jp.df.download

import android.app.Activity
import android.content.Intent
import feka.game.coins.login.model.bean.LoginPlatUserInfo
import to.jp.df.download.StringDecoder.decode

class FacebookLoginHandler : PlatformLoginDelegate {

    private var activity: Activity? = null

    private var callback: LoginCallback<LoginPlatUserInfo>? = null

    override fun login(activity: Activity, callback: LoginCallback<LoginPlatUserInfo>) {
        this.callback = callback
        this.activity = activity
        isReleased = false
    }

    private val permissions = listOf(decode(""), decode(""))

    /**
     * Starts true, so a handler that never had login called counts as released.
     */
    private var isReleased = true

    private val callbackManager by lazy { }

    private val loginManager by lazy { }

    override fun logout() {
        activity = null
        callback = null
        isReleased = true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        LogUtil.logDebug(TAG, decode(""))
    }

    override fun onPause() {
        LogUtil.logDebug(TAG, decode(""))
    }

    override fun onDestroy() {
        LogUtil.logDebug(TAG, decode(""))
    }

    companion object {
        private val TAG = decode("")
    }

}
