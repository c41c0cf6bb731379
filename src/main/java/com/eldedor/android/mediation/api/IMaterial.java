package com.eldedor.android.mediation.api;

import java.util.Map;

/** A loaded ad of any kind. */
public interface IMaterial {
    int getMaterialType();

    int getMediationSpace();

    boolean isExpired();

    void destroy();

    void setOnMaterialClickListener(OnMaterialClickListener listener);

    void setOnMaterialCloseListener(OnMaterialCloseListener listener);

    void setSSPExtras(Map<String, Object> extras);
}
