package feka.game.coins.home.view

import android.view.View
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.isVisible

import feka.game.coins.R
import feka.game.coins.common.CommonEventMsg
import feka.game.coins.home.model.bean.DiceEvent
import feka.game.coins.home.view.widget.HomeChessBoardView
import feka.game.coins.home.view.widget.HomePopItemView
import feka.game.coins.monopoly.dice.view.CPDiceBtn

import app.components.CPWebActivity
import app.components.PopupActivity

import java.util.Locale

import to.jp.df.download.ApiUrls
import to.jp.df.download.AppLogger
import to.jp.df.download.AppSettings
import to.jp.df.download.ClickAspect
import to.jp.df.download.CPHomeFfeTask
import to.jp.df.download.CPHomeFfoTask
import to.jp.df.download.EventBus
import to.jp.df.download.FlagPrefs
import to.jp.df.download.FragmentCache
import to.jp.df.download.JoinPoint
import to.jp.df.download.JoinPointFactory
import to.jp.df.download.NumberFormatter
import to.jp.df.download.ResultConsumer
import to.jp.df.download.RewardStore
import to.jp.df.download.StringDecoder
import to.jp.df.download.UpdateService

class CPHomeFragment : BaseFragment() {

    private inner class ClickResultLambda : Function1<Boolean, Unit> {
        override fun invoke(isLoggedIn: Boolean) {
            if (UpdateService.userInfo.isLoggedIn) {
                val hostContext = getHostContext(this@CPHomeFragment)
                CPWebActivity.open(hostContext, ApiUrls.buildIndexUrl(), 6, StringDecoder.decode(""))
                val eventTag = StringDecoder.decode("")
                val args = mutableMapOf<String, Any>()
                args[StringDecoder.decode("")] = 0
                args[StringDecoder.decode("")] = StringDecoder.decode("")
                AppLogger.report(eventTag, args)
            } else {
                val hostContext = getHostContext(this@CPHomeFragment)
                PopupActivity.launcher.startRedeem(hostContext)
                triggerPauseBgMusic(this@CPHomeFragment)
                val eventTag = StringDecoder.decode("")
                val args = mutableMapOf<String, Any>()
                args[StringDecoder.decode("")] = 1
                args[StringDecoder.decode("")] = StringDecoder.decode("")
                AppLogger.report(eventTag, args)
            }
        }
    }

    private class HomeEventConsumer<T>(private val fragment: CPHomeFragment) : ResultConsumer<T> {
        override fun accept(t: T) {
            val event = t as CommonEventMsg? ?: return
            when (event) {
                CommonEventMsg.NORMAL_WEB_DESTROY -> setPendingRefreshCount(fragment, 2)
                CommonEventMsg.COIN_INFO_UPDATE -> {
                    fragment.findCachedView(R.id.main_home_coins)?.let { view ->
                        val text = String.format(Locale.ENGLISH, StringDecoder.decode(""), UpdateService.userInfo.coins)
                        (view as TextView).text = text
                    }
                    fragment.findCachedView(R.id.main_home_diamond)?.let { view ->
                        val diamonds = UpdateService.userInfo.diamonds.toInt()
                        (view as TextView).text = NumberFormatter.formatNumber(diamonds)
                    }
                    triggerDailyStampCheck(fragment)
                }
                CommonEventMsg.DAILY_SIGN_SUCCESS -> {
                    (fragment.findCachedView(R.id.bottom_item_check_in) as? HomePopItemView)?.setRedPointVisible(false)
                    triggerRefreshCoins(fragment)
                }
                CommonEventMsg.MATERIAL_SHOW_CLOSE -> {
                    fragment.triggerDiceToastCheck()
                    triggerGameBgMusic(fragment)
                }
                CommonEventMsg.DICE_BALANCE_UPDATE -> {
                    (fragment.findCachedView(R.id.btn_dice) as? CPDiceBtn)?.refreshDiceView()
                }
                CommonEventMsg.DIAMOND_BALANCE_UPDATE -> delegateHouseStart(fragment, RewardStore.getLastTime(), RewardStore.getCount())
                CommonEventMsg.REFRESH_HOUSE_INFO -> {
                    getPresenter(fragment)?.loadDiceEvents()
                    fragment.findCachedView(R.id.view_house_enter)?.postDelayed({
                        if (!fragment.isDetached) {
                            fragment.refreshHouseViews()
                        }
                    }, 1000L)
                }
                CommonEventMsg.RICH_MAN_ROUND_FINISH -> {
                    if (AppSettings.settings.isRoundFinishPending) {
                        AppSettings.settings.isRoundFinishPending = false
                        val fadeIn = AnimationUtils.loadAnimation(getHostContext(fragment), R.anim.anim_alpha_in)
                        val fadeOut = AnimationUtils.loadAnimation(getHostContext(fragment), R.anim.anim_alpha_out)
                        (fragment.findCachedView(R.id.rl_round_finish) as? RelativeLayout)?.apply {
                            animation = fadeIn
                            startAnimation(fadeIn)
                            visibility = View.VISIBLE
                        }
                        fragment.showTimedReward(1500L) {
                            (fragment.findCachedView(R.id.rl_round_finish) as? RelativeLayout)?.apply {
                                animation = fadeOut
                                startAnimation(fadeOut)
                            }
                            fragment.showTimedReward(200L) {
                                (fragment.findCachedView(R.id.rl_round_finish) as? RelativeLayout)?.visibility = View.GONE
                                (fragment.findCachedView(R.id.view_home_chessboard) as? HomeChessBoardView)?.nextStage()
                                EventBus.instance.post(DiceEvent.TURN_FINISH)
                            }
                        }
                    }
                }
                else -> {}
            }
        }
    }

