/*
 * An activity shown as an animated popup with four tappable images: knife, wheel, mystery and
 * close. Knife and wheel taps open CPWebActivity with URLs from ApiUrls. A mystery tap asks
 * CoinPresenter to load coins, which reports back through the DiceBalanceView callbacks. showToast
 * shows a countdown and blocks further mystery taps until refresh hides it again. Listener taps
 * that act, and the initial setup, each report an event through AppLogger, and closing plays a
 * hide animation before the activity really finishes.
 */
package feka.game.coins.moredice.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import app.components.CPWebActivity
import app.components.PopupActivity
import feka.game.coins.R
import feka.game.coins.common.base.mvp.CPMvpActivity
import to.jp.df.download.AnimationUtil
import to.jp.df.download.ApiUrls
import to.jp.df.download.AppLogger
import to.jp.df.download.CoinPresenter
import to.jp.df.download.DiceBalanceContract
import to.jp.df.download.StringDecoder

class CPMoreDiceAct : CPMvpActivity<CoinPresenter>(), DiceBalanceContract.DiceBalanceView {

    // false while the mystery countdown is shown; mystery clicks are ignored then
    private var mysteryReady = true

    override fun getLayoutId() = R.layout.activity_cp_more_dice

    override fun createPresenter(): CoinPresenter = CoinPresenter()

    override fun initViews() {
        // Plays the entry animation on the root layout; finish plays the matching exit animation
        // on the same root.
        AnimationUtil.showPopup(this, findViewById<ConstraintLayout>(R.id.root))

        // Each listener holds the activity; a view missing from the layout is skipped by the safe
        // call and simply gets no listener.
        findViewById<ImageView>(R.id.iv_knife)?.setOnClickListener(KnifeClickListener(this))

        findViewById<ImageView>(R.id.iv_wheel)?.setOnClickListener(WheelClickListener(this))

        findViewById<ImageView>(R.id.iv_mystery)?.setOnClickListener(MysteryClickListener(this))

        findViewById<ImageView>(R.id.iv_close)?.setOnClickListener(CloseClickListener(this))

        // Reports one event each time the views are set up.
        AppLogger.instance.report(StringDecoder.decode(""), HashMap<String, Any>().apply {
            put(StringDecoder.decode(""), StringDecoder.decode(""))
        })
    }

    override fun initData(savedInstanceState: Bundle?) {}

    override fun bindListeners() {}

    /**
     * super.finish runs only inside the callback, so the activity stays open until AnimationUtil
     * invokes it; close taps and any other finish call go through this path.
     */
    override fun finish() {
        val root = findViewById<ConstraintLayout>(R.id.root)
        AnimationUtil.hidePopup(this, root) { super.finish() }
    }

    /**
     * Presenter messages are shown as the mystery countdown text, and mystery taps are disabled
     * until refresh; visibility is only switched from GONE, so an INVISIBLE view stays hidden.
     */
    override fun showToast(msg: String?) {
        mysteryReady = false
        findViewById<TextView>(R.id.tv_mystery_countdown)?.apply {
            if (visibility == View.GONE) {
                visibility = View.VISIBLE
            }
        }
        findViewById<TextView>(R.id.tv_mystery_countdown)?.text = msg
    }

    /**
     * Ends the countdown state: mystery taps work again and the countdown text is removed from the
     * layout.
     */
    override fun refresh() {
        mysteryReady = true
        findViewById<TextView>(R.id.tv_mystery_countdown)?.visibility = View.GONE
    }

    /**
     * Opens PopupActivity with the given progress and info instead of drawing progress here.
     */
    override fun showProgress(progress: Float, info: String) {
        PopupActivity.startPopupWithValue(this, progress, info, StringDecoder.decode(""))
    }

    companion object Launcher {
        /**
         * With a null context or fragment nothing is started; otherwise the fragment starts the
         * activity.
         */
        fun startFromFragment(ctx: Context?, fragment: Fragment?) {
            if (ctx != null && fragment != null) {
                fragment.startActivity(Intent(ctx, CPMoreDiceAct::class.java))
            }
        }

        fun startFromActivity(activity: Activity?) {
            if (activity != null) {
                activity.startActivity(Intent(activity, CPMoreDiceAct::class.java))
            }
        }
    }

    class KnifeClickListener(private val activity: CPMoreDiceAct) : View.OnClickListener {
        override fun onClick(view: View?) {
            // Opens an item URL with argument 4; the wheel listener uses a search URL with 2.
            CPWebActivity.start(activity, ApiUrls.INSTANCE.buildItemUrl(StringDecoder.decode("")), 4, StringDecoder.decode(""))

            AppLogger.instance.report(StringDecoder.decode(""), HashMap<String, Any>().apply {
                put(StringDecoder.decode(""), StringDecoder.decode(""))
                put(StringDecoder.decode(""), StringDecoder.decode(""))
            })
        }
    }

    class WheelClickListener(private val activity: CPMoreDiceAct) : View.OnClickListener {
        override fun onClick(view: View?) {
            CPWebActivity.start(activity, ApiUrls.INSTANCE.buildSearchUrl(StringDecoder.decode("")), 2, StringDecoder.decode(""))

            AppLogger.instance.report(StringDecoder.decode(""), HashMap<String, Any>().apply {
                put(StringDecoder.decode(""), StringDecoder.decode(""))
                put(StringDecoder.decode(""), StringDecoder.decode(""))
            })
        }
    }

    class MysteryClickListener(private val activity: CPMoreDiceAct) : View.OnClickListener {
        override fun onClick(view: View?) {
            // The presenter is asked for coins, and the tap is reported, only when no countdown is
            // showing.
            if (!activity.mysteryReady) return

            (activity.presenter as CoinPresenter?)?.loadCoins()
            AppLogger.instance.report(StringDecoder.decode(""), HashMap<String, Any>().apply {
                put(StringDecoder.decode(""), StringDecoder.decode(""))
                put(StringDecoder.decode(""), StringDecoder.decode(""))
            })
        }
    }

    class CloseClickListener(private val activity: CPMoreDiceAct) : View.OnClickListener {
        override fun onClick(view: View?) {
            // finish only starts the exit animation, so the event below is reported while the
            // popup is still closing.
            activity.finish()

            AppLogger.instance.report(StringDecoder.decode(""), HashMap<String, Any>().apply {
                put(StringDecoder.decode(""), StringDecoder.decode(""))
                put(StringDecoder.decode(""), StringDecoder.decode(""))
            })
        }
    }
}
