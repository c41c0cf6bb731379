package to.jp.df.download;

import android.content.Context;

import com.bytedance.tea.crash.c;

/** Completes ANR reports (the type the log scanner gives them), with the report's device header. */
class NativeCrashProcessor extends ReportProcessor {
    NativeCrashProcessor(Context context, ActivityTracker4 activityTracker, BatteryMonitor batteryMonitor) {
        super(c.d, context, activityTracker, batteryMonitor);
    }

    @Override
    public JsonResponse enrich(JsonResponse response) {
        response = super.enrich(response);
        DeviceInfo4 deviceInfo = DeviceInfo4.create(context);
        deviceInfo.putSessionKey(idProvider.getId());
        response.attachDeviceInfo(deviceInfo);
        return response;
    }
}
