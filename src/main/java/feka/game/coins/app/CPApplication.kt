/*
 * Android application class that sets up the app at process start and tracks whether it is in the
 * foreground. Every process gets its own WebView data directory, but only the main process,
 * identified by its name matching the package name, registers the lifecycle observer and sets up
 * bbase, anti-addiction, the ORM, logging and the app-info provider. It also starts background
 * services on a new thread. Foreground changes from ProcessLifecycleOwner update a shared static
 * flag and are posted on EventBus as a FlagHolder.
 */
package feka.game.coins.app

import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observable

import android.os.Build
import android.os.Process
import android.text.TextUtils
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.daltedex.business.base.BBaseDaemonApplication
import com.daltedex.business.bbase
import com.daltedex.business.config.SettingId
import feka.game.coins.launch.CPExitFragment
import to.jp.df.download.EventBus
import to.jp.df.download.AntiAddictionConfig
import to.jp.df.download.AntiAddictionManager
import to.jp.df.download.AppInfoProvider
import to.jp.df.download.AppInfoProvider2
import to.jp.df.download.AppLogger
import to.jp.df.download.BaseStore
import to.jp.df.download.DebugConfig
import to.jp.df.download.DeviceInfo2
import to.jp.df.download.ExitAdManager
import to.jp.df.download.FlagHolder
import to.jp.df.download.LiteOrmHelper
import to.jp.df.download.Logger
import to.jp.df.download.PreferenceStore
import to.jp.df.download.ProviderHolder
import to.jp.df.download.SignDayConfig
import to.jp.df.download.StringDecoder
import to.jp.df.download.TaskSchedulers
import to.jp.df.download.UserSession

class CPApplication : BBaseDaemonApplication(), LifecycleObserver {
    private val logTag = CPApplication::class.java.simpleName

    override fun fff(): String = StringDecoder.decode("")

    override fun onCreate() {
        super.onCreate()
        // BaseStore is set up first because initSdk and initMainProcess later read and write
        // through BaseStore.createDefault().
        BaseStore.init(this)
        // Runs in every process, before any WebView can be created in it.
        setupWebViewDataDir()
        if (this.packageName == DeviceInfo2.getProcessName(this, Process.myPid())) {
            //main process init
            initMainProcess()
        }
    }

    /**
     * Called only from initMainProcess, so these bbase calls happen once, in the main process.
     */
    private fun initSdk() {
        bbase.fff.fff(false)
        bbase.ffe(BaseStore.createDefault().getBoolean(StringDecoder.decode(""), false))
        bbase.fee().ffk().fff(ExitFragmentProvider())

        bbase.fff.fff(this, AppInfoProvider())
        bbase.fff.ffe()
    }

    private fun initMainProcess() {
        //observe process
        val processLifecycleOwner = ProcessLifecycleOwner.get()
        // The observer is added only in the main process, so isInForeground stays false in every
        // other process.
        processLifecycleOwner.lifecycle.addObserver(this)
        initSdk()
        AntiAddictionManager.init(this, AntiAddictionSettings(fff()))
        val instance = LiteOrmHelper.getInstance()
        instance.init(applicationContext)
        //log
        Logger.setPrinter(LogPrinter())
        ProviderHolder.setProvider(AppConfig())
        //initAllService
        Observable.create(ObservableOnSubscribe<Any> { emitter ->
            initServices()
            emitter.onComplete()
        }).subscribeOn(TaskSchedulers.newThread()).subscribe()
        val signDay = PreferenceStore.getInstance(this).getStringSetting(SettingId.ACTIVATE_OLD_TOKEN);
        // A null or empty ACTIVATE_OLD_TOKEN stores true; any other value stores false.
        if (TextUtils.isEmpty(signDay)) {
            BaseStore.createDefault().putBoolean(StringDecoder.decode(""), true);
        } else {
            BaseStore.createDefault().putBoolean(StringDecoder.decode(""), false);
        }
    }

