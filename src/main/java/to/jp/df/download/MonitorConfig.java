/*
 * Process-wide singleton that holds the debug switch read by the monitors and starts them. install
 * passes a fixed reporter to init, which starts background stats, lag monitoring, the report
 * managers, a launch counter, runtime stats, the app monitor and the network receiver in that
 * order. The remaining methods forward to the matching monitor singletons.
 */
package to.jp.df.download;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.colibrow.daltedex.monitorcompat2.backgroundmonitor.BackgroundStatMonitor;

import app.components.NetworkChangeReceiver;

public class MonitorConfig {

    /**
     * Defaults to false; every debug log in these monitors is gated on it through isDebugEnabled.
     */
    private boolean debugEnabled = false;

    private MonitorConfig() {
    }

    /**
     * The holder class is initialised on the first getInstance call, and class initialisation
     * makes that creation thread-safe.
     */
    static final class InstanceHolder {
        private static MonitorConfig instance = new MonitorConfig();
    }

    public static MonitorConfig getInstance() {
        return InstanceHolder.instance;
    }

    /** Started with the framework's components (bbase): lag, background and launch monitors report to the app's usage. */
    public static void install(Application application) {
        getInstance().init(application, new BbaseReporter());
    }

    /**
     * One LaunchCounter is built here and shared by two consumers, so each init call counts one
     * launch; calling init again counts another and restarts the monitors.
     */
    public void init(final Context context, final Reporter reporter) {
        BackgroundStatMonitor.getInstance().init(context, reporter);
        LagMonitor.getInstance().start(context, reporter);
        ReportManager.init(context);
        ReportManager2.getInstance(context).flush();
        LaunchCounter counter = new LaunchCounter(context, reporter);
        AppRuntimeStats.init(context, reporter, counter);
        AppMonitor2.init(context, reporter, counter);
        NetworkChangeReceiver.register(context);
    }

    public void stopBackgroundStat() {
        BackgroundStatMonitor.getInstance().stop();
    }

    public void startBackgroundStat() {
        BackgroundStatMonitor.getInstance().start();
    }

    public void trackActivity(Activity activity) {
        ActivityTracker2.getInstance().addActivity(activity);
    }

    public void resumeLagMonitor() {
        LagMonitor.getInstance().resumeMonitoring();
    }

    public void scheduleLagMonitorStop() {
        LagMonitor.getInstance().scheduleAutoStop();
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

}
