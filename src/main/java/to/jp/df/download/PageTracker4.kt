/*
 * Tracks which screen is in front and reports page show and hide events and the session lifecycle
 * to TrackerHub. Activity callbacks post messages to one main-thread Handler: activity events
 * schedule a debounced check that picks a visible fragment, or else the activity, as the current
 * page, ends the previous page and starts the new one. Pausing posts a delayed timeout message
 * that ends the session unless onActivityDestroyed removes it first. Page names come from a
 * non-empty Label value or the last piece of the split canonical class name, cached per class, and
 * page start times are keyed by that name.
 */
package to.jp.df.download

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.cloud.typedef.TrackType
import java.lang.ref.WeakReference

class PageTracker4 : ActivityCallbacks {
    private var activityRef: WeakReference<Activity>? = null
    /**
     * True until a session is started; the timeout message sets it back, so the next
     * onActivityDestroyed calls startSession and sessionStart instead of sessionRestart.
     */
    private var firstLaunch = true
    /**
     * Message codes that let the handler callback tell the session timeout from the page check;
     * they only need to differ from each other.
     */
    private val activityMsgWhat = 96172
    private val fragmentMsgWhat = 96173
    private val tag = StringDecoder.decode("")
    /**
     * Weak so the tracked activity or fragment is not kept alive; updateCurrentPage compares it
     * with equals against the next candidate page.
     */
    private var currentPage: WeakReference<Any?>? = null

    private val classNameCache: HashMap<Class<*>, String> by lazy { HashMap() }
    /**
     * Keyed by page name, not class, so two classes resolving to the same name share one entry.
     */
    private val wallStartTimes: HashMap<String, Long> by lazy { HashMap() }
    private val elapsedStartTimes: HashMap<String, Long> by lazy { HashMap() }
    private val pageTracker: TrackerHub by lazy { TrackerHub.instanceOrCreate() }
    /**
     * Built on the main looper, so both message kinds and every map update run on the main thread;
     * returning true marks each message as handled.
     */
    private val handler: Handler by lazy {
        Handler(Looper.getMainLooper(), Handler.Callback { message ->
            val i = message.what
            if (i == activityMsgWhat) {
                // Session timed out: the next start begins a new session
                firstLaunch = true
                pageTracker.sessionEnd(message.obj as String)
                stopTracking()
                AutoTracker.getInstance().resetOrigin()
            } else if (i == fragmentMsgWhat) {
                updateCurrentPage()
            }
            true
        })
    }

    override fun onActivityCreated(activity: Activity) {
        // The same activity is already recorded, so it is logged and no check is scheduled.
        if (activityRef?.get() == activity) {
            Logger4.debug(tag, StringDecoder.decode("") + activity)
            return
        }
        activityRef = WeakReference(activity)
        scheduleCheck(activity, StringDecoder.decode(""))
    }

    override fun onActivityResumed(activity: Activity) {
        if (activityRef?.get() != activity) {
            Logger4.debug(tag, StringDecoder.decode("") + activity)
            return
        }
        // The reference is cleared before the delayed check runs, so updateCurrentPage finds no
        // activity unless onActivityCreated records one in the meantime.
        activityRef = null
        scheduleCheck(activity, StringDecoder.decode(""))
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Cancels a pending timeout, so returning within sessionTimeout continues the session
        // through sessionRestart instead of ending it.
        handler.removeMessages(activityMsgWhat)
        if (firstLaunch) {
            pageTracker.startSession()
            firstLaunch = false
            pageTracker.sessionStart(resolvePageName(activity.javaClass))
        } else {
            pageTracker.sessionRestart(resolvePageName(activity.javaClass))
        }
    }

    override fun onActivityPaused(activity: Activity) {
        pageTracker.sessionPause(resolvePageName(activity.javaClass))
        // The page name travels in message.obj so the timeout can end the session without holding
        // the activity.
        val message = handler.obtainMessage(activityMsgWhat)
        message.obj = resolvePageName(activity.javaClass)
        handler.sendMessageDelayed(message, AutoTracker.getInstance().sessionTimeout)
    }

