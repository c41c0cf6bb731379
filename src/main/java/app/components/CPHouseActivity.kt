/*
 * Shows three house levels that can be bought one after another with diamonds, plus a daily box
 * whose balance can be collected. initData plays an entry animation, then asks the AdsPresenter to
 * refresh data and reload ads. Results come back through the HouseCallbacks.Listener methods,
 * which redraw the items and the box. A buy click goes through tryUnlockLevel to presenter.loadAd,
 * and showLevel then marks the bought item as owned. RewardStore, RewardManager's balance and the
 * DicePrefs guide flag are read and written across many methods, and finish is held back until an
 * exit animation has run.
 */
package app.components

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.widget.NestedScrollView

import com.daltedex.business.bbase

import feka.game.coins.R
import feka.game.coins.common.CommonEventMsg
import feka.game.coins.common.base.mvp.CPMvpActivity
import feka.game.coins.house.widget.CPHouseItemView
import feka.game.coins.monopoly.event.view.widget.CusGuideByHandView

import to.jp.df.download.AdsPresenter
import to.jp.df.download.AnimationUtil
import to.jp.df.download.AppLogger
import to.jp.df.download.BasePresenter
import to.jp.df.download.BoxReward
import to.jp.df.download.DicePrefs
import to.jp.df.download.EventBus
import to.jp.df.download.HouseCallbacks
import to.jp.df.download.HouseLevelInfo
import to.jp.df.download.Label
import to.jp.df.download.PrizeInfo
import to.jp.df.download.RewardStore
import to.jp.df.download.StringDecoder
import to.jp.df.download.ToastHelper
import to.jp.df.download.RewardManager

import java.util.HashMap

/**
 * 房子页:三层房子购买与每日宝箱领取。
 */
@Label("CPHouseActivity")
class CPHouseActivity : CPMvpActivity<AdsPresenter>(), HouseCallbacks.Listener {

