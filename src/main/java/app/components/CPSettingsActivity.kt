/*
 * Shows a settings panel as a centred window that is 85% of the screen wide. It restores the
 * music, sound and notification switches from stored flags. Clicks on its rows open the redeem,
 * feedback, privacy, customer-service, verification and clear-data screens, and the logout row
 * leads to a login attempt. The login row and head image are drawn by refreshUserInfo from
 * UserSession, once during setup and again whenever the event bus delivers SIGN_IN or SIGN_OUT.
 * Redeem, feedback and privacy clicks post FlagHolder(false) on the bus, and every onResume posts
 * FlagHolder(true).
 */
package app.components

import io.reactivex.functions.Consumer

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import app.ui.SettingsListeners
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.daltedex.business.bbase
import feka.game.coins.R
import feka.game.coins.common.CommonEventMsg
import feka.game.coins.common.base.mvp.CPMvpActivity
import feka.game.coins.login.model.bean.LoginCPSourceParam
import to.jp.df.download.AppLogger
import to.jp.df.download.ApiUrls
import to.jp.df.download.ClearDataDialog
import to.jp.df.download.ConfirmDialog
import to.jp.df.download.CustomerService
import to.jp.df.download.DeviceInfo2
import to.jp.df.download.EventBus
import to.jp.df.download.FlagHolder
import to.jp.df.download.FlagPrefs
import to.jp.df.download.Label
import to.jp.df.download.LoginPresenter
import to.jp.df.download.NetworkUtil
import to.jp.df.download.RoundedCornersTransformation
import to.jp.df.download.SignRemindPrefs
import to.jp.df.download.StringDecoder
import to.jp.df.download.ToastHelper
import to.jp.df.download.UpdatePresenter
import to.jp.df.download.RewardManager
import to.jp.df.download.UserSession
import to.jp.df.download.VerifiedDialog
import to.jp.df.download.StateSaver

/**
 * Settings screen driven by the base activity's hooks: getLayoutId and createPresenter supply the
 * layout and UpdatePresenter, and initViews, initData and bindListeners fill in the views.
 */
@Label("CPSettingsActivity")
class CPSettingsActivity : CPMvpActivity<UpdatePresenter>(), View.OnClickListener {
    /**
     * Null until the first confirmed logout; each startLogin call replaces it with a new
     * presenter.
     */
    private var loginManager: LoginPresenter? = null