    fun stopTracking() {
        pageTracker.sendSession()
    }

    // Debounces the page check; replaces any check still pending
    private fun scheduleCheck(activity: Any?, tag: String) {
        Logger4.error(this.tag, StringDecoder.decode("") + tag + StringDecoder.decode("") + activity)
        // Removing first keeps at most one page check pending, and only the last call's delay
        // applies.
        handler.removeMessages(fragmentMsgWhat)
        handler.sendEmptyMessageDelayed(
            fragmentMsgWhat,
            if (tag.contains(StringDecoder.decode(""))) 35L else 100L
        )
    }

    /**
     * The candidate page is the single visible fragment chosen by findVisibleFragment, or the
     * recorded activity when there is none.
     */
    private fun updateCurrentPage() {
        val resumedActivity = activityRef?.get()
        val pendingFragment = findVisibleFragment(resumedActivity) { isFragmentPageVisible(it) }
        val pendingPage: Any? = pendingFragment ?: resumedActivity
        val oldWeakRef = currentPage?.get()
        Logger4.info(tag, StringDecoder.decode("") + oldWeakRef + StringDecoder.decode("") + pendingPage)
        // The AutoTracker page name is set only once, while it is still null.
        if (pendingPage != null && AutoTracker.getInstance().pageName == null) {
            AutoTracker.getInstance().setPageName(getPageName(pendingPage.javaClass))
        }
        // Example: fragment A is current and B becomes visible, so A is ended as
        // FULL_SCREEN_FRAGMENT, B is started and B is stored; an unchanged page reports nothing.
        if (pendingPage != oldWeakRef) {
            if (oldWeakRef != null) {
                if (oldWeakRef is Activity) {
                    endPage(getPageName(oldWeakRef.javaClass), TrackType.Page.ACTIVITY)
                } else if (oldWeakRef is Fragment) {
                    endPage(getPageName(oldWeakRef.javaClass), TrackType.Page.FULL_SCREEN_FRAGMENT)
                } else if (oldWeakRef is android.app.Fragment) {
                    endPage(getPageName(oldWeakRef.javaClass), TrackType.Page.FULL_SCREEN_FRAGMENT)
                } else {
                    Logger4.debug(tag, StringDecoder.decode("") + oldWeakRef)
                }
            }
            if (pendingPage != null) {
                startPage(getPageName(pendingPage.javaClass))
            }
            // Stored even when pendingPage is null, so the next non-null candidate is started with
            // no end call before it.
            currentPage = WeakReference(pendingPage)
        }
    }

    /**
     * A non-FragmentActivity gives null; with no passing fragment the result is null, with one it
     * is that fragment, and with two or more the view tree decides.
     */
    private fun findVisibleFragment(activity: Activity?, predicate: ((Fragment) -> Boolean)): Fragment? {
        if (activity !is FragmentActivity) return null

        val fragmentList = ArrayList<Fragment>()
        for (fragment in activity.supportFragmentManager.fragments) {
            if (predicate(fragment)) {
                fragmentList.add(fragment)
                Logger4.debug(tag, StringDecoder.decode("") + fragment)
            }
        }

        // Several candidates: pick the one whose root view is found first in the view tree
        if (fragmentList.size >= 2) {
            // When no candidate's root view is in the window's tree, the result is null.
            return findFragmentInView(activity.window.decorView.rootView) { view ->
                for (fragment in fragmentList) {
                    if (view == fragment.view) {
                        return@findFragmentInView fragment
                    }
                }
                null
            }
        }
        return if (fragmentList.size == 1) fragmentList[0] else null
    }

    /**
     * Depth-first: the view itself is tested before its children, and children go from the last
     * index down. Example: a root with children [a, b] that both hold candidates returns b's
     * fragment.
     */
    private fun findFragmentInView(view: View?, transform: ((View) -> Fragment?)): Fragment? {
        if (view == null) return null
        val fragment = transform(view)
        if (fragment != null) return fragment
        if (view !is ViewGroup) return null
        for (i in view.childCount - 1 downTo 0) {
            val findFragmentInView = findFragmentInView(view.getChildAt(i), transform)
            if (findFragmentInView != null) {
                return findFragmentInView
            }
        }
        return null
    }

