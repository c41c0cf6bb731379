/*
 * Single shared tracking hub that implements four tracking interfaces and forwards each call to a
 * lazily built delegate. pageShow records a fresh token for the shown target and makes that target
 * current. create records the newest page node, and later calls report that node's label and name.
 * pageHide, trackAction, onAdEvent and create look up a stored token and attach it, so each gets
 * null when no matching pageShow came first. Push and notification clicks mark the click origin
 * before they are forwarded.
 */
package to.jp.df.download

import com.cloud.typedef.TrackType

class TrackerHub private constructor(): TrackingListener, TrackNodeFactory,
    SessionLifecycle, Tracker {

    companion object {
        @Volatile
        private var instance: TrackerHub? = null

        /**
         * Double-checked locking: the volatile read skips the lock once the instance is set, and
         * the second check under the lock keeps two racing threads from each creating one.
         */
        fun instanceOrCreate(): TrackerHub = instance ?: synchronized(this) {
            instance ?: TrackerHub().also { instance = it }
        }
    }

    /**
     * Each delegate is built on its first use.
     */
    private val adTracker: TrackingListener by lazy { TrackingCallbacks() }
    private val sessionTracker: TrackNodeFactory by lazy { PageEventCreator() }
    private val eventTracker: Tracker by lazy { DefaultTracker() }
    private val lifecycleTracker: SessionLifecycle by lazy { SessionManager() }

    /**
     * Maps a target or page name to the token from its latest pageShow; entries are only added or
     * overwritten here.
     */
    private val pageParams: HashMap<String, String> by lazy { hashMapOf() }

    private var currentTarget: String? = null
    private var currentPage: TrackNode? = null

    /**
     * Returns the token for the target of the last pageShow, or null before any pageShow.
     */
    fun getCurrentParam(): String? {
        return pageParams[currentTarget]
    }



    /**
     * The label argument is not used; the token stored for pageName goes to the delegate in its
     * place, or null if that page was never shown.
     */
    override fun create(pageName: String, time: Long, duration: Long, label: String?, page: TrackType.Page?): TrackNode {
        val node = sessionTracker.create(pageName, time, duration, pageParams[pageName], page)
        currentPage = node
        TrackManager.tracker.finish(TrackType.Event.PAGE_HIDE)
        return node
    }


    override fun sessionStart(sessionId: String) {
        eventTracker.sessionStart(sessionId)
    }

    override fun sessionRestart(sessionId: String) {
        eventTracker.sessionRestart(sessionId)
    }

    override fun sessionPause(sessionId: String?) {
        // The sessionId argument is not used; the delegate receives whatever finishing the
        // SESSION_PAUSE event returns.
        eventTracker.sessionPause(TrackManager.tracker.finish(TrackType.Event.SESSION_PAUSE))
    }

    override fun sessionEnd(sessionId: String?) {
        eventTracker.sessionEnd(TrackManager.tracker.finish(TrackType.Event.SESSION_END))
    }


    override fun startSession() {
        lifecycleTracker.startSession()
    }

    override fun sendSession() {
        lifecycleTracker.sendSession()
    }


    override fun pageShow(target: String, extra1: String?, extra2: String?, extra3: String?) {
        DebugLogPanel.INSTANCE.get().log("" + target)
        // The label and name are read from the node that create recorded last, before this show
        // changes any state.
        val label = currentPage?.label
        val page = currentPage?.pageName
        val param = TokenUtil.newToken()
        currentTarget = target
        // A new token replaces any earlier one for the same target, so later events for it carry
        // the new one.
        pageParams[target] = param
        eventTracker.pageShow(target, label, page, param)
    }

    override fun pageHide(pageName: String, extra1: String?, extra2: String?, extra3: String?) {
        DebugLogPanel.INSTANCE.get().log("" + pageName)
        eventTracker.pageHide(pageName, currentPage?.label, currentPage?.pageName, pageParams[pageName])
    }


    override fun trackAction(action: String, path: String, extra: String?) {
        // Only the part after the first '#' is logged, so "Main#ok" gives "ok"; the delegate still
        // gets the full path.
        val msg = try { if(path.indexOf('#')==-1) path else path.substring(path.indexOf('#')+1) } catch (e: Exception) { e.toString() }
        DebugLogPanel.INSTANCE.get().log("$msg")
        eventTracker.trackAction(action, path, pageParams[currentTarget])
    }


    override fun onPushClicked(pushId: String) {
        Logger4.error("", "" + pushId)
        TrackManager.tracker.applyOrigin()
        AutoTracker.getInstance().setPushOrigin(true)
        adTracker.onPushClicked(pushId)
    }

    override fun onNotificationClicked(pushId: String?, message: String?, ongoing: Boolean) {
        Logger4.error("", "" + message)
        TrackManager.tracker.applyOrigin()
        // An ongoing notification marks an ongoing origin; any other notification marks a resume
        // origin.
        if (ongoing) {
            AutoTracker.getInstance().setOngoingOrigin(true)
        } else {
            AutoTracker.getInstance().setResumeOrigin(true)
        }
        adTracker.onNotificationClicked(pushId, message, ongoing)
    }

    override fun onAdEvent(ad: TrackType.Ad, eventName: String, category: String?, label: String?, extra: String?) {
        Logger4.error("", "" + eventName)
        adTracker.onAdEvent(ad, eventName, category, label, pageParams[currentTarget])
    }

}
