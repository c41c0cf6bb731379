/*
 * Shows a popup that either announces a chip the player just received or offers to watch a
 * rewarded ad to claim one, and keeps a chip list with balances up to date. Callers launch it
 * through the companion's start helpers, which pass an optional ClaimChipData; onCreate reads it
 * back and setupViews picks the layout from whether it has any changes. Clicks go to ClickAspect
 * as task objects, and the companion's static handlers take the activity as a parameter so they
 * can close it, show the ad or open a web page. FragmentCache.INSTANCE holds state shared across
 * popups: counters, a one-time flag and the last fetched chip list. Closing always goes through
 * the overridden finish(), which animates out before the activity ends.
 */
package app.ui

import io.reactivex.disposables.Disposable

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import app.components.CPWebActivity
import feka.game.coins.R
import feka.game.coins.common.base.CBaseFragment
import feka.game.coins.common.base.CPSingleActivity
import feka.game.coins.game.model.ChipInfo
import feka.game.coins.game.model.ClaimChipData
import feka.game.coins.game.view.ChipListView
import feka.game.coins.home.model.bean.DiceEvent
import java.text.DecimalFormat
import to.jp.df.download.AdIdConverter
import to.jp.df.download.AdPosterLoader
import to.jp.df.download.AnimationUtil
import to.jp.df.download.ApiUrls
import to.jp.df.download.AppLogger
import to.jp.df.download.ClickAspect
import to.jp.df.download.InvocationPoint
import to.jp.df.download.JoinPointFactory
import to.jp.df.download.EventBus
import to.jp.df.download.FragmentCache
import to.jp.df.download.GameRepository
import to.jp.df.download.Label
import to.jp.df.download.MainThread2
import to.jp.df.download.MaterialPreloader
import to.jp.df.download.MaterialSpec
import to.jp.df.download.StringDecoder
import to.jp.df.download.VersionInfo
import to.jp.df.download.ViewHideTask
import to.jp.df.download.ViewRefreshTask
import to.jp.df.download.ViewResetTask
import to.jp.df.download.ViewShowTask
import to.jp.df.download.ghc

@Label("ChipPopAct")
class ChipPopAct : CPSingleActivity() {
    private var rotateAnimation: Animation? = null
    /**
     * Claim result passed in by the launcher; null when the intent had no extra, which selects the
     * "chip found" layout.
     */
    private var claimData: ClaimChipData? = null

    // Set before opening the web page; the popup closes when the user comes back.
    private var finishRequested: Boolean = false