    /**
     * sourceTag is passed as the source argument of PopupActivity.startPopupWithValue in
     * showReward.
     */
    companion object Launcher {
        val sourceTag: String = StringDecoder.decode("")
        val pageTag: String = StringDecoder.decode("")

        /**
         * Opens the page through ActivityCompat with a plain Intent and a null options bundle, so
         * the new activity gets no extras.
         */
        fun start(context: Context, tag: String) {
            ActivityCompat.startActivity(context, Intent(context, CPHouseActivity::class.java), null)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_cp_house

    /**
     * Each call builds a new AdsPresenter through newPresenter.
     */
    override fun createPresenter(): BasePresenter<*> = newPresenter()

    protected fun newPresenter(): AdsPresenter {
        return AdsPresenter()
    }

    /**
     * Time in milliseconds of the last buy click that was accepted. It starts at 0, so the first
     * click always passes the one-second check in tryUnlockLevel.
     */
    private var lastClickTime: Long = 0

    /**
     * Turns off RewardStore.rewardEnabled and reports an event holding the current pcoin balance
     * and RewardStore.count.
     */
    override fun initViews() {
        RewardStore.rewardEnabled = false
        val eventName = StringDecoder.decode("")
        val dataMap = mutableMapOf<String, Any>()
        dataMap[StringDecoder.decode("")] = RewardManager.INSTANCE.pcoinBalance
        dataMap[StringDecoder.decode("")] = RewardStore.count
        AppLogger.instance.report(eventName, dataMap)
    }

    override fun initData(bundle: Bundle?) {
        // The presenter refresh and ad reload run inside the callback given to showPopup on the
        // root scroll view, so loading is tied to the entry animation.
        AnimationUtil.showPopup(this, findViewById<NestedScrollView>(R.id.root)) {
            (presenter as AdsPresenter?)?.refreshData()
            (presenter as AdsPresenter?)?.reloadAds()
        }
    }

    override fun bindListeners() {
        // All three items share the same buy handler, and the level passed to it comes from the
        // item view itself.
        findViewById<CPHouseItemView>(R.id.view_house_level_01).setHouseItemViewClickListener(object : CPHouseItemView.HouseItemClickListener {
            override fun onItemBuy(level: Int, coins: Int) {
                tryUnlockLevel(level, coins)
            }
        })
        findViewById<CPHouseItemView>(R.id.view_house_level_02).setHouseItemViewClickListener(object : CPHouseItemView.HouseItemClickListener {
            override fun onItemBuy(level: Int, coins: Int) {
                tryUnlockLevel(level, coins)
            }
        })
        findViewById<CPHouseItemView>(R.id.view_house_level_03).setHouseItemViewClickListener(object : CPHouseItemView.HouseItemClickListener {
            override fun onItemBuy(level: Int, coins: Int) {
                tryUnlockLevel(level, coins)
            }
        })

        // 关闭房子页
        findViewById<android.widget.ImageView>(R.id.imgv_house_close)
            .setOnClickListener(HouseCloseListener(this))
        // 宝箱点击 → 走 presenter 领取奖励
        findViewById<RelativeLayout>(R.id.view_box_status)
            .setOnClickListener(HouseBoxClickListener(this))
        // 手指引导,点击消失
        val guideView = findViewById<CusGuideByHandView>(R.id.house_hand_guide)
        // When the hand guide is dismissed, its animation is stopped and the view is removed from
        // layout with GONE.
        guideView?.setGuideByHandCallBack(object : CusGuideByHandView.GuideCallback {
            override fun onGuideDismissed() {
                findViewById<CusGuideByHandView>(R.id.house_hand_guide).stopGuide()
                val guideView = findViewById<CusGuideByHandView>(R.id.house_hand_guide)
                guideView.visibility = View.GONE
            }
        })
    }

    /** item 点击:钻石足够时解锁下一层,否则提示 */
    private fun tryUnlockLevel(level: Int, needCoins: Int) {
        // 快速双击保护
        val now = System.currentTimeMillis()
        // The debounce is checked before the balance check, so it also limits clicks that only end
        // in the not-enough toast. lastClickTime changes only on accepted clicks: a click at 5000
        // is accepted, one at 5600 is dropped, and one at 6100 is accepted because 6100 − 5000 ≥
        // 1000.
        if (now - lastClickTime < 1000) return
        lastClickTime = now
        // The balance is cut to an integer before it is compared, so if it is fractional, 99.9
        // against a cost of 100 fails. On success the presenter gets level + 1, not the item's own
        // level.
        if (RewardManager.INSTANCE.pcoinBalance.toInt() >= needCoins) {
            (presenter as AdsPresenter?)?.loadAd(level + 1)
        } else {
            // The toast is sent through the application context's string resources and is followed
            // by a report event.
            ToastHelper.INSTANCE.showToast(this, bbase.app().getString(R.string.not_enough_diamond))
            val eventName = StringDecoder.decode("")
            val dataMap = HashMap<String, Any>()
            dataMap[StringDecoder.decode("")] = RewardStore.count
            // A value of -1 marks this event as a failed buy for lack of diamonds. showLevel
            // reports 0 and showNotice reports 1 under the same pattern.
            dataMap[StringDecoder.decode("")] = -1
            AppLogger.instance.report(eventName, dataMap)
        }
    }

    override fun showHouseList(houseList: List<HouseLevelInfo>?, currentLevel: Int) {
        // At least three entries are needed. A null or shorter list leaves all item views as they
        // were, and entries after the third are ignored.
        if (houseList == null || houseList.size < 3) return
        findViewById<CPHouseItemView>(R.id.view_house_level_01).bind(houseList[0], currentLevel)
        findViewById<CPHouseItemView>(R.id.view_house_level_02).bind(houseList[1], currentLevel)
        findViewById<CPHouseItemView>(R.id.view_house_level_03).bind(houseList[2], currentLevel)
        // selectLevel runs after bind, so its enabled states override anything bind set.
        selectLevel(currentLevel, houseList)
    }

    /**
     * For levels 0 to 2 it enables exactly the item at index currentLevel and disables the other
     * two, and at level 3 all three are disabled. Any other value matches no branch and changes
     * nothing.
     */
    private fun selectLevel(currentLevel: Int, houseList: List<HouseLevelInfo>) {
        when (currentLevel) {
            0 -> { // 0 层:item1 可升级,item2/3 不可买
                findViewById<CPHouseItemView>(R.id.view_house_level_01).setBuyEnabled(true)
                findViewById<CPHouseItemView>(R.id.view_house_level_02).setBuyEnabled(false)
                findViewById<CPHouseItemView>(R.id.view_house_level_03).setBuyEnabled(false)
            }
            1 -> { // 1 层:item2 可升级
                findViewById<CPHouseItemView>(R.id.view_house_level_01).setBuyEnabled(false)
                findViewById<CPHouseItemView>(R.id.view_house_level_02).setBuyEnabled(true)
                findViewById<CPHouseItemView>(R.id.view_house_level_03).setBuyEnabled(false)
            }
            2 -> { // 2 层:item3 可升级
                findViewById<CPHouseItemView>(R.id.view_house_level_01).setBuyEnabled(false)
                findViewById<CPHouseItemView>(R.id.view_house_level_02).setBuyEnabled(false)
                findViewById<CPHouseItemView>(R.id.view_house_level_03).setBuyEnabled(true)
            }
            3 -> { // 3 层满级:全灰
                findViewById<CPHouseItemView>(R.id.view_house_level_01).setBuyEnabled(false)
                findViewById<CPHouseItemView>(R.id.view_house_level_02).setBuyEnabled(false)
                findViewById<CPHouseItemView>(R.id.view_house_level_03).setBuyEnabled(false)
            }
        }
    }

    /**
     * A popup for the new level opens first. The item just bought is then marked owned and the
     * next one is enabled, except at level 3, which has no next item. Any level still triggers the
     * popup, the refresh, the ad reload and the report.
     */
    override fun showLevel(level: Int) {
        PopupActivity.startWithId(this, level)
        when (level) {
            1 -> {
                findViewById<CPHouseItemView>(R.id.view_house_level_01).showOwned()
                findViewById<CPHouseItemView>(R.id.view_house_level_02).setBuyEnabled(true)
            }
            2 -> {
                findViewById<CPHouseItemView>(R.id.view_house_level_02).showOwned()
                findViewById<CPHouseItemView>(R.id.view_house_level_03).setBuyEnabled(true)
            }
            3 -> {
                findViewById<CPHouseItemView>(R.id.view_house_level_03).showOwned()
            }
            else -> {}
        }
        (presenter as AdsPresenter?)?.refreshData()
        (presenter as AdsPresenter?)?.reloadAds()
        // Reports the reached level with status 0.
        val eventName = StringDecoder.decode("")
        val dataMap = HashMap<String, Any>()
        dataMap[StringDecoder.decode("")] = level
        dataMap[StringDecoder.decode("")] = 0
        AppLogger.instance.report(eventName, dataMap)
    }

    /**
     * The message argument is not shown. A fixed check-in-failed string is displayed, and an event
     * with RewardStore.count and status 1 is reported first.
     */
    override fun showNotice(message: String) {
        val eventName = StringDecoder.decode("")
        val dataMap = HashMap<String, Any>()
        dataMap[StringDecoder.decode("")] = RewardStore.count
        dataMap[StringDecoder.decode("")] = 1
        AppLogger.instance.report(eventName, dataMap)
        ToastHelper.INSTANCE.showToast(this, getString(R.string.sign_day_check_in_failed))
    }

    /**
     * Level 0 shows the empty box panel. Any other level shows the filled panel with the diamond
     * count, the house level label, and a rate text, text color and rate icon chosen per level.
     */
    override fun showBoxProgress(diamonds: Int, level: Int) {
        if (level == 0) { // level 0 → 空宝箱态
            findViewById<android.widget.ImageView>(R.id.imgv_box_status).visibility = View.VISIBLE
            findViewById<android.widget.ImageView>(R.id.imgv_box_status)
                .setImageResource(R.drawable.img_house_empty_box)
            findViewById<LinearLayout>(R.id.view_box_empty).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.view_box_fill).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.view_box_empty).visibility = View.GONE
            findViewById<LinearLayout>(R.id.view_box_fill).visibility = View.VISIBLE
            findViewById<android.widget.ImageView>(R.id.imgv_box_status).visibility = View.VISIBLE
            findViewById<android.widget.ImageView>(R.id.imgv_box_status)
                .setImageResource(R.drawable.img_house_fill_box)
            findViewById<TextView>(R.id.tv_box_count).text = getString(
                R.string.day_collect_diamonds, diamonds.toString()
            )
            findViewById<TextView>(R.id.tv_box_count).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_box_countdown).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_box_level).text = getString(R.string.house_level, "$level")
            // Levels 1 to 3 each set the rate text and color. Level 1 hides the rate icon, while
            // levels 2 and 3 show img_house_rate_2 and img_house_rate_3. A level above 3 matches
            // no branch, so these three views keep whatever they showed before.
            when (level) {
                1 -> {
                    findViewById<TextView>(R.id.tv_box_level_cotent).text =
                        getString(R.string.house_rate_day, StringDecoder.decode(""))
                    findViewById<TextView>(R.id.tv_box_level_cotent)
                        .setTextColor(Color.parseColor(StringDecoder.decode("")))
                    findViewById<android.widget.ImageView>(R.id.imgv_rate).visibility = View.GONE
                }
                2 -> {
                    findViewById<TextView>(R.id.tv_box_level_cotent).text =
                        getString(R.string.house_rate_day, StringDecoder.decode(""))
                    findViewById<TextView>(R.id.tv_box_level_cotent)
                        .setTextColor(Color.parseColor(StringDecoder.decode("")))
                    findViewById<android.widget.ImageView>(R.id.imgv_rate).visibility = View.VISIBLE
                    findViewById<android.widget.ImageView>(R.id.imgv_rate)
                        .setImageResource(R.drawable.img_house_rate_2)
                }
                3 -> {
                    findViewById<TextView>(R.id.tv_box_level_cotent).text =
                        getString(R.string.house_rate_day, StringDecoder.decode(""))
                    findViewById<TextView>(R.id.tv_box_level_cotent)
                        .setTextColor(Color.parseColor(StringDecoder.decode("")))
                    findViewById<android.widget.ImageView>(R.id.imgv_rate).visibility = View.VISIBLE
                    findViewById<android.widget.ImageView>(R.id.imgv_rate)
                        .setImageResource(R.drawable.img_house_rate_3)
                }
            }
            // 首次有奖励时显示 guide view
            if (!DicePrefs.INSTANCE.isBonusShown() && diamonds > 0) {
                // The hand guide appears only while the DicePrefs flag is unset and diamonds is
                // above 0. The flag is set right away, so this method and showResult never start
                // the guide again once it has been shown.
                findViewById<CusGuideByHandView>(R.id.house_hand_guide).visibility = View.VISIBLE
                findViewById<CusGuideByHandView>(R.id.house_hand_guide).startGuide()
                DicePrefs.INSTANCE.setBonusShown(true)
            }
        }
    }

    /** 关闭按钮点击 listener */
    class HouseCloseListener(private val activity: CPHouseActivity) : android.view.View.OnClickListener {
        /**
         * Calls the activity's overridden finish, so closing waits for the exit animation.
         */
        override fun onClick(v: android.view.View) {
            activity.finish()
        }
    }

    /** 宝箱 view_box_status 点击 listener:有奖励时领取,并隐藏手指引导 */
    class HouseBoxClickListener(private val activity: CPHouseActivity) : android.view.View.OnClickListener {
        /**
         * Only a positive RewardStore.coins reports the collect event and asks the presenter to
         * fetch. The hand guide is hidden on every click, even when there is nothing to collect.
         */
        override fun onClick(v: android.view.View) {
            if (RewardStore.coins > 0) {
                val eventName = StringDecoder.decode("")
                val dataMap = mutableMapOf<String, Any>()
                dataMap[StringDecoder.decode("")] = StringDecoder.decode("")
                dataMap[StringDecoder.decode("")] = RewardStore.coins
                AppLogger.instance.report(eventName, dataMap)
                (activity.presenter as AdsPresenter?)?.fetchAds()
            }
            activity.findViewById<CusGuideByHandView>(R.id.house_hand_guide).visibility = View.GONE
        }
    }

    /**
     * Ignores the message and shows the same check-in-failed toast as showNotice, but reports
     * nothing.
     */
    override fun showTip(message: String) {
        ToastHelper.INSTANCE.showToast(this, getString(R.string.sign_day_check_in_failed))
    }

    /**
     * Titles are not shown on this page.
     */
    override fun showTitle(message: String) {}

    /**
     * Always posts REFRESH_HOUSE_INFO and updates the box count with diamonds. A null prize stops
     * there. A prize with a positive value and a type that isRewardSource accepts is credited
     * without the third-flag option, then COIN_INFO_UPDATE is posted and the value popup opens.
     * Any other prize shows the network error toast.
     */
    override fun showReward(prize: PrizeInfo?, diamonds: Int) {
        // 发送刷新房子信息
        EventBus.post(CommonEventMsg.REFRESH_HOUSE_INFO)
        findViewById<TextView>(R.id.tv_box_count).text = getString(
            R.string.day_collect_diamonds, diamonds.toString()
        )
        if (prize != null) {
            if (prize.prizeValue > 0 && RewardManager.INSTANCE.isRewardSource(prize.prizeType)) {
                RewardManager.INSTANCE.addReward(prize.prizeValue.toFloat(), prize.prizeType, false)
                EventBus.post(CommonEventMsg.COIN_INFO_UPDATE)
                PopupActivity.startPopupWithValue(
                    this, prize.prizeValue, prize.prizeType, sourceTag
                )
            } else {
                ToastHelper.INSTANCE.showToast(bbase.app(), bbase.app().getString(R.string.network_error_msg))
            }
        }
    }

    /**
     * A null result only posts REFRESH_HOUSE_INFO. Otherwise the count shows result.boxBalance.
     */
    override fun showBoxInfo(result: BoxReward?) {
        // 发送刷新房子信息
        EventBus.post(CommonEventMsg.REFRESH_HOUSE_INFO)
        if (result != null) {
            findViewById<TextView>(R.id.tv_box_count).text = getString(
                R.string.day_collect_diamonds, result.boxBalance.toString()
            )
            // Each qualifying prize is credited on its own, and the others are skipped without
            // notice. The popup still receives the whole prizeList, skipped entries included, and
            // an empty list shows the network error toast.
            if (result.prizeList.size > 0) {
                for (prizeInfo in result.prizeList) {
                    if (prizeInfo.prizeValue > 0 && RewardManager.INSTANCE.isRewardSource(prizeInfo.prizeType)) {
                        RewardManager.INSTANCE.addReward(prizeInfo.prizeValue.toFloat(), prizeInfo.prizeType, false)
                    }
                }
                // 发送刷新钻石信息
                EventBus.post(CommonEventMsg.COIN_INFO_UPDATE)
                PopupActivity.startBoxList(this, result.prizeList, false)
            } else {
                ToastHelper.INSTANCE.showToast(bbase.app(), bbase.app().getString(R.string.network_error_msg))
            }
        }
    }

    /**
     * Ignores the message and always shows the generic network error text.
     */
    override fun showError(message: String) {
        ToastHelper.INSTANCE.showToast(bbase.app(), bbase.app().getString(R.string.network_error_msg))
    }

    /**
     * When result is false, only the countdown text is updated. When it is true, the count text is
     * taken from RewardStore.coins rather than from the diamonds argument, and the same show-once
     * hand guide rule as in showBoxProgress applies.
     */
    override fun showResult(result: Boolean, countDown: String, diamonds: Int) {
        if (!result) {
            findViewById<TextView>(R.id.tv_box_countdown).text =
                getString(R.string.house_count_down, countDown)
        } else {
            findViewById<TextView>(R.id.tv_box_count).text = getString(
                R.string.day_collect_diamonds, RewardStore.coins.toString()
            )
            if (!DicePrefs.INSTANCE.isBonusShown() && RewardStore.coins > 0) {
                findViewById<CusGuideByHandView>(R.id.house_hand_guide).visibility = View.VISIBLE
                findViewById<CusGuideByHandView>(R.id.house_hand_guide).startGuide()
                DicePrefs.INSTANCE.setBonusShown(true)
            }
        }
    }

    override fun finish() {
        AnimationUtil.hidePopup(this, findViewById<NestedScrollView>(R.id.root)) {
            super@CPHouseActivity.finish()
        }
    }
}
