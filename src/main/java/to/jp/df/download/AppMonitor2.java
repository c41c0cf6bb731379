package to.jp.df.download;

import android.content.Context;
import android.os.Debug;

import com.colibrow.daltedex.monitorcompat2.backgroundmonitor.utils.BackgroundExecutor;

import java.util.HashMap;
import java.util.Map;

/** Reports the process's memory use (PSS and its clean parts) once per launch, with the day's launch count. */
final class AppMonitor2 {
    private AppMonitor2() {
    }

    static void init(Context context, final Reporter reporter, final LaunchCounter counter) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Debug.MemoryInfo info = new Debug.MemoryInfo();
                Debug.getMemoryInfo(info);
                Map<String, Object> values = new HashMap<>();
                values.put("total_pss_kb", info.getTotalPss());
                values.put("private_clean_kb", MemoryStats.getPrivateClean(info));
                values.put("shared_clean_kb", MemoryStats.getSharedClean(info));
                values.put("swappable_pss_kb", MemoryStats.getSwappablePss(info));
                values.put("launch_count", counter.getLaunchCount());
                reporter.report("memory_stat", values);
            }
        }, BackgroundExecutor.ThreadType.COMPUTE);
    }
}