    /**
     * Both launch helpers store the data under the same key that onCreate reads, so the two entry
     * points behave the same.
     */
    companion object Launcher {
        private val claimDataExtraKey = StringDecoder.decode("")

        /**
         * Does nothing when the context is null; the data extra is only added when non-null.
         */
        fun start(context: Activity?, data: ClaimChipData?) {
            context ?: return
            val intent = Intent(context, ChipPopAct::class.java)
            if (data != null) {
                intent.putExtra(claimDataExtraKey, data)
            }
            context.startActivity(intent)
        }

        @JvmStatic
        fun onCloseClick_aroundBody0(activity: ChipPopAct, view: View?, joinPoint: InvocationPoint?) {
            activity.finish()
            activity.trackEventWithCallback(StringDecoder.decode("")) { it[StringDecoder.decode("")] = StringDecoder.decode("") }
        }

        @JvmStatic
        fun onGiveUpClick_aroundBody0(activity: ChipPopAct, view: View?, joinPoint: InvocationPoint?) {
            activity.finish()
            activity.trackEventWithCallback(StringDecoder.decode("")) { it[StringDecoder.decode("")] = StringDecoder.decode("") }
        }

        @JvmStatic
        fun onCheckClick_aroundBody0(activity: ChipPopAct, view: View?, joinPoint: InvocationPoint?) {
            activity.showClaimDialog()
            activity.trackEventWithCallback(StringDecoder.decode("")) { it[StringDecoder.decode("")] = StringDecoder.decode("") }
        }

        /**
         * On the first call, while the shared flag is unset, opens the web page and sets the flag
         * so later calls just close the popup. finishRequested makes onResume close this popup
         * once the user returns from the page.
         */
        @JvmStatic
        fun onGotChipClick_aroundBody0(activity: ChipPopAct, view: View?, joinPoint: InvocationPoint?) {
            if (!FragmentCache.INSTANCE.isFlagSet) {
                activity.finishRequested = true
                CPWebActivity.start(
                    activity,
                    ApiUrls.INSTANCE.buildOptionalUrl(null),
                    7,
                    StringDecoder.decode("")
                )
                FragmentCache.INSTANCE.setFlag(true)
            } else {
                activity.finish()
            }
        }

        /**
         * Same as start, but launches through the fragment and returns without doing anything if
         * either the context or the fragment is null.
         */
        fun startFromFragment(context: Context?, fragment: CBaseFragment?, data: ClaimChipData?) {
            if (context == null || fragment == null) {
                return
            }

            val intent = Intent(context, ChipPopAct::class.java)
            if (data != null) {
                intent.putExtra(claimDataExtraKey, data)
            }
            fragment.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cp_chip_pop)
        // The safe cast gives null when the extra is missing or holds another type.
        claimData = intent?.getSerializableExtra(claimDataExtraKey) as? ClaimChipData
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_rotate_infinite)
        // Counts every creation of this popup; the total is attached to each event sent by
        // trackEventWithCallback.
        FragmentCache.INSTANCE.ownedCount++
        setupViews()
    }

    override fun onResume() {
        super.onResume()
        // Only true after the web page was opened from onGotChipClick, so a normal resume leaves
        // the popup open.
        if (finishRequested) {
            finish()
        }
    }

    private fun setupViews() {
        AnimationUtil.showPopup(this, findViewById<ConstraintLayout>(R.id.root))
        findViewById<ImageView>(R.id.iv_close)?.setOnClickListener {
            // Each click is handed to ClickAspect as a task carrying the activity, the clicked
            // view and a join point, rather than handled inline.
            ClickAspect.getInstance().onClick(ViewResetTask(arrayOf(this, it, JoinPointFactory.makeJoinPoint(null, this, this, it))).linkClosureAndJoinPoint(69648))
        }
        findViewById<TextView>(R.id.tv_give_up)?.setOnClickListener {
            ClickAspect.getInstance().onClick(ViewShowTask(arrayOf(this, it, JoinPointFactory.makeJoinPoint(null, this, this, it))).linkClosureAndJoinPoint(69648))
        }

        rotateAnimation?.let {
            findViewById<ImageView>(R.id.iv_light).startAnimation(it)
        }

        // With at least one change, the first one is shown as the received chip. Otherwise a
        // generic message is shown with the check button and a visible give-up button.
        val changes = claimData?.changes
        if (changes != null && changes.size > 0) {
            showChipInfo(changes[0])
        } else {
            findViewById<TextView>(R.id.tv_desc).text = getString(R.string.on_chip_found)
            findViewById<TextView>(R.id.tv_check).setOnClickListener {
                ClickAspect.getInstance().onClick(ViewHideTask(arrayOf(this, it, JoinPointFactory.makeJoinPoint(null, this, this, it))).linkClosureAndJoinPoint(69648))
            }
            findViewById<TextView>(R.id.tv_give_up).visibility = View.VISIBLE
        }

        // Fills the list at once from the cached result; loadChipList then replaces it with fresh
        // data.
        findViewById<ChipListView>(R.id.chip_list_view)?.setChipList(FragmentCache.INSTANCE.cachedFragments?.fragments)
        loadChipList()
    }

    private fun loadChipList() {
        // Declared before assignment so that both callbacks can pass the same disposable to
        // removeDisposable. Subscription is moved off the calling thread by subscribeOn, so the
        // variable is set by the time a callback runs on the main thread.
        var disposable: Disposable? = null
        disposable = GameRepository.fetchChipInfo()
            .subscribeOn(ghc.ffe())
            .observeOn(MainThread2.mainThread())
            .subscribe({
                if (isFinishingOrDestroyed()) return@subscribe
                // Caching the result lets the next popup show the list immediately in setupViews.
                FragmentCache.INSTANCE.cachedFragments = it
                findViewById<ChipListView>(R.id.chip_list_view)?.setChipList(it?.fragments)
                trackEventWithCallback(StringDecoder.decode(""))
                removeDisposable(disposable)
            }, {
                trackEventWithCallback(StringDecoder.decode(""))
                removeDisposable(disposable)
            })
        addDisposable(disposable)
    }

    /**
     * Every event carries the balances for chip types 1 and 2 read from the list view, plus
     * ownedCount. The callback runs last, so it can add fields or overwrite these.
     */
    private fun trackEventWithCallback(
        event: String,
        callback: ((MutableMap<String, Any>) -> Unit)? = null
    ) {
        AppLogger.instance.report(event, mutableMapOf<String, Any>().apply {
            put(
                StringDecoder.decode(""),
                findViewById<ChipListView>(R.id.chip_list_view).getBalanceByType(1)
            )
            put(
                StringDecoder.decode(""),
                findViewById<ChipListView>(R.id.chip_list_view).getBalanceByType(2)
            )
            put(StringDecoder.decode(""), FragmentCache.INSTANCE.ownedCount)
            callback?.invoke(this)
        })
    }

    private fun showChipInfo(chipInfo: ChipInfo) {
        // Fills the chip_x_num string with the chip name and the delta formatted by DecimalFormat.
        findViewById<TextView>(R.id.tv_desc).text = String.format(
            getString(R.string.chip_x_num),
            chipInfo.name,
            DecimalFormat(StringDecoder.decode("")).format(chipInfo.delta)
        )
        findViewById<ImageView>(R.id.iv_chip).setImageResource(
            when (chipInfo.type) {
                1 -> R.drawable.img_chip_iphone
                2 -> R.drawable.img_chip_airpod
                else -> 0
            }
        )
        findViewById<TextView>(R.id.tv_check).text = getString(R.string.ok)
        findViewById<LottieAnimationView>(R.id.lav_star).visibility = View.VISIBLE
        findViewById<LottieAnimationView>(R.id.lav_star).playAnimation()
        // Switches to the received state: the give-up option disappears and the check button's
        // icons are removed, leaving only the OK text.
        findViewById<TextView>(R.id.tv_give_up).visibility = View.GONE
        findViewById<TextView>(R.id.tv_check).setCompoundDrawables(null, null, null, null)
        findViewById<TextView>(R.id.tv_check).setOnClickListener {
            ClickAspect.getInstance().onClick(ViewRefreshTask(arrayOf(this, it, JoinPointFactory.makeJoinPoint(null, this, this, it))).linkClosureAndJoinPoint(69648))
        }
    }

    private fun showClaimDialog() {
        // The callbacks run in order. The first shows loading while the ad loads. The second hides
        // it and, when loading failed (false), shows a network error and preloads slot 0 again.
        // The third also preloads slot 0. Only a reward leads to requestClaimData, and it is
        // skipped if the popup is already closing.
        AdPosterLoader.showIncentive(this, AdIdConverter.INSTANCE.getAdId(0), {
            showLoading("")
        }, {
            if (isFinishingOrDestroyed()) return@showIncentive
            hideLoading()
            if (!it) {
                Toast.makeText(this, R.string.network_error_msg, Toast.LENGTH_SHORT).show()
                MaterialPreloader.INSTANCE.preload(MaterialSpec.forSlot(0))
            }
        }, {
            MaterialPreloader.INSTANCE.preload(MaterialSpec.forSlot(0))
        }, onRewarded = {
            if (isFinishingOrDestroyed()) return@showIncentive
            requestClaimData()
        })
    }

    /**
     * Asks the server to claim a chip, under the same loading indicator and disposable handling as
     * loadChipList.
     */
    private fun requestClaimData() {
        showLoading("")
        var disposable: Disposable? = null
        disposable = GameRepository.claimChip2(VersionInfo())
            .subscribeOn(ghc.ffe())
            .observeOn(MainThread2.mainThread())
            .subscribe({
                // An empty or null change list only hides the loading, so the popup keeps its
                // current claim layout.
                if (!isFinishingOrDestroyed()) {
                    hideLoading()
                    // A null response or null changes count as size 0, so the !! below only runs
                    // when the list has an entry.
                    if ((it?.changes?.size ?: 0) > 0) {
                        val chipInfo = it!!.changes!![0]
                        showChipInfo(chipInfo)
                        findViewById<ChipListView>(R.id.chip_list_view)?.updateChip(chipInfo)
                        logChipEvent(chipInfo)
                    }
                }
                removeDisposable(disposable)
            }, {
                if (!isFinishingOrDestroyed()) {
                    hideLoading()
                    Toast.makeText(this, R.string.network_error_msg, Toast.LENGTH_SHORT).show()
                }
                removeDisposable(disposable)
            })
        addDisposable(disposable)
    }

    private fun logChipEvent(chipInfo: ChipInfo) {
        AppLogger.instance.report(StringDecoder.decode(""), mutableMapOf<String, Any>().apply {
            put(
                StringDecoder.decode(""),
                when (chipInfo.type) {
                    1 -> StringDecoder.decode("")
                    2 -> StringDecoder.decode("")
                    else -> StringDecoder.decode("")
                }
            )
            put(StringDecoder.decode(""), chipInfo.delta)
            // Post-increment: the event carries the count before this claim, e.g. 0 for the first
            // claim, after which the shared counter becomes 1.
            put(StringDecoder.decode(""), FragmentCache.INSTANCE.otherCount++)
        })
    }

    /**
     * Hides any loading indicator, then runs the popup's hide animation. The real finish, stopping
     * both animations and the TURN_FINISH event all happen in the animation's completion callback,
     * so every close path, including onResume and the click handlers, goes through it.
     */
    override fun finish() {
        hideLoading()
        AnimationUtil.hidePopup(this, findViewById<ConstraintLayout>(R.id.root), success@{
            super.finish()
            findViewById<LottieAnimationView>(R.id.lav_star).cancelAnimation()
            findViewById<ImageView>(R.id.iv_light).clearAnimation()
            EventBus.post(DiceEvent.TURN_FINISH)
        })
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The back event is reported after the superclass has handled the back press.
        trackEventWithCallback(StringDecoder.decode("")) {
            it[StringDecoder.decode("")] = StringDecoder.decode("")
        }
    }
}
