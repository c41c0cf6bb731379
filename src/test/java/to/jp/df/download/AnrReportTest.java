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
import org.junit.Before;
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
 * The ANR scan (ReportManager2's CrashLogScanner with its FilePoller), started with the framework's monitors
 * (MonitorConfig's install, which the framework runs on consent), finds the system's "not responding" note for this
 * process, keeps a report on disk and tells the report listeners the ANR scene.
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

    @Before
    public void freshPoller() {
        // the poller's thread of an earlier test in this sandbox is not reused
        ReflectionHelpers.setField(LooperHooks.getInstance(), "handler", null);
        ReflectionHelpers.setStaticField(ReportManager2.class, "instance", null);
        ReflectionHelpers.setStaticField(ReportManager.class, "instance", null);
        AppConfig.getInstance().getCallbacks().add(listener);
        // the scanner's last-event time shares its blank (hidden) store and key with an int the crash engine keeps
        RuntimeEnvironment.getApplication().getSharedPreferences("", 0).edit().putInt("", 1).commit();
    }

    private static ActivityManager.ProcessErrorStateInfo notResponding() {
        ActivityManager.ProcessErrorStateInfo anr = new ActivityManager.ProcessErrorStateInfo();
        anr.pid = Process.myPid();
        anr.condition = ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING;
        anr.shortMsg = "Input dispatching timed out";
        anr.longMsg = "waited 5000ms";
        return anr;
    }

    /** Runs the poller's thread (LooperHooks) for the given time. */
    private static void poll(Duration time) {
        runThread("looper-hooks", time);
    }

    /** Runs the live looper thread of the given name for the given time. */
    static void runThread(String name, Duration time) {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (name.equals(looper.getThread().getName()) && looper.getThread().isAlive()) {
                shadowOf(looper).idleFor(time);
            }
        }
    }

    @Test
    public void aProcessNotRespondingIsReportedWithItsScene() {
        Application app = RuntimeEnvironment.getApplication();
        ErrorStates.errors = Collections.singletonList(notResponding());
        MonitorConfig.install(app);

        poll(Duration.ofSeconds(6));

        assertEquals(Collections.singletonList(c.d + ":Input dispatching timed out"), scenes);
        String[] reports = new File(app.getFilesDir(), "crash_reports").list();
        assertTrue("a report is kept", reports != null && reports.length == 1);
    }

    @Test
    public void aNoteThatShowsUpLaterIsFoundByAFollowingPollAndReportedOnce() {
        Application app = RuntimeEnvironment.getApplication();
        MonitorConfig.install(app);
        poll(Duration.ofSeconds(6));
        assertEquals("no note yet, nothing reported", 0, scenes.size());

        ErrorStates.errors = Collections.singletonList(notResponding());
        poll(Duration.ofSeconds(5));
        assertEquals("the next poll found it", 1, scenes.size());
        poll(Duration.ofSeconds(20));
        assertEquals("and reported it once", 1, scenes.size());
    }
}
