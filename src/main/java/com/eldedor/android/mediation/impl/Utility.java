package com.eldedor.android.mediation.impl;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/** Small helpers of the platform adapters. */
public final class Utility {
    private Utility() {
    }

    /** The app's label, or null. */
    public static String getAppName(Context context) {
        if (context == null) {
            return null;
        }
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = info == null ? null : context.getPackageManager().getApplicationLabel(info);
        return label == null ? null : label.toString();
    }
}
