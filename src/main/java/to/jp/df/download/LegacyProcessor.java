/*
 * Report processor that ReportManager builds for type c.h. After the base enrichment it attaches
 * device info built from the context, the two AppConfig parameter sets, app info before device
 * settings, and the id from idProvider.
 */
package to.jp.df.download;

import android.content.Context;

import com.bytedance.tea.crash.c;

@Deprecated
class LegacyProcessor extends ReportProcessor {

    LegacyProcessor(Context context,
                    ActivityTracker4 activityTracker,
                    BatteryMonitor batteryMonitor) {
        super(c.h,
                context, activityTracker, batteryMonitor);
    }

    @Override
    public JsonResponse enrich(JsonResponse response) {
        response = super.enrich(response);
        DeviceInfo4 deviceInfo = DeviceInfo4.create(context);
        deviceInfo.putParams(AppConfig.getAppInfo().getParams());
        deviceInfo.putParams(AppConfig.getDeviceSettings().getParams());
        deviceInfo.putSessionKey(idProvider.getId());
        response.attachDeviceInfo(deviceInfo);
        return response;
    }
}
