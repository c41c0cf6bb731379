/*
 * Offers a bound MonitorService2 stub whose start and stop calls update static flags shared by
 * every instance. Delayed work runs on one HandlerThread started when the class loads. start
 * clears screenOn and sets inBackground at once. stop sets screenOn and posts a runnable 500 ms
 * later that clears inBackground only if no start came in between. So stop followed by start
 * within 500 ms never leaves the background state.
 */
package app.components;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.RemoteException;

import com.colibrow.daltedex.monitorcompat2.backgroundmonitor.BackgroundStatMonitor;

import to.jp.df.download.ActivityTracker2;
import to.jp.df.download.Logger;
import to.jp.df.download.MonitorConfig;
import to.jp.df.download.MonitorService2;
import to.jp.df.download.StringDecoder;

public class ScreenMonitorService extends Service {

    private static boolean screenOn = true;
    private static boolean inBackground = false;
    private static String tag = "";
    private static Handler workHandler;
    private static Runnable pendingScreenOff;


    static {
        HandlerThread workThread = new HandlerThread(StringDecoder.decode(""));
        workThread.start();
        workHandler = new Handler(workThread.getLooper());
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }


    /**
     * Each bind returns this same stub, so every client drives the same static state.
     */
    private MonitorService2.MonitorServiceStub binder = new MonitorService2.MonitorServiceStub() {
        @Override
        public void start() throws RemoteException {
            screenOn = false;
            // True only when moving out of the not-in-background state. Calling start twice runs
            // cancelScheduledGc and fff().ffa() the first time and only logs the second time.
            boolean needSchedule = !inBackground;
            inBackground = true;
            // Cancels a pending stop runnable so a stop shortly before this start does not clear
            // inBackground.
            if (pendingScreenOff != null)
                workHandler.removeCallbacks(pendingScreenOff);

            if (needSchedule) {
                ActivityTracker2.getInstance().cancelScheduledGc();
                BackgroundStatMonitor.fff().ffa();
                if (MonitorConfig.getInstance().isDebugEnabled())
                    Logger.logDebug(tag, StringDecoder.decode(""));
            } else {
                if (MonitorConfig.getInstance().isDebugEnabled())
                    Logger.logDebug(tag, StringDecoder.decode(""));
            }
        }

        @Override
        public void stop() throws RemoteException {
            screenOn = true;
            // Drops any earlier pending runnable, so several stop calls leave one runnable timed
            // from the latest stop.
            if (pendingScreenOff != null)
                workHandler.removeCallbacks(pendingScreenOff);

            // Applied only if no start() call arrives within the delay.
            workHandler.postDelayed(pendingScreenOff = new Runnable() {
                @Override
                public void run() {
                    // Both flags are checked again when the runnable runs. scheduleGc and
                    // fff().ffg() then run only if the service is still in the background and
                    // screenOn is still true.
                    if (inBackground && screenOn) {
                        inBackground = false;
                        ActivityTracker2.getInstance().scheduleGc();
                        BackgroundStatMonitor.fff().ffg();
                        if (MonitorConfig.getInstance().isDebugEnabled())
                            Logger.logDebug(tag, StringDecoder.decode(""));
                    } else {
                        if (MonitorConfig.getInstance().isDebugEnabled())
                            Logger.logDebug(tag, StringDecoder.decode(""));
                    }
                }
            }, 500);
        }
    };
}