    private fun setupWebViewDataDir() {
        // From API 28, WebView data directories cannot be shared between processes. Each non-main
        // process therefore adds its process name as a suffix, for example a process named
        // "<package>:remote" gets the suffix "<package>:remote".
        if (Build.VERSION.SDK_INT >= 28) {
            val processName = DeviceInfo2.getProcessName(this, Process.myPid())
            if (!TextUtils.equals(this.packageName, processName)) {//判断不等于默认进程名称
                try {
                    WebView.setDataDirectorySuffix(processName)
                } catch (e: Exception) {
                    // setDataDirectorySuffix throws if WebView was already used in this process;
                    // the error is only printed and startup goes on.
                    e.printStackTrace()
                }
            }
        }
    }

    private fun initServices() {
        DebugConfig.INSTANCE.setDebugMode(false)
        SignDayConfig.INSTANCE.init()
    }

    override fun onTerminate() {
        super.onTerminate()
        val processLifecycleOwner = ProcessLifecycleOwner.get()
        processLifecycleOwner.lifecycle.removeObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppForeground() {
        // ON_START comes when the first activity of the process starts, and ON_STOP comes after
        // the last one stops, so the flag follows the whole app rather than a single screen.
        isAppForeground = true
        EventBus.post(FlagHolder(isAppForeground))
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppBackground() {
        isAppForeground = false
        EventBus.post(FlagHolder(isAppForeground))
    }


    /**
     * isLoggable returns false for every tag and priority.
     */
    class LogPrinter : Logger.BasePrinter() {
        override fun isLoggable(tag: String, priority: Int): Boolean {
            return false
        }

        override fun printLog(priority: Int, tag: String?, msg: String, throwable: Throwable?) {
            // printLog prefixes each message with the name of the calling thread, then a line
            // separator, before passing it to the base printer.
            super.printLog(priority, tag, StringDecoder.decode("") + Thread.currentThread().name + StringDecoder.decode("") + System.lineSeparator() + msg, throwable)
        }
    }

    class ExitFragmentProvider : ExitAdManager.FragmentProvider {
        override fun createFragment(): Fragment {
            // Each call returns a new CPExitFragment from its factory, and no instance is reused.
            return CPExitFragment.factory.newInstance()
        }
    }

    /** The anti-addiction reports: the app's key, and the server the ANTI_ADDICTION_SERVER setting names (unset: none). */
    class AntiAddictionSettings(private val appKey: String) : AntiAddictionConfig {
        override fun getValue(): String = appKey

        /**
         * This reads a JVM system property, not a stored app setting.
         */
        override fun getAlternateValue(): String = System.getProperty(ANTI_ADDICTION_SERVER, "")
    }

    companion object {
        const val ANTI_ADDICTION_SERVER = "antiaddiction.server"
        /**
         * This field is written only by the lifecycle callbacks in the main process and read
         * through isInForeground.
         */
        private var isAppForeground = false

        fun isInForeground(): Boolean {
            return isAppForeground
        }
    }

    class AppConfig : AppInfoProvider2 {

        override fun isDebug(): Boolean {
            return false
        }

        // the session's user id, else bbase's token
        override fun getAppName(): String {
            val appName = UserSession.INSTANCE.getUserId()
            return if (appName.isNullOrEmpty()) bbase.fen() ?: "" else appName
        }

        /**
         * Each call of the returned lambda builds a new map with four entries (tag, line message,
         * priority and message) and sends it to AppLogger under a single report type.
         */
        override fun getErrorReporter(): (String, String, Int, String) -> Unit = { tag, lineMsg, priority, msg ->
            val type = StringDecoder.decode("")
            val param = mutableMapOf<String, Any>()
            param[StringDecoder.decode("")] = tag
            param[StringDecoder.decode("")] = lineMsg
            param[StringDecoder.decode("")] = priority
            param[StringDecoder.decode("")] = msg
            AppLogger.instance.report(type, param)
        }
    }

}
