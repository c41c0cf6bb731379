package com.eldedor.android.mediation.impl;

import android.content.Context;

import com.eldedor.android.mediation.api.IInstallToastHelper;
import com.eldedor.android.mediation.tracking.IAdmUtils;

import org.json.JSONObject;

import java.util.List;

/** One ad network: its SDK start-up and the loader types it offers for each kind of space. */
public interface IPlatform {
    String getName();

    String getVersion();

    boolean checkInitConfig(Context context, JSONObject config);

    boolean initialize(Context context, IPlatformUniform uniform);

    List<IMaterialLoaderType> getEmbeddedType();

    List<IMaterialLoaderType> getPopupType();

    List<IMaterialLoaderType> getStripType();

    List<IMaterialLoaderType> getIncentiveType();

    List<IMaterialLoaderType> getDrawType();

    List<IMaterialLoaderType> getNotificationType();

    List<IMaterialLoaderType> getSplashType();

    IAdmUtils getAdmUtils();

    IInstallToastHelper getInstallToastHelper();
}
