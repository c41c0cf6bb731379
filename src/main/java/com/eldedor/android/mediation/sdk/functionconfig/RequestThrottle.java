/*
 * Decides whether a function config request for a content ID may go out now, from network state
 * and the per-ID request count and last request time read from IMaterialSettings. The class only
 * reads those values. A count of zero is always allowed; otherwise the count modulo 7 selects a
 * minimum gap since the last request.
 */
package com.eldedor.android.mediation.sdk.functionconfig;

import androidx.annotation.VisibleForTesting;

import com.eldedor.android.mediation.api.IMaterialSettings;
import com.eldedor.android.mediation.sdk.ConfigEvent;
import com.eldedor.android.mediation.sdk.MediationManager;
import com.eldedor.android.mediation.utility.ClockUtils;
import com.eldedor.android.mediation.utility.DeviceInfoUtils;
import com.eldedor.android.mediation.utility.LogUtils2;

import java.util.concurrent.TimeUnit;

import to.jp.df.download.StringDecoder;

/**
 * 根据请求计数器决定是否被节流
 *
 */
public class RequestThrottle {
    static final long SHORT_INTERVAL_MS = TimeUnit.MINUTES.toMillis(5);
    static final long MEDIUM_INTERVAL_MS = TimeUnit.MINUTES.toMillis(20);
    static final long LONG_INTERVAL_MS = TimeUnit.HOURS.toMillis(1);
    private static final int CYCLE_LENGTH = 7;
    @VisibleForTesting
    static boolean overrideEnabled = false;
    @VisibleForTesting
    static boolean overrideResult = false;
    private IMaterialSettings settings;

    public RequestThrottle(IMaterialSettings settings) {
        this.settings = settings;
    }

    public boolean shouldRequest(int contentId) {
        if (!isNetworkAvailable()) {
            return false;
        }
        long now = ClockUtils.now();
        long lastRequestTime = settings.getFunctionConfigLastRequestTime(contentId);
        int requestTimes = settings.getFunctionConfigRequestTimes(contentId);
        //第一次的不受节制
        if (requestTimes == 0) {
            return true;
        }
        // Example: count 7 gives remainder 0 and needs one hour; count 11 gives 4 and needs twenty
        // minutes; count 9 gives 2 and needs five minutes.
        switch (requestTimes % CYCLE_LENGTH) {
            case 0:
                //每7次中的第7次需要间隔一小时才能请求
                if (now - lastRequestTime < LONG_INTERVAL_MS) {
                    if (MediationManager.sDebugMode) {
                        LogUtils2.log(new ConfigEvent(contentId), StringDecoder.fff(""));
                    }
                    return false;
                }
                break;
            case 1:
            case 2:
            case 3:
            case 5:
                //需要间隔五分钟才能请求
                if (now - lastRequestTime < SHORT_INTERVAL_MS) {
                    if (MediationManager.sDebugMode) {
                        LogUtils2.log(new ConfigEvent(contentId), StringDecoder.fff(""));
                    }
                    return false;
                }
                break;
            case 4:
            case 6:
                //需要间隔二十分钟
                if (now - lastRequestTime < MEDIUM_INTERVAL_MS) {
                    if (MediationManager.sDebugMode) {
                        LogUtils2.log(new ConfigEvent(contentId), StringDecoder.fff(""));
                    }
                    return false;
                }
                break;
            // Reached only for a negative count, since Java keeps the sign: -3 % 7 is -3, so the
            // request is refused.
            default:
                return false;
        }
        return true;
    }

    /**
     * When overrideEnabled is set, overrideResult replaces the device check; otherwise
     * availability is tested on MediationManager.sHostContext.
     */
    boolean isNetworkAvailable() {
        if (overrideEnabled) {
            return overrideResult;
        }
        return DeviceInfoUtils.isNetworkAvailable(MediationManager.sHostContext);
    }
}
