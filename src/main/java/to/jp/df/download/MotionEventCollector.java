/*
 * Turns a MotionEvent into a MotionEventInfo whose fields are all strings, with pressure and
 * contact sizes scaled by 100 and positions converted to density-independent units. It also
 * reports whether the call stack contains any of three markers. The same class holds a lazily
 * created UploadManager singleton.
 */
package to.jp.df.download;

import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.daltedex.business.anticheat.MotionEventInfo;

import java.util.Arrays;

public class MotionEventCollector {
    private static UploadManager instance;
    /**
     * When null, m_is_ok falls back to "1".
     */
    private static KeywordSupplier keywordSupplier;

    public static UploadManager getInstance() {
        if (instance == null) {
            synchronized (MotionEventCollector.class) {
                if (instance == null) {
                    instance = new UploadManager();
                }
            }
        }
        return instance;
    }

    public static MotionEventInfo buildEventInfo(MotionEvent event, DisplayMetrics displayMetrics, String group, int target) {
        MotionEventInfo info = new MotionEventInfo();
        info.in_active_area = String.valueOf(target);
        info.group = group;
        info.action = String.valueOf(event.getAction());
        // Press time is filled only for a primary ACTION_UP; for every other action the field
        // stays unset.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            long pressDuration = event.getEventTime() - event.getDownTime();
            info.press_time = String.valueOf(pressDuration);
        }
        // Pressure is scaled by 100 and rounded, so 0.537 becomes 54.
        info.pressure = String.valueOf(Math.round(event.getPressure() * 100));
        // Masking leaves either 0 or the flag's own value.
        info.obscured = String.valueOf((long) (event.getFlags() & MotionEvent.FLAG_WINDOW_IS_OBSCURED));
        long agg_pressure = 0;
        long agg_major_distance = 0;
        long agg_minor_distance = 0;
        // Sums over the batched historical samples; with no history the sums stay 0. Without
        // display metrics, only pressure is summed.
        for (int i = 0; i < event.getHistorySize(); ++i) {
            agg_pressure += Math.round(event.getHistoricalPressure(i) * 100);
            if (displayMetrics != null) {
                // Touch size times 100, divided by density: 30 px at density 2.0 adds 1500.
                agg_major_distance += Math.round(event.getHistoricalTouchMajor(i) * 100 / displayMetrics.density);
                agg_minor_distance += Math.round(event.getHistoricalTouchMinor(i) * 100 / displayMetrics.density);
            }
        }
        info.accumulated_pressure = String.valueOf(agg_pressure);
        info.accumulated_touch_major_distance = String.valueOf(agg_major_distance);
        info.accumulated_touch_minor_distance = String.valueOf(agg_minor_distance);
        if (displayMetrics != null) {
            // Pixels divided by density: x = 540 at density 3.0 gives 180.
            info.horizontal_distance = String.valueOf(Math.round(event.getX() / displayMetrics.density));
            info.vertical_distance = String.valueOf(Math.round(event.getY() / displayMetrics.density));
            info.touch_major_distance = String.valueOf(Math.round(event.getTouchMajor() * 100 / displayMetrics.density));
            info.touch_minor_distance = String.valueOf(Math.round(event.getTouchMinor() * 100 / displayMetrics.density));
        }
        info.source = String.valueOf((long) event.getSource());
        // Reads the tool type of pointer 0 only.
        info.tool_type = String.valueOf((long) event.getToolType(0));
        info.device_id = String.valueOf((long) event.getDeviceId());
        info.keyword = hasSuspiciousStack();
        if (keywordSupplier != null) {
            info.m_is_ok = keywordSupplier.getValue();
        } else {
            info.m_is_ok = String.valueOf(1);
        }
        return info;
    }

    private static int hasSuspiciousStack() {
        // Captures the current thread's full call stack as one string for substring matching.
        String trace = Arrays.toString(Thread.currentThread().getStackTrace());
        if (trace.contains(StringDecoder.decode("")) || trace.contains(StringDecoder.decode("")) || trace.contains(StringDecoder.decode(""))) {
            return 1;
        } else {
            return 0;
        }
    }

    public interface KeywordSupplier {
        String getValue();
    }
}
