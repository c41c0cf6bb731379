/*
 * Runs a daily check-in popup: it renders a seven-day grid and a check-in button from a
 * SignDayState model and hands check-in requests to DailySignPresenter2. The model is first filled
 * from cache in initViews, and showSignData refills it the same way with presenter data. Day taps
 * and the check-in button both go through requestSign, which asks the presenter to sign with the
 * current time. onSignSuccess locks the button, broadcasts the event, credits the prize and opens
 * PopupActivity. Returning from request 1004 arms a one-time ad reload in onResume, and finish
 * clears stored flags and waits for the hide animation before closing.
 */
package app.components

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.daltedex.business.bbase
import com.daltedex.business.func.carrack.BBaseMaterialViewCompat
import feka.game.coins.R
import feka.game.coins.common.CommonEventMsg
import feka.game.coins.common.base.mvp.CPMvpActivity
import feka.game.coins.signday.model.bean.CPDailySignDatas
import feka.game.coins.signday.view.widget.CPSignDayItemView
import feka.game.coins.signday.view.widget.CPSignDayView
import to.jp.df.download.AdIdConverter
import to.jp.df.download.AdPosterLoader
import to.jp.df.download.AnimationUtil
import to.jp.df.download.AppLogger
import to.jp.df.download.BaseStore
import to.jp.df.download.DailySignContract
import to.jp.df.download.DailySignPresenter2
import to.jp.df.download.DeviceInfo2
import to.jp.df.download.EventBus
import to.jp.df.download.Label
import to.jp.df.download.MaterialPreloader
import to.jp.df.download.MaterialSpec
import to.jp.df.download.PrizeInfo3
import to.jp.df.download.ScreenUtils
import to.jp.df.download.SignDayState
import to.jp.df.download.StringDecoder
import to.jp.df.download.TimeFormatter
import to.jp.df.download.ToastHelper
import to.jp.df.download.RewardManager

/**
 * Acts as the View side of DailySignContract; every view update reads the lazily created model, so
 * the model must be refreshed before the button or grid is redrawn.
 */
@Label("CPSignDailyActivity")
class DailySignActivity : CPMvpActivity<DailySignPresenter2>(), DailySignContract.View {

    // region Fields

    private val model: SignDayState by lazy { SignDayState() }

    /**
     * Set in onActivityResult for request 1004 and cleared in onResume, so the ad is preloaded
     * once per return.
     */
    private var needsRetry = false

    /**
     * Ad id for slot 1, or -1 when the converter returns null; -1 blocks the retry preload in
     * onResume.
     */
    private val taskId = AdIdConverter.INSTANCE.getAdId(1) ?: -1

    companion object {
        @JvmField
        val KEY_TAG: String = StringDecoder.decode("")
        @JvmField
        val KEY_SOURCE: String = StringDecoder.decode("")
        @JvmField
        val KEY_PAGE: String = StringDecoder.decode("")

        /**
         * Both launchers start the activity through ActivityCompat on the given context with an
         * intent that carries no extras.
         */
        fun startFromFragment(fragment: Fragment?, context: Context, source: String?) {
            ActivityCompat.startActivity(context, Intent(context, DailySignActivity::class.java), null)
        }

        fun startFromActivity(activity: Activity?, context: Context, source: String?) {
            ActivityCompat.startActivity(context, Intent(context, DailySignActivity::class.java), null)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_cp_sign_day

    // endregion

    // region Base class hooks

    override fun createPresenter(): DailySignPresenter2 {
        return DailySignPresenter2()
    }

    /**
     * Renders from cached data before fresh data arrives, using the same model refresh sequence as
     * showSignData; change both together.
     */
    override fun initViews() {
        model.datas = model.loadDatasFromCache()
        model.countCheckedDays()
        model.updateRewardReady()
        // checkedCount now holds today's points; updateCheckInButton picks its text from it and
        // refreshCheckInState tests it against 7.
        model.checkedCount = model.getTodayPoints()

        // Once today is checked the title is hidden and the button is locked; otherwise the title
        // shows the tips text.
        if (model.isTodayChecked()) {
            findViewById<TextView>(R.id.tv_sign_daily_title).visibility = View.GONE
            updateCheckInButton()
        } else {
            findViewById<TextView>(R.id.tv_sign_daily_title).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_sign_daily_title).text = getString(R.string.cp_sign_day_dialog_title_tips)
        }

        // The ad root is only made visible when the callback reports true; nothing here hides it
        // again.
        AdPosterLoader.showEmbeddedLayout(
            AdIdConverter.INSTANCE.getAdId(2),
            findViewById<BBaseMaterialViewCompat>(R.id.adView),
            onMatResult = { visible ->
                if (visible) findViewById<FrameLayout>(R.id.adRoot)?.isVisible = visible
            },
        )

        AppLogger.instance.report(StringDecoder.decode(""), hashMapOf<String, Any>(
            StringDecoder.decode("") to StringDecoder.decode(""),
            StringDecoder.decode("") to model.checkedCount,
        ))

        refreshCheckInState()

        // Apply max content height
        if (findViewById<LinearLayout>(R.id.content) != null) {
            // Caps the content height at the screen height minus 64dp twice; on a 2340px screen at
            // density 3, 64dp is 192px, giving 2340 − 384 = 1956px. Reassigning layoutParams makes
            // the new cap take effect.
            var params: ConstraintLayout.LayoutParams? =
                findViewById<LinearLayout>(R.id.content)?.layoutParams as? ConstraintLayout.LayoutParams
            params?.matchConstraintMaxHeight =
                ScreenUtils.INSTANCE.getScreenHeight(this) - DeviceInfo2.dpToPx(this, 64f) * 2
            findViewById<LinearLayout>(R.id.content).layoutParams = params
        }
    }

    /**
     * The preload and the presenter release run in the callback that AnimationUtil.showPopup
     * receives, not directly here.
     */
    override fun initData(bundle: Bundle?) {
        val rootView = findViewById<ConstraintLayout>(R.id.root)
        AnimationUtil.showPopup(this, rootView) {
            MaterialPreloader.INSTANCE.preload(MaterialSpec.forAdId(taskId))
            presenter?.release()
        }
    }

    override fun bindListeners() {
        // Closes first, then reports the close together with the current check-in count.
        findViewById<ImageView>(R.id.imgv_sign_dialog_close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                closeActivity()

                AppLogger.instance.report(StringDecoder.decode(""), hashMapOf<String, Any>(
                    StringDecoder.decode("") to StringDecoder.decode(""),
                    StringDecoder.decode("") to StringDecoder.decode(""),
                    StringDecoder.decode("") to model.checkedCount,
                ))
            }
        })

