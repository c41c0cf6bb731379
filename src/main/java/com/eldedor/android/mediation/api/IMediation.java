package com.eldedor.android.mediation.api;

import android.content.Context;
import android.view.View;

/** Entry point of the mediation for the host app. */
public interface IMediation {
    void initMediationManager(Context context, IMediationDataCollector dataCollector, IUtility utility);

    IMediationManager getMediationManager();

    void setDebugMode(boolean debug);

    void allowPersonalizedMaterial(boolean allow);

    boolean allowPersonalizedMaterial();

    IMaterialMediaView createMaterialMediaView();

    IMaterialView createMaterialView(IMaterialViewStyle style);

    View registerCustomMaterialView(ICustomMaterialView view, IEmbeddedMaterial material);

    View registerCustomMaterialView(ICustomMaterialView view, IEmbeddedMaterial material, float ratio);
}
