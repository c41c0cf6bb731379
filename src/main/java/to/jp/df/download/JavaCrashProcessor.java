package to.jp.df.download;

import android.content.Context;

import com.bytedance.tea.crash.c;

/** Completes Java crash reports, with the report's device header. */
class JavaCrashProcessor extends ReportProcessor {
    JavaCrashProcessor(Context context, ActivityTracker4 activityTracker, BatteryMonitor batteryMonitor) {
        super(c.b, context, activityTracker, batteryMonitor);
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
