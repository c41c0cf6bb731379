package com.eldedor.android.mediation.impl;

import android.app.Activity;

/** Base of the activities the mediation shows ads in; an observer may follow them. */
public class BaseMaterialActivity extends Activity {

    /** Follows the ad activities: created, and clicks in them. */
    public interface ActivityListener {
        void onActivityCreated(String activityName);

        void onActivityClicked();
    }

    protected static ActivityListener listener;

    public static void setActivityListener(ActivityListener activityListener) {
        listener = activityListener;
    }
}
