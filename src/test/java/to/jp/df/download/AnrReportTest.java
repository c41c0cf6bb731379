package to.jp.df.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.os.Looper;
import android.os.Process;

import com.bytedance.tea.crash.c;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The ANR scan (ReportManager2's CrashLogScanner with its FilePoller, from the nearest point: nothing in the program
 * calls ReportManager2 or ReportManager.init, the crash engine's start is not in the first commit) finds the system's "not responding" note for this process, keeps a report on disk and tells
 * the report listeners the ANR scene.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AnrReportTest.ErrorStates.class)
public class AnrReportTest {
    /** The system's list of processes in error state, which Robolectric's ActivityManager doesn't keep. */
    @Implements(ActivityManager.class)
    public static class ErrorStates extends ShadowActivityManager {
        static List<ActivityManager.ProcessErrorStateInfo> errors;

        @Implementation
        protected List<ActivityManager.ProcessErrorStateInfo> getProcessesInErrorState() {
            return errors;
        }
    }

    private final List<String> scenes = new CopyOnWriteArrayList<>();
    private final ReportCallback listener = (type, text, thread) -> scenes.add(type + ":" + text);

    @After
    public void reset() {
        AppConfig.getInstance().getCallbacks().remove(listener);
        ErrorStates.errors = null;
    }

    @Test
    public void aProcessNotRespondingIsReportedWithItsScene() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.ProcessErrorStateInfo anr = new ActivityManager.ProcessErrorStateInfo();
        anr.pid = Process.myPid();
        anr.condition = ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING;
        anr.shortMsg = "Input dispatching timed out";
        anr.longMsg = "waited 5000ms";
        ErrorStates.errors = Collections.singletonList(anr);
        AppConfig.getInstance().getCallbacks().add(listener);
        ReflectionHelpers.setStaticField(ReportManager2.class, "instance", null);
        ReflectionHelpers.setStaticField(ReportManager.class, "instance", null);
        ReportManager.init(app);

        ReportManager2.getInstance(app).flush();
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if ("looper-hooks".equals(looper.getThread().getName())) {
                shadowOf(looper).idleFor(Duration.ofSeconds(6));
            }
        }

        assertEquals(Collections.singletonList(c.d + ":Input dispatching timed out"), scenes);
        String[] reports = new File(app.getFilesDir(), "crash_reports").list();
        assertTrue("a report is kept", reports != null && reports.length == 1);
    }
}