    private class ActionClickListener(private val fragment: CPHomeFragment) : View.OnClickListener {
        companion object {
            // static join point used by the click aspect
            private var joinPoint: JoinPoint.StaticPart? = null
            init { initJoinPoint() }
            private fun initJoinPoint() {
                val factory = JoinPointFactory("CPHomeFragment.kt", ActionClickListener::class.java)
                joinPoint = factory.makeMethodExecution("method-execution", factory.makeSignature(
                    "11", "onClick", "feka.game.coins.home.view.CPHomeFragment\$initListener\$5",
                    "android.view.View", "it", "", "void"
                ), 307)
            }
            fun handleClick(self: ActionClickListener, v: View, jp: JoinPoint) {
                if (getClickThrottle(self.fragment).canRoll()) {
                    triggerHouseEntrance(self.fragment)
                }
            }
        }
        @Override
        override fun onClick(v: View) {
            val jp = JoinPointFactory.makeJoinPoint(joinPoint, this, this, v)
            ClickAspect.getInstance().onClick(CPHomeFfoTask(arrayOf<Any?>(this, v, jp)).linkClosureAndJoinPoint(69648))
        }
    }

    private class RedPointClickListener(private val fragment: CPHomeFragment) : View.OnClickListener {
        companion object {
            // static join point used by the click aspect
            private var joinPoint: JoinPoint.StaticPart? = null
            init { initJoinPoint() }
            private fun initJoinPoint() {
                val factory = JoinPointFactory("CPHomeFragment.kt", RedPointClickListener::class.java)
                joinPoint = factory.makeMethodExecution("method-execution", factory.makeSignature(
                    "11", "onClick", "feka.game.coins.home.view.CPHomeFragment\$initListener\$1",
                    "android.view.View", "it", "", "void"
                ), 251)
            }
            fun handleClick(self: RedPointClickListener, v: View, jp: JoinPoint) {
                if (getClickThrottle(self.fragment).canRoll()) {
                    val hostContext = getHostContext(self.fragment)
                    CPWebActivity.open(hostContext, ApiUrls.buildOptionalUrl(), 7, StringDecoder.decode(""))
                    FragmentCache.setFlag(true)
                    AppSettings.settings.isFlagEighth = false
                    self.fragment.findCachedView(R.id.item_chip_red_point)?.isVisible = AppSettings.settings.isFlagEighth
                }
            }
        }
        @Override
        override fun onClick(v: View) {
            val jp = JoinPointFactory.makeJoinPoint(joinPoint, this, this, v)
            ClickAspect.getInstance().onClick(CPHomeFfeTask(arrayOf<Any?>(this, v, jp)).linkClosureAndJoinPoint(69648))
        }
    }

    private object StopBgMusicLambda : Function0<Unit> {
        override fun invoke() {
            FlagPrefs.setFirstFlag(false)
        }
    }

    private object ResumeBgMusicLambda : Function0<Unit> {
        override fun invoke() {
            FlagPrefs.setFirstFlag(false)
        }
    }


}
