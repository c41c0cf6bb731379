/*
 * Lets a popup ad request and show its material when a chosen activity reaches a chosen lifecycle
 * event. The nested Builder gathers settings, and putValues copies them onto a new ActivityPopup.
 * Calling go() prepares a 300x250 popup source for the ad space and subscribes the popup to the
 * MediationWrapper lifecycle observable. After that, each activity status it receives is checked
 * against the request trigger first and then against the show trigger.
 */
package com.eldedor.android.mediation.wrapper

import android.app.Activity
import android.content.Context
import androidx.lifecycle.Lifecycle
import com.eldedor.android.mediation.api.OnMaterialClickListener
import com.eldedor.android.mediation.api.OnMaterialCloseListener
import com.eldedor.android.mediation.api.StripSize
import com.eldedor.android.mediation.sdk.MediationManager
import java.util.HashMap
import java.util.Observable
import java.util.Observer
import to.jp.df.download.EventTracker2
import to.jp.df.download.StringDecoder

/**
 * 弹窗类
 */
open class ActivityPopup : BasicPopup(), Observer {

    /**
     * Pairs an activity class, matched only by its simple name, with a lifecycle event; delay is
     * in milliseconds and is read only for the request trigger.
     */
    data class Trigger(var clzz: Class<out Activity>,
                       var event: Lifecycle.Event,
                       var delay: Long = 0)

    /**
     * Both triggers stay uninitialized when the builder had none, which is why the dispatch
     * methods test isInitialized before reading them.
     */
    protected lateinit var requestTrigger: Trigger
    protected lateinit var showTrigger: Trigger

    open class Builder {
        protected var requestTrigger: Trigger? = null
        protected var showTrigger: Trigger? = null
        protected var context: Context? = null
        protected var adSpace: Int = 0
        /**
         * customUsageMap replaces this map instead of merging into it, so entries from an earlier
         * call are lost.
         */
        protected var usageMap: HashMap<String, Any?> = HashMap()
        protected var clickListener: OnMaterialClickListener? = null
        protected var materialCloseListener: OnMaterialCloseListener? = null
        protected var requestCallback: SimpleCallback? = null
        protected var showCallback: SimpleCallback? = null
        protected var materialType: String? = null
        /**
         * Interceptors build up across addInterceptor and addInterceptors calls and are handed
         * over in insertion order.
         */
        protected var interceptors = mutableListOf<Interceptor>()

        fun requestTrigger(requestTrigger: Trigger) = apply { this.requestTrigger = requestTrigger }
        fun showTrigger(showTrigger: Trigger) = apply { this.showTrigger = showTrigger }
        fun addInterceptor(interceptor: Interceptor) = apply { interceptors.add(interceptor) }
        fun addInterceptors(interceptors: List<Interceptor>) = apply { this.interceptors.addAll(interceptors) }
        fun context(context: Context) = apply { this.context = context }
        fun requestCallback(requestCallback: SimpleCallback) = apply { this.requestCallback = requestCallback }
        fun showCallback(showCallback: SimpleCallback) = apply { this.showCallback = showCallback }
        fun clickListener(clickListener: OnMaterialClickListener) = apply { this.clickListener = clickListener }
        fun closeListener(materialCloseListener: OnMaterialCloseListener) = apply { this.materialCloseListener = materialCloseListener }
        fun adSpace(adSpace: Int) = apply { this.adSpace = adSpace }
        fun customUsageMap(usageMap: HashMap<String, Any?>) = apply { this.usageMap = usageMap }
        fun materialType(materialType: String) = apply { this.materialType = materialType }

        /**
         * Context and triggers are assigned only when set, so the popup keeps its own context and
         * leaves unset lateinit triggers unset; listeners and callbacks are passed even when null.
         */
        protected open fun putValues(popup: ActivityPopup) {
            popup.adSpace = adSpace
            popup.addCustomUsageMap(usageMap)

            context?.let { popup.context = it }
            popup.setClickListener(clickListener)
            popup.materialType = materialType
            popup.setCloseListener(materialCloseListener)
            popup.setRequestCallback(requestCallback)
            popup.setShowCallback(showCallback)

            showTrigger?.let { popup.showTrigger = it }
            requestTrigger?.let { popup.requestTrigger = it }
            popup.addInterceptors(interceptors)
        }

        /**
         * Subclasses can override putValues to copy extra fields while reusing this build flow.
         */
        open fun build(): ActivityPopup {
            val popup = ActivityPopup()
            putValues(popup)
            return popup
        }
    }

    /**
     * Set the triggers before calling go(), because events that arrive after subscribing are
     * matched against them right away.
     */
    fun go(): ActivityPopup {
        MediationManager.getInstance().createPopupSource(adSpace, StripSize.STRIP_300x250)
        MediationWrapper.lifecycle.addObserver(this)
        return this
    }
    /**
     * The argument is cast to ActivityStatus without a check, so any other payload throws
     * ClassCastException; the request runs before the show for the same event.
     */
    override fun update(observable: Observable, o: Any) {
        val status = o as PopupLifecycle.ActivityStatus
        dispatchRequest(status)
        dispatchShow(status)
    }
    protected fun dispatchRequest(status: PopupLifecycle.ActivityStatus) {
        // the trigger is optional and may never have been set
        if (::requestTrigger.isInitialized) {
            val clazz = status.activity.javaClass.simpleName
            // Only simple names are compared, so a trigger for com.a.MainActivity also fires for
            // com.b.MainActivity.
            if (clazz == requestTrigger.clzz.simpleName) {
                if (status.event == requestTrigger.event) {
                    // With delay 500 the request is posted 500 ms later; a delay of 0 or less
                    // requests at once on the calling thread.
                    if (requestTrigger.delay > 0) {
                        HANDLER.postDelayed({ checkAndRequestMaterial() }, requestTrigger.delay)
                    } else {
                        checkAndRequestMaterial()
                    }
                }
            }
        }
    }
    protected open fun dispatchShow(status: PopupLifecycle.ActivityStatus) {
        // the trigger is optional and may never have been set
        if (::showTrigger.isInitialized) {
            val clazz = status.activity.javaClass.simpleName
            if (clazz == showTrigger.clzz.simpleName) {
                if (status.event == showTrigger.event) {
                    // Unlike the request path, this ignores the trigger's delay and shows
                    // immediately.
                    checkAndShowMaterial()
                }
            }
        }
    }

    /**
     * 手动上报
     */
    fun recordFailedUsage() {
        // The first event is always tracked; the second is tracked only when isShowable() equals
        // the decoded string.
        EventTracker2.getInstance().trackEvent1(adSpace, usageMap)
        if(StringDecoder.decode("") == isShowable()) {
            EventTracker2.getInstance().trackEvent2(adSpace, usageMap)
        }
        recordShownFailed(StringDecoder.decode("")) // 手动上报
    }
}