        // Tapping a day logs the tap and then runs the same sign request as the button.
        findViewById<CPSignDayView>(R.id.view_daily_sign_content).setSignDayItemClickListener(object : CPSignDayItemView.ItemClickListener {
            override fun onDaySelected(index: Int, dayText: String) {
                AppLogger.instance.report(StringDecoder.decode(""), hashMapOf<String, Any>(
                    StringDecoder.decode("") to StringDecoder.decode(""),
                    StringDecoder.decode("") to model.checkedCount,
                    StringDecoder.decode("") to StringDecoder.decode(""),
                ))

                requestSign(false)
            }
        })

        // When today is already checked, a click ends without any action. Otherwise an offline
        // click shows the network toast before logging, so it is never reported; requestSign then
        // checks the network again.
        findViewById<TextView>(R.id.tv_sign_check_in).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (model.isTodayChecked()) {
                    if (isFinishing) return
                    if (isDestroyed) return
                } else {
                    if (!DeviceInfo2.isNetworkAvailable(this@DailySignActivity)) {
                        ToastHelper.INSTANCE.showToast(applicationContext, getString(R.string.network_error))
                        return
                    }
                    AppLogger.instance.report(StringDecoder.decode(""), hashMapOf<String, Any>(
                        StringDecoder.decode("") to StringDecoder.decode(""),
                        StringDecoder.decode("") to model.checkedCount,
                        StringDecoder.decode("") to StringDecoder.decode(""),
                    ))
                    requestSign(true)
                }
            }
        })
    }

    // endregion

    // region Private / public imperative helpers

    private fun requestSign(fromUser: Boolean) {
        // Guards every sign request, including day taps that skipped the button's own check.
        if (!DeviceInfo2.isNetworkAvailable(this)) {
            ToastHelper.INSTANCE.showToast(applicationContext, getString(R.string.network_error))
            return
        }
        // The presenter receives the current time as formatted by TimeFormatter.
        this.presenter?.showRewardTitle(TimeFormatter.formatNow())
    }

    private fun refreshCheckInState() {
        // Only a full seven-day count changes the button here. It is enabled when today is
        // unchecked and no reward is ready; otherwise it is disabled and shows the completed text.
        // For any other count the button is left as is.
        if (model.checkedCount == 7) {
            if (!model.isTodayChecked() && !model.isRewardReady) {
                findViewById<TextView>(R.id.tv_sign_check_in).isEnabled = true
            } else {
                findViewById<TextView>(R.id.tv_sign_check_in).isEnabled = false
                findViewById<TextView>(R.id.tv_sign_check_in).text = getString(R.string.cp_check_in_completed)
            }
        }

        // Pushes the current period into the grid; if datas is null, the grid receives null.
        if (findViewById<CPSignDayView>(R.id.view_daily_sign_content) != null) {
            findViewById<CPSignDayView>(R.id.view_daily_sign_content).setItems(
                model.datas?.currentPeriod
            )
        }
    }

    // endregion

    // region Interface DailySignContract.View impl

    override fun onMessage(message: String?) {}

    /**
     * Replaces the cached data with the data supplied through this call and repeats the initViews
     * refresh, without the ad or the open report.
     */
    override fun showSignData(datas: CPDailySignDatas) {
        model.datas = datas
        model.countCheckedDays()
        model.updateRewardReady()
        model.checkedCount = model.getTodayPoints()

        if (model.isTodayChecked()) {
            findViewById<TextView>(R.id.tv_sign_daily_title).visibility = View.GONE
            updateCheckInButton()
        } else {
            findViewById<TextView>(R.id.tv_sign_daily_title).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_sign_daily_title).text = getString(R.string.cp_sign_day_dialog_title_tips)
        }

        refreshCheckInState()
    }

    /**
     * Order matters: presenter.signToday marks today in the data first, then the button and title
     * are updated, then the success event is posted before the grid refresh.
     */
    override fun onSignSuccess(result: PrizeInfo3) {
        presenter?.signToday(model.datas)
        updateCheckInButton()
        findViewById<TextView>(R.id.tv_sign_daily_title).visibility = View.GONE

        EventBus.post(CommonEventMsg.DAILY_SIGN_SUCCESS)

        refreshCheckInState()

        // Both branches credit the reward and open the popup with the same value. When prizeType
        // matches, the popup opens first; otherwise the reward is credited first.
        if (TextUtils.equals(result.prizeType, StringDecoder.decode(""))) {
            PopupActivity.startForResultWithValue(this as Activity, this, result.prizeValue, StringDecoder.decode(""))
            RewardManager.INSTANCE.addReward(result.prizeValue, StringDecoder.decode(""), false)
        } else {
            RewardManager.INSTANCE.addReward(result.prizeValue, StringDecoder.decode(""), false)
            PopupActivity.startForResultWithValue(this as Activity, this, result.prizeValue, StringDecoder.decode(""))
        }
    }

    /**
     * Gives the button its locked style, then chooses its text: counts 2 and 5 both use
     * sign_day_index_5, 6 uses sign_day_index_6, and any other count, such as 3, shows the
     * tomorrow text with model.nextReward. The button ends disabled.
     */
    private fun updateCheckInButton() {
        findViewById<TextView>(R.id.tv_sign_check_in).setBackgroundResource(R.drawable.shape_bg_ffb401_r30)
        findViewById<TextView>(R.id.tv_sign_check_in).setTextColor(resources.getColor(R.color.color_b42700))

        when (model.checkedCount) {
            2 -> findViewById<TextView>(R.id.tv_sign_check_in).text = getString(R.string.sign_day_index_5)
            5 -> findViewById<TextView>(R.id.tv_sign_check_in).text = getString(R.string.sign_day_index_5)
            6 -> findViewById<TextView>(R.id.tv_sign_check_in).text = getString(R.string.sign_day_index_6)
            else -> findViewById<TextView>(R.id.tv_sign_check_in).text = getString(R.string.cp_sign_check_in_tomorrow, model.nextReward)
        }

        findViewById<TextView>(R.id.tv_sign_check_in).isEnabled = false
    }

    /**
     * Substrings are tested in order and the first match wins; a null message falls through to the
     * generic failure toast. The first toast uses the context from bbase.ffc() instead of this
     * activity.
     */
    override fun onSignError(message: String?) {
        if (message?.contains(StringDecoder.decode("")) == true) {
            ToastHelper.INSTANCE.showToast(
                bbase.ffc().applicationContext,
                getString(R.string.sign_day_check_in_date_error)
            )
        } else if (message?.contains(StringDecoder.decode("")) == true) {
            ToastHelper.INSTANCE.showToast(this, getString(R.string.sign_error_msg_01))
        } else if (message?.contains(StringDecoder.decode("")) == true) {
            ToastHelper.INSTANCE.showToast(this, getString(R.string.sign_error_msg_02))
        } else {
            ToastHelper.INSTANCE.showToast(this, getString(R.string.sign_day_check_in_failed))
        }
    }

    /**
     * The flag is written as true on every resume; finish writes it back to false.
     */
    override fun onResume() {
        super.onResume()
        BaseStore.createDefault().putBoolean(StringDecoder.decode(""), true)
        // Reload the ad once after returning from request 1004
        if (needsRetry && taskId != -1) {
            needsRetry = false
            AdPosterLoader.preloadAd(taskId)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 1004 arms the retry, whatever its result code.
        if (requestCode == 1004) {
            needsRetry = true
        }
    }

    /**
     * The flags are cleared before the hide animation starts. super.finish runs only in the
     * animation callback, and the close event is posted after it.
     */
    override fun finish() {
        BaseStore.createDefault().putBoolean(StringDecoder.decode(""), false)
        BaseStore.createDefault().remove(StringDecoder.decode(""))
        AnimationUtil.hidePopup(this, findViewById<ConstraintLayout>(R.id.root)) {
            super.finish()
            EventBus.post(CommonEventMsg.MATERIAL_SHOW_CLOSE)
        }
    }

    /**
     * Releases the material for the same taskId that initData preloaded.
     */
    override fun onDestroy() {
        super.onDestroy()
        MaterialPreloader.INSTANCE.release(taskId)
    }
// endregion
}
