/*
 * Lazily created singleton that gathers motion signals while the app's pages are in the background
 * and forwards touch events to an anti-cheat processor. start() adds a page listener: a pause
 * resets the collector's retry count and registers the accelerometer listener, and a resume
 * unregisters it. The listener samples at most once every 100 ms and sets motionDetected when the
 * change between readings is large enough; the package-private isMotionDetected() and reset() read
 * and clear that flag. start() also registers a receiver that fills BatteryReceiver's cached
 * status, and the class offers static helpers for downstream bandwidth and proxy details.
 */
package to.jp.df.download;

import android.app.Activity;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Proxy;
import android.os.Build;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.daltedex.business.anticheat.MotionEventProcessor;
import com.daltedex.business.bbase;

import java.lang.ref.WeakReference;

public class AntiCheatMonitor {
    // sensor
    private float prevX;
    private float prevY;
    private float prevZ;
    /**
     * Starts at 0, so the first event passes the 100 ms gate whenever elapsedRealtime already
     * exceeds 100.
     */
    private long lastSampleTime;

    private static AntiCheatMonitor instance;
    /**
     * Updates prevX/prevY/prevZ and lastSampleTime on each accepted sample. It only ever sets
     * motionDetected to true; clearing is left to reset().
     */
    private SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
                return;
            }
            long timestamp = SystemClock.elapsedRealtime();
            long duration = timestamp - lastSampleTime;
            // Throttles to one sample per 100 ms. It also keeps duration at 100 or more, so the
            // division below never divides by zero.
            if (duration < 100) {
                return;
            }
            lastSampleTime = timestamp;
            float[] values = event.values;
            if (values != null && values.length >= 3) {
                float curX = values[0];
                float curY = values[1];
                float curZ = values[2];
                float diffX = curX - prevX;
                float diffY = curY - prevY;
                float diffZ = curZ - prevZ;
                prevX = curX;
                prevY = curY;
                prevZ = curZ;
                // Magnitude of the change, divided by elapsed milliseconds and scaled by 100. A
                // 0.5 change over 100 ms gives 0.5, which is not motion; a change of 2.0 over 200
                // ms gives exactly 1.0, which counts.
                double speed = Math.sqrt(diffX * diffX + diffY * diffY + diffZ * diffZ) / duration * 100;
                if (speed >= 1.0) {
                    motionDetected = true;
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    private boolean motionDetected;
    private SensorManager sensorManager;
    private Sensor accelerometer;

    /**
     * Double-checked creation: the outer check skips the lock once the instance exists, and the
     * inner check stops two racing threads from both creating one.
     */
    public static AntiCheatMonitor getInstance() {
        if (instance == null) {
            synchronized (AntiCheatMonitor.class) {
                if (instance == null) {
                    instance = new AntiCheatMonitor();
                }
            }
        }
        return instance;
    }

    private AntiCheatMonitor() {
    }

    /**
     * Each call adds another page listener and another receiver.
     */
    public void start() {
        bbase.getActivityMonitor().addListener(new ActivityPageListener() {
            @Override
            public void onPagePaused(String pageName, WeakReference<Activity> activity) {
                // Pausing arms the sensor, so motion is measured only while no page is in the
                // foreground.
                MotionEventCollector.getInstance().resetRetryCount();
                registerSensor();
            }

            @Override
            public void onPageResumed(String pageName, WeakReference<Activity> activity) {
                unregisterSensor();
            }
        });
        registerScreenReceiver();
    }

    /**
     * Forwards the touch only when the init config enables anti-cheat; otherwise the event is
     * ignored.
     */
    public void processTouch(MotionEvent event) {
        if (bbase.getConfig().getInit().isAnticheat()) {
            MotionEventProcessor.MAIN_PAGE.process(bbase.getContext(), event);
        }
    }

    void reset() {
        motionDetected = false;
    }

    boolean isMotionDetected() {
        return motionDetected;
    }

    /**
     * The manager is looked up once and cached. The accelerometer is fetched again on every
     * registration.
     */
    private void registerSensor() {
        if (sensorManager == null) {
            sensorManager = (SensorManager) bbase.getContext().getSystemService(StringDecoder.decode(""));
        }
        if (sensorManager != null) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    private void unregisterSensor() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorListener, accelerometer);
        }
    }

    /**
     * Registers a fresh receiver for a single action through the bbase context.
     */
    private void registerScreenReceiver() {
        BatteryReceiver receiver = new BatteryReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder.decode(""));
        bbase.getContext().registerReceiver(receiver, filter);
    }

    /**
     * @return kbps
     */
    static long getDownstreamBandwidth() {
        ConnectivityManager cm = (ConnectivityManager) bbase.getContext().getSystemService(StringDecoder.decode(""));
        if (cm == null) {
            return -1;
        }
        int bandwidth = -1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Network activeNetwork = cm.getActiveNetwork();
                if (activeNetwork != null) {
                    NetworkCapabilities nc = cm.getNetworkCapabilities(activeNetwork);
                    bandwidth = nc.getLinkDownstreamBandwidthKbps();
                }
            } catch(Exception e ){
                e.printStackTrace();
            }
        }
        return bandwidth;
    }

    /**
     * Joins host, separator and port. With no proxy set, the deprecated Proxy API gives a null
     * host, which prints as "null", and a port of -1.
     */
    public static String getProxyInfo() {
        String host = Proxy.getDefaultHost();
        int port = Proxy.getDefaultPort();
        return host + StringDecoder.decode("") + port;
    }
}
