/*
 * Popup that shows a material when the app returns to the foreground and preloads while it stays
 * there. It keeps the previous background state and compares it with each new activity status.
 */
package com.eldedor.android.mediation.wrapper;

import androidx.lifecycle.LifecycleObserver;

import to.jp.df.download.Checks;
import to.jp.df.download.StringDecoder;

/**
 * 当从外部其他应用切回来时弹出的Popup
 */
public final class ResumePopup extends ActivityPopup implements LifecycleObserver {
    private boolean mLastIsRunInBackground;

    @Override
    protected void dispatchShow(PopupLifecycle.ActivityStatus activityStatus) {
        Checks.checkParameterIsNotNull(activityStatus, StringDecoder.decode(""));
        // A change from background to foreground shows a material, but only when the activity is
        // of the trigger's class or a subclass.
        if (mLastIsRunInBackground && !activityStatus.isRunInBackground()) {
            if (getShowTrigger().getClzz().isAssignableFrom(activityStatus.getActivity().getClass())) {
                checkAndShowMaterial();
            }
        } else if (!mLastIsRunInBackground && !activityStatus.isRunInBackground()) {
            checkAndRequestMaterial();
        }
        // Updated after the decision, so the next status is compared against this one.
        mLastIsRunInBackground = activityStatus.isRunInBackground();
    }

    public static class Builder extends ActivityPopup.Builder {
        @Override
        public ResumePopup build() {
            ResumePopup popup = new ResumePopup();
            // Copies the builder's settings into the new popup before it is returned.
            putValues(popup);
            return popup;
        }
    }
}
