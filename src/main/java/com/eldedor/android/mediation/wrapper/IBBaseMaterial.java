package com.eldedor.android.mediation.wrapper;

/** A popup ad the app asks for and shows at its own moments. isShowable answers the interceptors' status. */
public interface IBBaseMaterial {
    void checkAndRequestMaterial();

    void requestMaterial();

    boolean isCacheMaterial();

    boolean checkAndShowMaterial();

    boolean showMaterial(int adSpace);

    String isShowable();
}
