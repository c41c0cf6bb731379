/*
 * Samples device-wide received bytes once per second on a dedicated HandlerThread and passes each
 * delta and elapsed time to a NetworkTypeProvider. Callers share one lazily created instance.
 * Calls to start and stop are counted, so sampling begins on the first start and ends only when
 * every start has a matching stop. On the last stop, one final sample is taken, then the baseline
 * is reset so the next session does not measure the idle gap.
 */
package to.jp.df.download;

import android.net.TrafficStats;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import java.util.concurrent.atomic.AtomicInteger;

public class TrafficSpeedMonitor {
    /**
     * volatile plus the re-check inside the lock ensures only one instance is built and that other
     * threads see it fully constructed.
     */
    private static volatile TrafficSpeedMonitor instance;
    private static final String threadName = "";
    private final NetworkTypeProvider speedCalculator;
    private long lastSampleTime;
    /**
     * Counts outstanding start calls. The transitions 0→1 and 1→0 are the only ones that start or
     * stop sampling.
     */
    private final AtomicInteger refCount;
    private final SamplingHandler handler;
    /**
     * -1 marks that no baseline byte count exists yet. It is static, while the sample time is per
     * instance.
     */
    private static long lastTotalBytes = -1;

    public static TrafficSpeedMonitor getInstance() {
        if (instance == null) {
            synchronized (TrafficSpeedMonitor.class) {
                if (instance == null) {
                    instance = new TrafficSpeedMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * The constructor starts the sampling thread at once. The thread lives as long as the process,
     * because nothing quits its looper.
     */
    private TrafficSpeedMonitor() {
        this.speedCalculator = NetworkTypeProvider.create();
        this.refCount = new AtomicInteger();
        HandlerThread thread = new HandlerThread(StringDecoder.decode(""));
        thread.start();
        this.handler = new SamplingHandler(thread.getLooper());
    }

    public void start() {
        try {
            // getAndIncrement returns the old count, so only the caller that moves it from 0 to 1
            // schedules sampling and records the start time.
            if (this.refCount.getAndIncrement() == 0) {
                if (DebugLog.isDebugEnabled()) {
                    DebugLog.debug(threadName, StringDecoder.decode(""));
                }
                this.handler.startSampling();
                this.lastSampleTime = SystemClock.uptimeMillis();
            }
        } catch (Throwable th) {
        }
    }

    public void stop() {
        try {
            // An unmatched stop drives the count below zero, and a later start then does not reach
            // the 0 case.
            if (this.refCount.decrementAndGet() == 0) {
                if (DebugLog.isDebugEnabled()) {
                    DebugLog.debug(threadName, StringDecoder.decode(""));
                }
                this.handler.stopSampling();
                finishSampling();
            }
        } catch (Throwable th) {
        }
    }

    class SamplingHandler extends Handler {

        public SamplingHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Each sample schedules the next one 1000 ms later. Removing message 1 in stopSampling
            // breaks this chain.
            if (msg.what == 1) {
                sampleTraffic();
                sendEmptyMessageDelayed(1, 1000);
            }
        }

        public void startSampling() {
            sendEmptyMessage(1);
        }

        public void stopSampling() {
            removeMessages(1);
        }
    }

    public static long getWifiRxBytes() {
        // The Wi-Fi figure is all received bytes minus mobile bytes, so any non-mobile interface
        // is counted as Wi-Fi.
        return TrafficStats.getTotalRxBytes() - TrafficStats.getMobileRxBytes();
    }

    protected void sampleTraffic() {
        try {
            long total;
            // The counter is picked again on each sample. A switch between Wi-Fi and mobile
            // produces one delta across two different counters.
            if (DownloadUtils.isWifiConnected(DownloadRuntime.getAppContext())) {
               total = getWifiRxBytes();
            } else {
               total = TrafficStats.getMobileRxBytes();
            }
            long delta = total - lastTotalBytes;
            // The first sample after a reset has no baseline, so it only stores the total and
            // records nothing.
            if (lastTotalBytes >= 0) {
                synchronized (this) {
                    long now = SystemClock.uptimeMillis();
                    // Example: totals of 5,000,000 then 5,400,000 bytes, 1000 ms apart, record a
                    // delta of 400,000 bytes over 1000 ms.
                    speedCalculator.recordSample(delta, now - this.lastSampleTime);
                    this.lastSampleTime = now;
                }
            }
            lastTotalBytes = total;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Taking a sample before the reset means bytes received since the last tick are still recorded
     * before the baseline is cleared.
     */
    protected void finishSampling() {
        sampleTraffic();
        lastTotalBytes = -1;
    }
}
