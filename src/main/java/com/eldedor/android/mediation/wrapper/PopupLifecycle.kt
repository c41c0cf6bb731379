/*
 * Tracks activity lifecycle callbacks and forwards each one to its observers as an ActivityStatus.
 * The status also carries whether the app is in the background, judged by counting activities that
 * have started but not yet stopped.
 */
package com.eldedor.android.mediation.wrapper

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.annotation.RestrictTo
import androidx.lifecycle.Lifecycle.Event
import java.util.Observable

/**
 * activity 监听类
 * 1. 是否app切换到后台运行
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
class PopupLifecycle : Observable(), Application.ActivityLifecycleCallbacks {

    /**
     * Goes up on each start and down on each stop.
     */
    private var mActivityCount = 0
    private var mIsRunInBackground = false

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        onActivityStatusChanged(activity, Event.ON_CREATE)
    }

    override fun onActivityStarted(activity: Activity) {
        mActivityCount++

        if (mIsRunInBackground) {
            mIsRunInBackground = false
        }

        onActivityStatusChanged(activity, Event.ON_START)
    }

    override fun onActivityResumed(activity: Activity) = onActivityStatusChanged(activity, Event.ON_RESUME)

    override fun onActivityPaused(activity: Activity) = onActivityStatusChanged(activity, Event.ON_PAUSE)

    /**
     * For example, A starts (1), B starts (2), A stops (1), B stops (0): the background flag is
     * set, and B's ON_STOP status already carries true.
     */
    override fun onActivityStopped(activity: Activity) {
        mActivityCount--

        if (mActivityCount == 0) {
            mIsRunInBackground = true
        }

        onActivityStatusChanged(activity, Event.ON_STOP)
    }

    /**
     * Saving instance state is not forwarded to observers.
     */
    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) = Unit

    override fun onActivityDestroyed(activity: Activity) = onActivityStatusChanged(activity, Event.ON_DESTROY)

    private fun onActivityStatusChanged(activity: Activity, event: Event) {
        val status = ActivityStatus(activity, event, mIsRunInBackground)
        // Observable sends nothing unless setChanged() comes before notifyObservers.
        setChanged()
        notifyObservers(status)
    }

    data class ActivityStatus(var activity: Activity,
                              var event: Event,
                              var isRunInBackground: Boolean)
}
