package to.jp.df.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;
import android.util.Printer;

import com.colibrow.daltedex.monitorcompat2.loopermonitor.LooperMonitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

/**
 * The main-looper lag monitor (LooperLagMonitor with its sampler LagDetector, as LagMonitor starts it) notices a
 * stalled main-thread message and tells its listener the lag and the stalled stack; short messages pass.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LagMonitorTest {
    private final List<Object[]> lags = new CopyOnWriteArrayList<>();
    private final List<Integer> busy = new CopyOnWriteArrayList<>();

    private final LagListener listener = new LagListener() {
        @Override
        public void onLagDetected(long messageId, LooperMonitor.LAG_TYPE type, StackTraceElement[] stack, double millis) {
            lags.add(new Object[]{type, stack, millis});
        }

        @Override
        public LooperMonitor.METHOD_TYPE getMethodType(StackTraceElement element) {
            // frames of the app's package are the app's own, the rest the system's (as LagMonitor tells them apart)
            return element.getClassName().startsWith("to.jp.df.download")
                    ? LooperMonitor.METHOD_TYPE.INAPP : LooperMonitor.METHOD_TYPE.SYSTEM;
        }

        @Override
        public void onLagPercent(int cpuRate) {
            busy.add(cpuRate);
        }

        @Override
        public void onLagDetail(int type, String log) {
        }

        @Override
        public void onMessageStart(long count) {
        }

        @Override
        public void onMessageEnd(long count) {
        }
    };

    private final Reporter appPackages = new Reporter() {
        @Override
        public List<String> getKeys() {
            return Collections.singletonList("to.jp.df.download");
        }

        @Override
        public void report(String key, Map value) {
        }
    };

    /** Runs one main-looper message as Looper.loop does: the begin line, the work, the end line. */
    private static void dispatch(Runnable work) {
        Printer logging = ReflectionHelpers.getField(Looper.getMainLooper(), "mLogging");
        logging.println(">>>>> Dispatching to Handler (android.os.Handler) {1} null: 0");
        work.run();
        logging.println("<<<<< Finished to Handler (android.os.Handler) {1} null");
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Polls the reported lags for a wanted one, for at most five seconds. */
    private boolean awaitLag(Predicate<Object[]> wanted) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            for (Object[] lag : lags) {
                if (wanted.test(lag)) {
                    return true;
                }
            }
            if (System.currentTimeMillis() >= end) {
                return false;
            }
            sleep(10);
        }
    }

    private static void stallTheTable() {
        sleep(1500);
    }

    @Test
    public void stalledMainThreadMessageIsNoticed() {
        LooperMonitor.Config config = LooperMonitor.newConfig().setInterval(100);
        LooperLagMonitor monitor = new LooperLagMonitor(RuntimeEnvironment.getApplication(), config, appPackages, listener, false);
        monitor.start();

        for (int i = 0; i < 5; i++) {
            dispatch(() -> sleep(5));
        }
        sleep(300);
        assertEquals("short messages pass", 0, lags.size());

        dispatch(LagMonitorTest::stallTheTable);
        boolean noticed = awaitLag(lag -> true);
        monitor.stop();

        assertTrue("the stall was noticed", noticed);
        Object[] lag = lags.get(0);
        assertTrue("lasted about the stall: " + lag[2], (Double) lag[2] >= 500);
        boolean stackShowsTheStall = false;
        for (StackTraceElement frame : (StackTraceElement[]) lag[1]) {
            stackShowsTheStall |= frame.getMethodName().equals("stallTheTable");
        }
        assertTrue("the sampled stack shows the stalled method", stackShowsTheStall);
    }

    @Test
    public void aLooperKeptBusyByShortMessagesIsReported() {
        LooperLagMonitor monitor = new LooperLagMonitor(RuntimeEnvironment.getApplication(),
                LooperMonitor.newConfig().setInterval(100), appPackages, listener, false);
        monitor.start();
        try {
            for (int i = 0; i < 8; i++) {
                dispatch(() -> sleep(5));
                sleep(100);
            }
            assertEquals("short messages with room between them pass", 0, busy.size());

            for (int i = 0; i < 30; i++) {
                dispatch(() -> sleep(50)); // each far under the lag threshold, back to back for 1.5 s
            }
        } finally {
            monitor.stop();
        }
        assertTrue("the busy looper was reported", !busy.isEmpty());
        assertTrue("over the busy share: " + busy, busy.get(busy.size() - 1) > 80);
        assertEquals("no single message lagged", 0, lags.size());
    }

    /** Advances the ANR scan's tick thread (MainThreadMonitor's) by the given time. */
    private static void tick(long millis) {
        AnrReportTest.runThread("main-thread-tick", Duration.ofMillis(millis));
    }

    @Test
    public void theAnrScansMessageRecordStartedWithFewRecordsRecordsTheMessages() {
        MainThreadMonitor.start(5, 100); // a count of 10 or less keeps the default
        dispatch(() -> tick(300));
        tick(300);
        dispatch(() -> { });
        assertTrue("the messages were recorded", MainThreadMonitor.recordsToJson().length() > 0);
    }

    @Test
    public void aMessageStalledForThreeSecondsIsReportedAsAFreeze() {
        LooperLagMonitor monitor = new LooperLagMonitor(RuntimeEnvironment.getApplication(),
                LooperMonitor.newConfig().setInterval(100), appPackages, listener, false);
        monitor.start();
        dispatch(() -> sleep(3300));
        boolean freeze = awaitLag(lag -> lag[0] == LooperMonitor.LAG_TYPE.FREEZE && (Double) lag[2] >= 3000);
        monitor.stop();

        assertTrue("the stall was reported as a freeze", freeze);
    }
}
