package com.eldedor.android.mediation.wrapper.interceptors;

import com.eldedor.android.mediation.utility.DeviceInfoUtils;
import com.eldedor.android.mediation.wrapper.Interceptor;
import com.eldedor.android.mediation.wrapper.MediationWrapper;

/** A popup shows only with a network. */
public class NetworkInterceptor implements Interceptor {
    public static final String STATUS_NO_NETWORK = "no_network";

    @Override
    public String canImpression() {
        return DeviceInfoUtils.isNetworkAvailable(MediationWrapper.context) ? CHECK_SHOW_STATUS_SUCCESS : STATUS_NO_NETWORK;
    }

    @Override
    public void opportunity() {
    }

    @Override
    public void impression() {
    }
}
