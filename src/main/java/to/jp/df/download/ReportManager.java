/*
 * Process-wide entry point that turns a JsonResponse into a finished report by passing it to a
 * processor chosen by its type. init must run once with a Context before getInstance, which
 * otherwise throws IllegalArgumentException. The ActivityTracker4 and BatteryMonitor made in the
 * constructor are shared by every processor. Processors are built on first use and cached per
 * type.
 */
package to.jp.df.download;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.tea.crash.c;

import java.util.HashMap;
import java.util.Map;

public class ReportManager {
    @SuppressLint("StaticFieldLeak")
    private static volatile ReportManager instance;
    private Context context;
    private ActivityTracker4 activityTracker;
    private BatteryMonitor batteryMonitor;
    private Map<c, ReportProcessor> processors = new HashMap<>();

    /**
     * Construction registers the activity callbacks and the battery receiver on this context, and
     * activity tracking only works if it is an Application.
     */
    private ReportManager(@NonNull Context context) {
        this.context = context;
        this.activityTracker = new ActivityTracker4(this.context);
        this.batteryMonitor = new BatteryMonitor(this.context);
    }

    public static ReportManager getInstance() {
        if (ReportManager.instance == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        return ReportManager.instance;
    }

    public static void init(Context context) {
        // Later calls keep the first instance and ignore their context.
        if (ReportManager.instance == null) {
            ReportManager.instance = new ReportManager(context);
        }
    }

    @Nullable
    private ReportProcessor getProcessor(c type) {
        ReportProcessor processor = processors.get(type);
        if (processor != null) {
            return processor;
        }
        // Only b, d and h get processors; any other type yields null, which is not cached, so each
        // such call runs the switch again.
        switch (type) {
            case b:
                processor = new JavaCrashProcessor(context, activityTracker, batteryMonitor);
                break;
            case d:
                processor = new NativeCrashProcessor(context, activityTracker, batteryMonitor);
                break;
            case h:
                processor = new LegacyProcessor(context, activityTracker, batteryMonitor);
                break;
            default:
                break;
        }
        if (processor != null) {
            processors.put(type, processor);
        }
        return processor;
    }

    /**
     * Returns the response unchanged for a null type or a type without a processor, and otherwise
     * returns whatever enrich gives back. The null check must stay ahead of getProcessor, because
     * switching on a null enum throws NullPointerException.
     */
    public JsonResponse buildReport(c type, JsonResponse response) {
        if (type == null) {
            return response;
        }
        ReportProcessor processor = getProcessor(type);
        if (processor != null) {
            return processor.enrich(response);
        }
        return response;
    }
}
