package com.eldedor.android.mediation.api;

import android.app.NotificationChannel;
import android.content.Context;

/** What the host app tells the mediation about itself. */
public interface IUtility {
    String getEditorPackageName();

    String getAppId();

    String getVersionCode();

    String getInputType();

    String getServerRegion();

    String getServerUrl();

    String getDVCServerUrl();

    String getToken();

    boolean foregroundAppSense();

    String getForegroundApp();

    String getChannelCode();

    String getRecommendChannelCode();

    boolean tkOn();

    String getCarrackVersionCode();

    NotificationChannel getNotificationChannel();

    boolean optionalUsageEnabled();

    boolean forcePersonalizedMaterial(Context context);

    String getIdentifier(Context context);

    boolean riskSwitchControlFunctionEnabled();

    String getOAID();
}