    /**
     * Checks in order: a class name equal to the decoded name gives false, Label gives true, then
     * Untracked gives false, and otherwise only Tracked gives true.
     */
    private fun isFragmentVisible(fragment: Fragment?): Boolean {
        if (StringDecoder.decode("") == fragment?.javaClass?.name) {
            return false
        }
        if (!(fragment?.javaClass?.isAnnotationPresent(Label::class.java) ?: false)) {
            return if (fragment?.javaClass?.isAnnotationPresent(Untracked::class.java) ?: false) {
                false
            } else (fragment?.javaClass?.isAnnotationPresent(Tracked::class.java) ?: false)
        }
        return true
    }

    private fun isFragmentPageVisible(fragment: Fragment?): Boolean {
        val visible: Boolean
        val parentFragment = fragment?.parentFragment
        // A nested fragment counts only when its parent also has userVisibleHint and passes
        // FragmentUtils.isVisible; a top-level fragment skips this check.
        visible = if (parentFragment != null) {
            parentFragment.userVisibleHint
                    && FragmentUtils.isVisible(parentFragment)
        } else {
            true
        }
        return fragment != null && fragment.isResumed && isFragmentVisible(fragment) && FragmentUtils.isVisible(
            fragment
        )
                && fragment.userVisibleHint && visible
    }

    /**
     * A null class gives "". Otherwise the split canonical name gives its last piece when there
     * are several, e.g. three pieces give the third, and the whole name when there is one; either
     * result is cached.
     */
    private fun getPageName(clazz: Class<*>?): String {
        if (clazz == null) {
            return ""
        }
        classNameCache[clazz]?.let { return it }
        if (clazz.isAnnotationPresent(Label::class.java)) {
            val label: Label = clazz.getAnnotation(Label::class.java)!!
            if (label.value.length != 0) {
                classNameCache[clazz] = label.value
                return label.value
            }
        }
        val split = clazz.canonicalName.split(Regex(StringDecoder.decode(""))).dropLastWhile { it.isEmpty() }
        val pageName = if (split.size > 1) split[split.size - 1] else clazz.canonicalName
        classNameCache[clazz] = pageName
        return pageName
    }

    private fun startPage(pageName: String) {
        // Only the first start is recorded; a repeated start without an end keeps the original
        // times and sends no second pageShow.
        if (!wallStartTimes.containsKey(pageName)) {
            wallStartTimes[pageName] = System.currentTimeMillis()
            elapsedStartTimes[pageName] = SystemClock.elapsedRealtime()
            with(PageEventReporter) { pageTracker.pageShow(pageName) }
        }
    }

    private fun endPage(pageName: String, type: TrackType.Page) {
        // Pages never started, or already ended, report nothing.
        if (wallStartTimes.containsKey(pageName) && elapsedStartTimes.containsKey(pageName)) {
            with(PageEventReporter) { pageTracker.pageHide(pageName) }
            pageTracker.create(pageName, wallStartTimes[pageName]!!, elapsedStartTimes[pageName]!!,
                null as String?, type)
            // Only the wall entry is removed; startPage checks just wallStartTimes, so the elapsed
            // entry is overwritten on the next start.
            wallStartTimes.remove(pageName)
        }
    }

    /**
     * Same lookup as getPageName for a non-null class, sharing classNameCache; the session calls
     * use it.
     */
    private fun resolvePageName(clazz: Class<*>): String {
        classNameCache[clazz]?.let { return it }
        if (clazz.isAnnotationPresent(Label::class.java)) {
            val label = clazz.getAnnotation(Label::class.java)
            if (!label.value.isEmpty()) {
                classNameCache[clazz] = label.value
                return label.value
            }
        }
        val split = clazz.canonicalName.split(Regex(StringDecoder.decode(""))).dropLastWhile { it.isEmpty() }
        val resolved = if (split.size > 1) split[split.size - 1] else clazz.canonicalName
        classNameCache[clazz] = resolved
        return resolved
    }
}
