/*
 * Holds a process-wide settings singleton with eight boolean flags stored in BaseStore's default
 * store, one flag kept only in memory, and helpers that open three activities. Each flag property
 * goes through BaseStore.createDefault() on every read and write, keyed by the matching companion
 * string, and reads false when nothing has been stored. The companion computes every key string
 * once, when it is first initialized. Callers reach the single instance through getInstance().
 */
package to.jp.df.download

import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment

import app.components.EventBlockActivity
import app.components.EventRewardActivity
import app.components.TarotPokerActivity

import java.io.Serializable

/**
 * The constructor is private, so getInstance() is the only way to get an instance.
 */
class AppSettings private constructor() {
    /**
     * This flag is not written to BaseStore, so it starts as false again whenever a new instance
     * is built, for example in a new process.
     */
    var inMemoryFlag = false

    /**
     * Every isFlag property follows this pattern and pairs with the flag key of the same ordinal,
     * so renaming or reordering the keys changes which stored value each property sees.
     */
    var isFlagFirst: Boolean
        get() = BaseStore.createDefault().getBoolean(flagFirst, false)
        set(value) {
            BaseStore.createDefault().putBoolean(flagFirst, value)
        }

    var isFlagSecond: Boolean
        get() = BaseStore.createDefault().getBoolean(flagSecond, false)
        set(value) {
            BaseStore.createDefault().putBoolean(flagSecond, value)
        }

    var isFlagThird: Boolean
        get() = BaseStore.createDefault().getBoolean(flagThird, false)
        set(value) {
            BaseStore.createDefault().putBoolean(flagThird, value)
        }

    var isFlagFourth: Boolean
        get() = BaseStore.createDefault().getBoolean(flagFourth, false)
        set(value) {
            BaseStore.createDefault().putBoolean(flagFourth, value)
        }

    var isFlagFifth: Boolean
        get() = BaseStore.createDefault().getBoolean(flagFifth, false)
        set(value) {
            BaseStore.createDefault().putBoolean(flagFifth, value)
        }

    var isFlagSixth: Boolean
        get() = BaseStore.createDefault().getBoolean(flagSixth, false)
        set(value) {
            BaseStore.createDefault().putBoolean(flagSixth, value)
        }

    var isFlagSeventh: Boolean
        get() = BaseStore.createDefault().getBoolean(flagSeventh, false)
        set(value) {
            BaseStore.createDefault().putBoolean(flagSeventh, value)
        }

    var isFlagEighth: Boolean
        get() = BaseStore.createDefault().getBoolean(flagEighth, false)
        set(value) {
            BaseStore.createDefault().putBoolean(flagEighth, value)
        }

    fun startDetail(context: Context?, orderId: String, model: PrizeModel, notification: Boolean = false, fromHistory: Boolean = false) {
        // A null context makes this call do nothing.
        context?.let {
            val intent = Intent(it, EventRewardActivity::class.java)
            intent.putExtra(StringDecoder.decode(""), orderId)
            intent.putExtra(StringDecoder.decode(""), model.prizeType)
            // The cast to Serializable? makes Kotlin pick the Serializable overload of putExtra
            // for the prize value.
            intent.putExtra(StringDecoder.decode(""), model.prizeValue as Serializable?)
            it.startActivity(intent)
        }

    }

    fun startForResult(fragment: Fragment, context: Context?) {
        context?.let {
            val intent = Intent(it, EventBlockActivity::class.java)
            // The activity is started through the fragment, so the result comes back to that
            // fragment's onActivityResult with request code 30001.
            fragment.startActivityForResult(intent, 30001)
        }
    }

    fun startTarotPoker(fragment: Fragment, context: Context?) {
        val intent = Intent(context, TarotPokerActivity::class.java)
        fragment.startActivity(intent)
    }

    companion object {
        val keyFirst = StringDecoder.decode("")
        val keySecond = StringDecoder.decode("")
        val keyThird = StringDecoder.decode("")
        val keyFourth = StringDecoder.decode("")
        val keyFifth = StringDecoder.decode("")
        val keySixth = StringDecoder.decode("")
        val keySeventh = StringDecoder.decode("")
        val keyEighth = StringDecoder.decode("")
        val keyNinth = StringDecoder.decode("")
        val keyTenth = StringDecoder.decode("")

        val flagFirst = StringDecoder.decode("")
        val flagSecond = StringDecoder.decode("")
        val flagThird = StringDecoder.decode("")
        val flagFourth = StringDecoder.decode("")
        val flagFifth = StringDecoder.decode("")
        val flagSixth = StringDecoder.decode("")
        val flagSeventh = StringDecoder.decode("")
        val flagEighth = StringDecoder.decode("")

        /**
         * Kotlin's lazy uses synchronized mode by default, so concurrent first calls to
         * getInstance() still build only one instance.
         */
        private val instanceHolder = lazy { AppSettings() }

        fun getInstance(): AppSettings {
            return instanceHolder.value
        }
    }
}
