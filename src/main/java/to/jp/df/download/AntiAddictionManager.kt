/*
 * Holds one process-wide anti-addiction state. init stores the context and config, builds a
 * SharedPrefsSettings store, clears the stored play time when the stored day is not today, starts
 * PlayDurationMonitor, and may schedule a delayed report. submitVerification checks the name and
 * ID against IdCardValidator2, saves them, then sends them through NetworkReporter. Call init
 * first, because isVerified, submitVerification and NetworkReporter all read the lateinit config
 * and usageStore.
 */
package to.jp.df.download

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.format.DateUtils

import com.mwk.game.antiaddiction.PlayDurationMonitor

object AntiAddictionManager {

    lateinit var config: AntiAddictionConfig
    lateinit var usageStore: UserSettings
    lateinit var appContext: Context

    private var isInitialized = false
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    var isLimitReached = false
        private set
    @JvmStatic
    var isReminderShown = false
        private set

    @JvmStatic
    val isVerified: Boolean
        get() = usageStore.boolean

    @JvmStatic
    fun init(context: Context, config: AntiAddictionConfig) {
        this.appContext = context
        this.config = config
        usageStore = SharedPrefsSettings(context)

        // Reset the stored play time once a new day has begun
        val currentDay = usageStore.longB
        // A stored timestamp of 0 on first launch is never today, so the same branch also seeds
        // the timestamp.
        if (!DateUtils.isToday(currentDay)) {
            usageStore.longA = 0L
            usageStore.longB = System.currentTimeMillis()
        }

        PlayDurationMonitor.start()

        isInitialized = true
        scheduleReminder()
    }

    private fun scheduleReminder() {
        // Returns early once the server has accepted a report, which sets isEnabled, or when no
        // name or ID is stored; each ifEmpty returns from this method.
        if (usageStore.isEnabled) return
        usageStore.string.ifEmpty { return }

        usageStore.stringB.ifEmpty { return }

        // Sends the stored name and ID 10 seconds after init, on the main looper.
        mainHandler.postDelayed({
            NetworkReporter.reportUser(usageStore.string, usageStore.stringB)
        }, 10000L)
    }

    @JvmStatic
    fun submitVerification(name: String?, idCard: String?, age: Int, callback: ResultCallback?) {
        // On failure nothing is stored, and the callback receives false.
        if (!IdCardValidator2.INSTANCE.isValid(name) || !IdCardValidator2.INSTANCE.isValidForAge(age, idCard)) {
            callback?.onResult(false)
            return
        }
        // Values are saved before the callback runs, so isVerified is already true inside it; the
        // network report goes out afterwards.
        usageStore.boolean = true
        usageStore.string = name!!
        usageStore.stringB = idCard!!
        callback?.onResult(true)
        NetworkReporter.reportUser(name, idCard)
    }

    interface ResultCallback {
        fun onResult(isSuccess: Boolean)
    }
}