    /**
     * Created on the first logout click and then reused, so its title and confirm listener are set
     * again on every show.
     */
    private var logoutDialog: ConfirmDialog? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_cp_settings
    }

    override fun createPresenter(): UpdatePresenter {
        return UpdatePresenter()
    }

    override fun initViews() {
        // For example, a 1080 px wide screen gives a width of (1080 * 0.85).toInt() = 918 px, and
        // the gravity centres that panel; the height stays as the attributes already had it.
        window.setGravity(Gravity.CENTER)
        val lp = window.attributes
        lp?.width = (DeviceInfo2.getScreenWidth(this) * 0.85f).toInt()
        window.attributes = lp

        val itemRedeem = findViewById<RelativeLayout>(R.id.item_redeem)
        // GONE removes the redeem row from the layout entirely when SignRemindPrefs reports no
        // support; any missing row is skipped.
        if (itemRedeem != null) {
            itemRedeem.visibility =
                if (SignRemindPrefs.INSTANCE.isSupported) View.VISIBLE else View.GONE
        }

        //隐藏用户基本信息
        val lvSettingUserInfo = findViewById<LinearLayout>(R.id.lv_setting_user_info)
        // The user-info block is hidden here regardless of login state.
        if (lvSettingUserInfo != null) {
            lvSettingUserInfo.visibility = View.GONE
        }
        //应用版本号
        val textAppVersion = findViewById<TextView>(R.id.tv_app_version)
        if (textAppVersion != null) {
            // If the presenter is null, the nullable call yields null and the version text ends up
            // empty.
            textAppVersion.text = (presenter as UpdatePresenter?)?.getVersionName(
                this@CPSettingsActivity
            )
        }

        // Sends one analytics report each time initViews runs.
        AppLogger.instance.report(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode("")
        )

        //用户信息
        refreshUserInfo()
    }

    override fun initData(savedInstanceState: Bundle?) {
        //声音
        var switch = findViewById<SwitchCompat>(R.id.switch_music)
        if (switch != null) {
            // Checked states are restored before any listener is attached, so loading music from
            // firstFlag and sound from secondFlag does not fire the change listeners.
            switch.isChecked = FlagPrefs.INSTANCE.firstFlag
        }
        switch = findViewById(R.id.switch_sound)
        if (switch != null) {
            switch.isChecked = FlagPrefs.INSTANCE.secondFlag
        }
        // Looks up the same two switches again, this time to attach their listeners.
        var itemMusic = findViewById<SwitchCompat>(R.id.switch_music)
        if (itemMusic != null) {
            itemMusic.setOnCheckedChangeListener(SettingsListeners.MusicSwitchListener())
        }
        itemMusic = findViewById(R.id.switch_sound)
        itemMusic?.setOnCheckedChangeListener(SettingsListeners.SoundSwitchListener())
        val view = findViewById<RelativeLayout>(R.id.item_music)
        if (view != null) {
            // The music row is always made visible.
            view.visibility = View.VISIBLE
        }

        //通知
        val switchNotify = findViewById<SwitchCompat>(R.id.switch_notify)
        if (switchNotify != null) {
            // The notification switch follows the same order: its state comes from thirdFlag
            // before its listener is attached.
            switchNotify.isChecked = FlagPrefs.INSTANCE.thirdFlag
        }

        switchNotify?.setOnCheckedChangeListener(SettingsListeners.NotifySwitchListener())
    }

    override fun bindListeners() {
        //关闭按钮
        val settingsBack = findViewById<ImageView>(R.id.btn_setting_close)
        if (settingsBack != null) {
            // Every row below routes to this activity's onClick, which dispatches on view id; rows
            // missing from the layout get no listener.
            settingsBack.setOnClickListener(this)
        }
        //用户头像
        val imgUserHead = findViewById<ImageView>(R.id.imgv_user_head)
        if (imgUserHead != null) {
            imgUserHead.setOnClickListener(this)
        }
        //redeem
        val settingsRedeem = findViewById<RelativeLayout>(R.id.item_redeem)
        if (settingsRedeem != null) {
            settingsRedeem.setOnClickListener(this)
        }
        //意见反馈
        val settingsFeedback = findViewById<RelativeLayout>(R.id.item_feedback)
        if (settingsFeedback != null) {
            settingsFeedback.setOnClickListener(this)
        }
        //隐私协议
        val settingsPrivacy = findViewById<RelativeLayout>(R.id.item_privacy)
        if (settingsPrivacy != null) {
            settingsPrivacy.setOnClickListener(this)
        }
        //自定义客服
        val itemCustomService = findViewById<RelativeLayout>(R.id.item_custom_service)
        if (itemCustomService != null) {
            itemCustomService.setOnClickListener(this)
        }
        //实名认证
        val itemVerified = findViewById<RelativeLayout>(R.id.item_verified)
        if (itemVerified != null) {
            itemVerified.setOnClickListener(this)
        }
        //清除数据
        val itemClearData = findViewById<RelativeLayout>(R.id.item_clear_data)
        if (itemClearData != null) {
            itemClearData.setOnClickListener(this)
        }
        //退出登录
        findViewById<RelativeLayout>(R.id.item_log_out)?.setOnClickListener(this)
        //event bus
        val eventBus = EventBus.events().ofType(CommonEventMsg::class.java)
        // Listens only for CommonEventMsg values; both SIGN_IN and SIGN_OUT lead to
        // refreshUserInfo, and any other message is ignored.
        val subscription = eventBus.subscribe(
            Consumer { ele ->
                val eventMsg = ele as CommonEventMsg?
                if (eventMsg === CommonEventMsg.SIGN_IN) {
                    refreshUserInfo()
                } else if (eventMsg === CommonEventMsg.SIGN_OUT) {
                    refreshUserInfo()
                }
            }
        )
        // The subscription is handed to StateSaver together with this activity.
        StateSaver.saveState(subscription, this)

        //版本
        val itemVersion = findViewById<RelativeLayout>(R.id.item_version)
        if (itemVersion != null) {
            // The version row has its own listener and does not go through onClick.
            itemVersion.setOnClickListener(SettingsListeners.VersionClickListener())
        }
    }

    /**
     * Builds an analytics map with one base entry, then branches on the view id. pauseBgMusic
     * records whether FlagHolder(false) is posted once the branch is done. A null view does
     * nothing and posts nothing.
     */
    override fun onClick(view: View?) {
        //为true时通知暂停背景音乐
        var pauseBgMusic: Boolean = false
        if (view != null) {
            val event: HashMap<String, Any> = HashMap<String, Any>()
            event.put(StringDecoder.decode(""), StringDecoder.decode(""))
            when (view.getId()) {
                R.id.imgv_user_head, R.id.tv_user_name -> {
                    // Opens the login screen and closes settings in the same click.
                    CPLoginActivity.start(this, LoginCPSourceParam(StringDecoder.decode(""), null))
                    closeActivity()
                }

                R.id.item_redeem -> {
                    event.put(StringDecoder.decode(""), StringDecoder.decode(""))
                    // When RewardManager's flag is already set, the web index opens directly with
                    // code 6. Otherwise the choice is left to a block run through checkUpdate,
                    // which reads the flag again: set opens the web page and reports 0, unset
                    // opens the redeem popup and reports 1.
                    if (RewardManager.INSTANCE.isFlag) {
                        CPWebActivity.start(
                            this@CPSettingsActivity,
                            ApiUrls.INSTANCE.buildIndexUrl(),
                            6,
                            StringDecoder.decode("")
                        )
                        AppLogger.instance.report(
                            StringDecoder.decode(""),
                            mutableMapOf<String, Any>(
                                StringDecoder.decode("") to 0,
                                StringDecoder.decode("") to StringDecoder.decode("")
                            )
                        )
                        pauseBgMusic = true
                    } else {
                        (presenter as UpdatePresenter?)?.checkUpdate {
                            if (RewardManager.INSTANCE.isFlag) {
                                CPWebActivity.start(
                                    this@CPSettingsActivity,
                                    ApiUrls.INSTANCE.buildIndexUrl(),
                                    6,
                                    StringDecoder.decode("")
                                )
                                AppLogger.instance.report(
                                    StringDecoder.decode(""),
                                    mutableMapOf<String, Any>(
                                        StringDecoder.decode("") to 0,
                                        StringDecoder.decode("") to StringDecoder.decode("")
                                    )
                                )
                            } else {
                                PopupActivity.startRedeem(this@CPSettingsActivity)
                                AppLogger.instance.report(
                                    StringDecoder.decode(""),
                                    mutableMapOf<String, Any>(
                                        StringDecoder.decode("") to 1,
                                        StringDecoder.decode("") to StringDecoder.decode("")
                                    )
                                )
                            }
                        }
                    }
                    // Set on both paths, so FlagHolder(false) is posted at the end of this click,
                    // not when checkUpdate's block opens a screen.
                    pauseBgMusic = true
                }

                R.id.item_feedback -> {
                    event.put(
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                    // Reports the feedback click with the map before opening the feedback screen.
                    AppLogger.instance.report(StringDecoder.decode(""), event)
                    FeedBackActivity.start(
                        this,
                        StringDecoder.decode("")
                    )
                    pauseBgMusic = true
                }

                R.id.item_log_out -> {
                    // Logout only shows the confirmation dialog here; no screen opens, so nothing
                    // is posted to the bus.
                    showCommonDialog()
                }

                R.id.item_privacy -> {
                    event.put(
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                    AppLogger.instance.report(StringDecoder.decode(""), event)
                    startActivity(
                        Intent(
                            this@CPSettingsActivity,
                            CPUserPrivacyActivity::class.java
                        )
                    )
                    pauseBgMusic = true
                }

                R.id.item_custom_service -> {
                    event.put(
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                    AppLogger.instance.report(StringDecoder.decode(""), event)
                    // Customer service opens without setting pauseBgMusic, so no FlagHolder(false)
                    // is posted for it.
                    CustomerService.open(
                        this@CPSettingsActivity,
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        ""
                    )
                }

                R.id.btn_setting_close -> {
                    // Closes the panel without any analytics report.
                    closeActivity()
                }

                R.id.item_verified -> {
                    // The verification and clear-data dialogs are shown directly, with no
                    // analytics report.
                    VerifiedDialog(this).show()
                }

                R.id.item_clear_data -> {
                    ClearDataDialog(this).show()
                }
            }
        }
        // Runs after the branch, so a click posts at most one FlagHolder(false).
        if (pauseBgMusic) {
            EventBus.post(FlagHolder(false))
        }
    }

    override fun onResume() {
        super.onResume()
        // Posted on every return to the foreground; it is the counterpart of the FlagHolder(false)
        // posted by clicks that leave this screen.
        EventBus.post(FlagHolder(true))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters this activity from the event bus after the base class has run its own
        // teardown.
        EventBus.unregister(this)
    }

    /**
     * 刷新user info
     */
    private fun refreshUserInfo() {
        // Logged in: the logout row is shown, and the head image is cropped to the view with
        // rounded corners of radius 20, with the default head image as a placeholder. Logged out:
        // the default image and the login title are shown, and the logout row is hidden.
        if (UserSession.INSTANCE.isLoggedIn) {
            //login
            val logOut = findViewById<RelativeLayout>(R.id.item_log_out)
            if (logOut != null) {
                logOut.visibility = View.VISIBLE
            }
            // Glide.with(this) ties the image request to this activity's lifecycle.
            Glide.with(this)
                .load(UserSession.INSTANCE.loginInfo?.userHeadImg)
                .transform(CenterCrop(), RoundedCornersTransformation(this, 20))
                .placeholder(R.drawable.ic_login_user_head)
                .into(findViewById<ImageView>(R.id.imgv_user_head))

            //user title
            val tvUserName = findViewById<TextView>(R.id.tv_user_name)
            // Falls back to an empty string when either loginInfo or the nickname is null.
            tvUserName?.text = UserSession.INSTANCE.loginInfo?.userNickName ?: ""
        } else {
            //未登录
            Glide.with(this)
                .load(R.drawable.ic_login_user_head)
                .placeholder(R.drawable.ic_login_user_head)
                .into(findViewById<ImageView>(R.id.imgv_user_head))
            val tvUserName = findViewById<TextView>(R.id.tv_user_name)
            // The logged-out title comes from string resources and not from the session.
            tvUserName?.text = getString(R.string.login_title)

            val logOut = findViewById<RelativeLayout>(R.id.item_log_out)
            if (logOut != null) {
                logOut.visibility = View.GONE
            }
        }
    }

    /**
     * 显示login_out_tips提示弹框，确认后调用startLogin
     */
    private fun showCommonDialog() {
        // The dialog is built once; the title and confirm listener below are assigned again on
        // each call and replace the earlier ones.
        if (logoutDialog == null) {
            logoutDialog = ConfirmDialog(this)
        }
        logoutDialog?.updateTitle(getString(R.string.login_out_tips), StringDecoder.decode(""))
        logoutDialog?.setConfirmListener(View.OnClickListener {
            startLogin()
        })
        // Skips showing while the activity is finishing or while the dialog is already up, so
        // repeated logout clicks never stack it.
        if (!isFinishing) {
            if (logoutDialog != null && !logoutDialog!!.isShowing) {
                logoutDialog?.show()
            }
        }
    }

    private fun startLogin() {
        // Without a network connection, the user only gets a toast and no login presenter is
        // created.
        if (!NetworkUtil.isNetworkAvailable(bbase.ffc())) {
            ToastHelper.INSTANCE.showToast(
                bbase.ffc(),
                getString(R.string.network_error)
            )
            return
        }
        // Each confirmed logout builds a fresh presenter attached to this activity, dropping the
        // one from any earlier attempt.
        loginManager = LoginPresenter()
        loginManager?.attachView(this, this)
        loginManager?.onResult = {
            if (it == false) {
                ToastHelper.INSTANCE.showToast(
                    bbase.ffc(),
                    getString(R.string.trd_login_failed)
                )
            }
        }
        // The login starts only after onResult is assigned, so the callback is in place before any
        // result can arrive.
        loginManager?.autoLogin(this, StringDecoder.decode(""))
    }
}
