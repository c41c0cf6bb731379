// Stand-in for the MSA OAID SDK's MdidSdkHelper (com.bun.miitmdid, not served). The host has no OAID
// provider, so InitSdk answers as the SDK does on such a device: 1008612 (device not supported), no callback.
package com.bun.miitmdid.core;

import android.content.Context;

public final class MdidSdkHelper {
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    private MdidSdkHelper() {
    }

    public static int InitSdk(Context context, boolean isDebug, IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
