/*
 * Holds process-wide library state in static fields: the application, the data collector, the
 * popup lifecycle and the debug flag. init fills these once, but only after MediationManager is
 * initialized and EventTracker2 has a sink, and otherwise it throws. The getters throw on unset
 * values, so code such as BasicPopup's data records fails if it runs before a successful init.
 */
package com.eldedor.android.mediation.wrapper;

import android.annotation.SuppressLint;
import android.app.Application;

import com.eldedor.android.mediation.sdk.MediationManager;

import to.jp.df.download.Checks;
import to.jp.df.download.EventTracker2;
import to.jp.df.download.StringDecoder;

/**
 * Mediation全局对象，用来放置SDK全局配置信息
 */
@SuppressLint("StaticFieldLeak")
public final class MediationWrapper {

    /**
     * The field is public and static, so direct assignment skips the setter's null check.
     */
    public static Application context;

    public static final MediationWrapper INSTANCE = new MediationWrapper();
    public static IDataCollector dataCollector;
    public static PopupLifecycle lifecycle;
    /**
     * Set only when init succeeds. Later calls return early, even with different arguments.
     */
    private static boolean init;
    private static boolean debug;

    public final Application getContext() {
        Application application = context;
        if (application == null) {
            Checks.throwUninitializedPropertyAccessException(StringDecoder.decode(""));
        }
        return application;
    }

    public final void setContext(Application application) {
        Checks.checkParameterIsNotNull(application, StringDecoder.decode(""));
        context = application;
    }

    public final IDataCollector getDataCollector() {
        IDataCollector iDataCollector = dataCollector;
        if (iDataCollector == null) {
            Checks.throwUninitializedPropertyAccessException(StringDecoder.decode(""));
        }
        return iDataCollector;
    }

    public final void setDataCollector(IDataCollector iDataCollector) {
        Checks.checkParameterIsNotNull(iDataCollector, StringDecoder.decode(""));
        dataCollector = iDataCollector;
    }

    public final PopupLifecycle getLifecycle() {
        PopupLifecycle popupLifecycle = lifecycle;
        if (popupLifecycle == null) {
            Checks.throwUninitializedPropertyAccessException(StringDecoder.decode(""));
        }
        return popupLifecycle;
    }

    public final void setLifecycle(PopupLifecycle popupLifecycle) {
        Checks.checkParameterIsNotNull(popupLifecycle, StringDecoder.decode(""));
        lifecycle = popupLifecycle;
    }

    public final boolean getDebug() {
        return debug;
    }

    /**
     * The value is mirrored into MLog, so this one call turns library logging on or off.
     */
    public final void setDebug(boolean debug) {
        this.debug = debug;
        MLog.INSTANCE.setDebug$library_release(debug);
    }

    private MediationWrapper() {
    }

    public static final void init(Application application, IDataCollector iDataCollector) throws Throwable {
        Checks.checkParameterIsNotNull(application, StringDecoder.decode(""));
        Checks.checkParameterIsNotNull(iDataCollector, StringDecoder.decode(""));
        if (init) {
            return;
        }
        // Each precondition that fails throws a RuntimeException, and no state is assigned.
        if (MediationManager.sInitialized) {
            if (EventTracker2.sink == null) {
                throw new RuntimeException(StringDecoder.decode(""));
            } else {
                context = application;
                dataCollector = iDataCollector;
                // A new PopupLifecycle is registered for activity callbacks, so popups can react
                // to activity changes.
                lifecycle = new PopupLifecycle();
                application.registerActivityLifecycleCallbacks(lifecycle);
                // This is set last, so a failure earlier in init leaves it false and allows a
                // retry.
                init = true;
            }
        } else {
            throw new RuntimeException(StringDecoder.decode(""));
        }
    }
}
