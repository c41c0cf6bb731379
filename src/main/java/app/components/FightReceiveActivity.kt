/*
 * Shows a popup that offers a fight against the FighterInfo passed in the launch intent, with its
 * wording and buttons chosen by a type string that is also passed in. onCreate reads both extras,
 * fills the title and buttons, and wires one of three click listeners. Each listener calls back
 * into the activity, which reports an analytics event and then finishes through an animated popup
 * close. One type plays a looping matching animation for three seconds before handleChoice opens
 * FightActivity, two others open it at once, and rejecting goes through onResultChosen.
 */
package app.components

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.airbnb.lottie.LottieAnimationView

import feka.game.coins.R
import feka.game.coins.common.base.CBaseActivity
import feka.game.coins.fight.bean.FighterInfo
import feka.game.coins.home.model.bean.DiceEvent

import java.util.Locale

import to.jp.df.download.AnimationUtil
import to.jp.df.download.AppLogger
import to.jp.df.download.EventBus
import to.jp.df.download.FlagHolder
import to.jp.df.download.Label
import to.jp.df.download.StatsHelper
import to.jp.df.download.StringDecoder

@Label("CPFightReceiveAct")
class FightReceiveActivity : CBaseActivity() {

    /**
     * Holds the extra keys shared by both start methods and onCreate, so the writer and the reader
     * of the intent always use the same keys.
     */
    companion object Launcher {
        @JvmField
        val EXTRA_TYPE = StringDecoder.decode("")
        @JvmField
        val EXTRA_FIGHTER = StringDecoder.decode("")

        /**
         * Starts the popup from an activity; onCreate reads the fighter back with
         * getSerializableExtra, so it must stay stored as a Serializable extra.
         */
        fun start(
            act: Activity,
            fighterInfo: FighterInfo,
            type: String
        ) {
            val i = Intent(act, FightReceiveActivity::class.java)
            i.putExtra(EXTRA_FIGHTER, fighterInfo)
            i.putExtra(EXTRA_TYPE, type)
            act.startActivity(i)
        }

        /**
         * Launches through the fragment, and uses context only to build the intent; a null context
         * makes the call do nothing at all.
         */
        fun startFromFragment(fragment: Fragment, context: Context?, fighterInfo: FighterInfo, type: String) {
            context?.let { activity ->
                val i = Intent(activity, FightReceiveActivity::class.java)
                i.putExtra(EXTRA_FIGHTER, fighterInfo)
                i.putExtra(EXTRA_TYPE, type)
                fragment.startActivity(i)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_fight_receive)
        val root: ConstraintLayout = findViewById(R.id.root)
        // The entrance animation runs before the extras are checked, so even an invalid launch
        // shows the popup until finish hides it again.
        AnimationUtil.showPopup(this, root)
        // as? yields null instead of throwing when the extra is missing or of another class, and
        // either null leads to finish below.
        val fighterInfo = intent?.getSerializableExtra(EXTRA_FIGHTER) as? FighterInfo
        val type: String? = intent?.getStringExtra(EXTRA_TYPE)
        // The animation is only loaded here; it is played when MatchingClickListener is clicked.
        setupMatchingAnimation()
        if (fighterInfo != null && type != null) {
            // Both buttons are shown for every valid launch, even an unknown type, where only
            // reject gets a listener.
            findViewById<TextView>(R.id.btn_accept).visibility = View.VISIBLE
            findViewById<TextView>(R.id.btn_reject).visibility = View.VISIBLE
            // The first branch sets up the delayed matching flow, the second covers two types that
            // accept at once, and any other type is only reported with -1; the 0, 1 and -1 markers
            // recur in handleChoice and onResultChosen.
            when (type) {
                StringDecoder.decode("") -> {
                    val title = getString(R.string.fight_challenge_another)
                    findViewById<TextView>(R.id.tv_fight_title).text = highlightTitle(title)
                    findViewById<TextView>(R.id.btn_accept).text = getString(R.string.go)
                    findViewById<TextView>(R.id.btn_reject).text = getString(R.string.fight_back)
                    val params = HashMap<String, Any>()
                    params[StringDecoder.decode("")] = 0
                    AppLogger.instance.report(StringDecoder.decode(""), params)
                    findViewById<TextView>(R.id.btn_accept).setOnClickListener(MatchingClickListener(this, fighterInfo, type))
                }
                StringDecoder.decode(""), StringDecoder.decode("") -> {
                    val params = HashMap<String, Any>()
                    params[StringDecoder.decode("")] = 1
                    AppLogger.instance.report(StringDecoder.decode(""), params)
                    // The opponent's uid text is filled into the resource string using the default
                    // locale.
                    val title = String.format(Locale.getDefault(), getString(R.string.fight_receive_challenge), fighterInfo.getFighterUidStr())
                    findViewById<TextView>(R.id.tv_fight_title).text = highlightTitle(title)
                    findViewById<TextView>(R.id.btn_accept).text = getString(R.string.fight_accept)
                    findViewById<TextView>(R.id.btn_reject).text = getString(R.string.fight_refuse)
                    findViewById<TextView>(R.id.btn_accept).setOnClickListener(AcceptClickListener(this, fighterInfo, type))
                }
                else                                    -> {
                    val params = HashMap<String, Any>()
                    params[StringDecoder.decode("")] = -1
                    AppLogger.instance.report(StringDecoder.decode(""), params)
                }
            }
            // Reject is wired after the when so that every type, the unknown one included, can
            // close the popup.
            findViewById<TextView>(R.id.btn_reject).setOnClickListener(RejectClickListener(this, type))
        } else {
            // Missing extras close the popup at once through the overridden, animated finish.
            finish()
        }
    }

    /**
     * Colors and bolds only the first occurrence of the highlight text; for example, with title
     * "Big fight" and highlight "fight", indexOf gives 4 and both spans cover 4 to 9. If the text
     * is absent, indexOf returns -1 and the title comes back unstyled.
     */
    private fun highlightTitle(title: String): SpannableString {
        val spanned = SpannableString(title)
        val highlight = getString(R.string.fight_challenge_hl)
        val st = title.indexOf(highlight)
        if (st >= 0) {
            // INCLUSIVE_EXCLUSIVE means text inserted at the start of the range takes the style,
            // while text added at its end does not.
            spanned.setSpan(
                ForegroundColorSpan(Color.rgb(255, 112, 52)),
                st, st + highlight.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            spanned.setSpan(
                StyleSpan(Typeface.BOLD_ITALIC),
                st, st + highlight.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        return spanned
    }

    /**
     * Each safe call skips its step if the layout has no such view, and the infinite repeat keeps
     * the animation looping until the activity closes.
     */
    private fun setupMatchingAnimation() {
        val lottieAnimFile = StringDecoder.decode("")
        findViewById<LottieAnimationView>(R.id.iv_fight_matching)?.setAnimation(lottieAnimFile)
        findViewById<LottieAnimationView>(R.id.iv_fight_matching)?.scaleType =
            ImageView.ScaleType.FIT_CENTER
        findViewById<LottieAnimationView>(R.id.iv_fight_matching)?.repeatCount =
            ValueAnimator.INFINITE
    }

    /**
     * Posts FlagHolder(false), starts FightActivity with the same fighter and type, reports the
     * branch marker, then finishes; because every branch calls finish, the popup always closes
     * behind the fight screen.
     */
    private fun handleChoice(fighterInfo: FighterInfo, type: String) {
        EventBus.post(FlagHolder(false))
        FightActivity.start(this, fighterInfo, type)
        when (type) {
            StringDecoder.decode("") -> {
                val params = HashMap<String, Any>()
                params[StringDecoder.decode("")] = 0
                params[StringDecoder.decode("")] = StringDecoder.decode("")
                AppLogger.instance.report(StringDecoder.decode(""), params)
                finish()
            }
            StringDecoder.decode(""), StringDecoder.decode("") -> {
                val params = HashMap<String, Any>()
                params[StringDecoder.decode("")] = 1
                params[StringDecoder.decode("")] = StringDecoder.decode("")
                AppLogger.instance.report(StringDecoder.decode(""), params)
                finish()
            }
            else                                    -> {
                val params = HashMap<String, Any>()
                params[StringDecoder.decode("")] = -1
                params[StringDecoder.decode("")] = StringDecoder.decode("")
                AppLogger.instance.report(StringDecoder.decode(""), params)
                finish()
            }
        }
    }

    /**
     * Reports the marker, tracks the decision, then requests finish; the TURN_FINISH event for two
     * types is posted while the animated close may still be running.
     */
    private fun onResultChosen(type: String) {
        when (type) {
            StringDecoder.decode("") -> {
                val params = HashMap<String, Any>()
                params[StringDecoder.decode("")] = 0
                params[StringDecoder.decode("")] = StringDecoder.decode("")
                AppLogger.instance.report(StringDecoder.decode(""), params)
            }
            StringDecoder.decode(""), StringDecoder.decode("") -> {
                val params = HashMap<String, Any>()
                params[StringDecoder.decode("")] = 1
                params[StringDecoder.decode("")] = StringDecoder.decode("")
                AppLogger.instance.report(StringDecoder.decode(""), params)
            }
            else                                    -> {
                val params = HashMap<String, Any>()
                params[StringDecoder.decode("")] = -1
                params[StringDecoder.decode("")] = StringDecoder.decode("")
                AppLogger.instance.report(StringDecoder.decode(""), params)
            }
        }
        reportDecision(type)
        finish()
        if (StringDecoder.decode("") == type || StringDecoder.decode("") == type) {
            EventBus.post(DiceEvent.TURN_FINISH)
        }
    }

    /**
     * super calls the overridden finish; the type is read again from the intent because the
     * activity does not store it, and the same two-type check as onResultChosen decides whether
     * TURN_FINISH is posted.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        val type = intent?.getStringExtra(EXTRA_TYPE)
        if (StringDecoder.decode("") == type || StringDecoder.decode("") == type) {
            EventBus.post(DiceEvent.TURN_FINISH)
        }
    }

    /**
     * Tracks only those two types, with the event name picked by which one matched and a fixed
     * value of 0F.
     */
    private fun reportDecision(type: String) {
        if (StringDecoder.decode("") == type || StringDecoder.decode("") == type) {
            StatsHelper.instance.track(
                if (StringDecoder.decode("") == type) StringDecoder.decode("") else StringDecoder.decode(""),
                StringDecoder.decode(""), 0F, StringDecoder.decode("")
            )
        }
    }

    override fun finish() {
        // The activity only really finishes once the closing animation is done
        AnimationUtil.hidePopup(
            this,
            findViewById<ConstraintLayout>(R.id.root)
        ) { super.finish() }
    }

    /**
     * Hides both buttons so the choice cannot be made twice, plays the matching animation, then
     * hands off to handleChoice after a delay.
     */
    class MatchingClickListener(
        private val activity: FightReceiveActivity,
        private val fighterInfo: FighterInfo,
        private val type: String
    ) : View.OnClickListener {

        override fun onClick(it: View?) {
            activity.findViewById<TextView>(R.id.tv_fight_title).text = activity.getString(R.string.fight_matching)
            activity.findViewById<LottieAnimationView>(R.id.iv_fight_matching).playAnimation()
            activity.findViewById<TextView>(R.id.btn_accept).visibility = View.GONE
            activity.findViewById<TextView>(R.id.btn_reject).visibility = View.GONE

            // The delay runs on the title view's handler; if the activity is finishing or
            // destroyed by then, for example after a back press, the hand-off is skipped.
            activity.findViewById<TextView>(R.id.tv_fight_title).postDelayed({
                if (activity.isFinishingOrDestroyed()) {
                    return@postDelayed
                }
                activity.handleChoice(fighterInfo, type)
            }, 3000)
        }
    }

    class AcceptClickListener(
        private val activity: FightReceiveActivity,
        private val fighterInfo: FighterInfo,
        private val type: String
    ) : View.OnClickListener {

        /**
         * Accepting goes straight to handleChoice, with no matching delay.
         */
        override fun onClick(it: View?) {
            activity.handleChoice(fighterInfo, type)
        }
    }

    class RejectClickListener(
        private val activity: FightReceiveActivity,
        private val type: String
    ) : View.OnClickListener {

        /**
         * Rejecting ends the popup through onResultChosen without starting a fight.
         */
        override fun onClick(it: View?) {
            activity.onResultChosen(type)
        }
    }
}
