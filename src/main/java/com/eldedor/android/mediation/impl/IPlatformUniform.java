package com.eldedor.android.mediation.impl;

import android.app.Activity;

import com.eldedor.android.mediation.api.IMediationDataCollector;

/** What the mediation offers to every platform adapter. */
public interface IPlatformUniform {
    /** The activity in front, or null when the app is in the background. */
    Activity getActivityContext();

    void trackAdExpose(Object ad, MaterialImpl material);

    void trackAdClick(MaterialImpl material);

    IMediationDataCollector getDataCollector();

    Class<?> getAdmParserClass();

    void collectNativeResourceSample(MaterialImpl material);
}
