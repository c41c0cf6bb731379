package app.components;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import to.jp.df.download.NetworkChecker2;
import to.jp.df.download.PrefsStore2;
import to.jp.df.download.Sdk;
import to.jp.df.download.StringDecoder;

public class DeviceStateReceiver extends BroadcastReceiver {
    private static final String durationKey = StringDecoder.decode("");
    private static final String firstRunKey = StringDecoder.decode("");
    private static final String timeKey = StringDecoder.decode("");
    private static final String stateKey = StringDecoder.decode("");
    private static final String networkNameKey = StringDecoder.decode("");
    private static final String timezoneOffsetKey = StringDecoder.decode("");
    private static final String reportTarget = StringDecoder.decode("");
    private static final String reportType = StringDecoder.decode("");

    private static int lastNetworkType = -1;
    private String stateName = "";
    private String networkName = "";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Sdk.isInitialized()) {
            return;
        }

        if (Sdk.isDebugEnabled()) {
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + Sdk.config);
        }
        int networkType = NetworkChecker2.getNetworkType(Sdk.config.getContext());
        if (networkType == lastNetworkType) {
            return;
        }
        lastNetworkType = networkType;
        switch (networkType) {
            case 1:
                stateName = StringDecoder.decode("");
                if (PrefsStore2.getInstance().loadCount(firstRunKey) == 0) {
                	Sdk.getSessionTracker().scheduleSync();
                }
                break;
            case 2:
                stateName = StringDecoder.decode("");
                break;
            case 4:
                stateName = StringDecoder.decode("");
                if (PrefsStore2.getInstance().loadCount(firstRunKey) == 0) {
                	Sdk.getSessionTracker().scheduleSync();
                }
                break;
            case 3:
                stateName = StringDecoder.decode("");
                break;
            default:
                stateName = StringDecoder.decode("");
        }
        Map<String, Object> params = new HashMap<String, Object>();
        if (networkType == 1) {
            networkName = NetworkChecker2.getNetworkName(Sdk.config.getContext());
            try {
                params.put(networkNameKey, networkName);
            } catch (Exception e) {
            }
        }
        try {
            params.put(stateKey, stateName);
        } catch (Exception e) {
        }

        long currentTime = System.currentTimeMillis();
        try {
            params.put(timeKey, currentTime);
            params.put(timezoneOffsetKey, TimeZone.getDefault().getRawOffset());
        } catch (Exception e1) {
        }

        boolean isFirstRun = false;
        long firstRun = PrefsStore2.getInstance().loadCount(firstRunKey);
        long duration = -1;
        if (firstRun == 1) {
            duration = currentTime + PrefsStore2.getInstance().loadProfileLong(durationKey);
            isFirstRun = true;
        }
        try {
            params.put(durationKey, isFirstRun ? duration : -1);
        } catch (Exception e1) {
        }

        Sdk.trackEvent(reportTarget, reportType, params.toString());
    }
}
