package to.jp.df.download;

import android.content.Context;

import com.bytedance.tea.crash.c;

/** Completes a crash report of one type with the activity trail, the battery level and the report's type. */
abstract class ReportProcessor {
    protected final c type;
    protected final Context context;
    protected final ActivityTracker4 activityTracker;
    protected final BatteryMonitor batteryMonitor;
    protected final IdProvider idProvider;

    ReportProcessor(c type, Context context, ActivityTracker4 activityTracker, BatteryMonitor batteryMonitor) {
        this.type = type;
        this.context = context;
        this.activityTracker = activityTracker;
        this.batteryMonitor = batteryMonitor;
        this.idProvider = new IdProvider(context);
    }

    public JsonResponse enrich(JsonResponse response) {
        response.put("crash_type", type.a());
        response.put("activity_trace", activityTracker.toJson());
        response.put("battery", batteryMonitor.getBatteryLevel());
        return response;
    }

    /** This install's id, kept in the crash monitor's preferences. */
    static final class IdProvider {
        private final Context context;

        IdProvider(Context context) {
            this.context = context;
        }

        String getId() {
            return InstallId.get(context.getSharedPreferences("crash_monitor", Context.MODE_PRIVATE));
        }
    }
}
