/*
 * Watches the main looper's message dispatch and reports slow or busy messages to a LagListener.
 * Its Printer is installed as the main looper's message logger, and each println flips between
 * message start and end. Starts and ends drive the LagDetector sampler and the listener callbacks.
 * Each end also checks the message's duration and how busy the looper was over a trailing window.
 * Thresholds and the window come from the Config, which can be overwritten from a JSON file at
 * construction.
 */
package to.jp.df.download;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.util.Printer;

import com.colibrow.daltedex.monitorcompat2.loopermonitor.LooperMonitor;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class LooperLagMonitor {

    private LooperMonitor.Config config;
    private Reporter thresholds;
    private static final String packagePrefix = StringDecoder.decode("");
    private LagListener listener;
    private Context context;
    private boolean inMessage = false;
    /**
     * Starts at 1 and rises before onMessageEnd is called, so that callback gets one more than the
     * matching onMessageStart: start 1, end 2.
     */
    private long messageCount = 1;
    private LagDetector sampler;
    private long messageStartNanos;
    private long messageEndNanos;
    /**
     * Busy (start, end) intervals in nanoseconds, oldest first, within the trailing window;
     * busyTotalNanos holds the sum of their lengths.
     */
    private LinkedList<Pair<Long, Long>> busyIntervals = new LinkedList<>();
    private long busyTotalNanos = 0;
    private boolean started;

    public LooperLagMonitor(Context context, LooperMonitor.Config config, Reporter thresholds, LagListener listener, boolean isReloadConfig) {
        this.context = context;
        this.listener = listener;
        sampler = new LagDetector(config, listener, thresholds);
        this.config = config;
        this.thresholds = thresholds;
        if (isReloadConfig) {
            loadConfig();
        }
    }

    private Printer messageLogger = new Printer() {
        @Override
        public void println(String x) {
            if (!started) {
                // While not started the toggle stays outside a message, so once started the next
                // println counts as a start.
                inMessage = false;
            } else {
                inMessage = !inMessage;
                if (inMessage) {
                    onMessageStart();
                } else {
                    onMessageEnd(x);
                }
            }
        }
    };

    public void start() {
        // The printer is set on every call, but the sampler is woken only the first time; stop
        // pauses only the sampler, leaving the printer installed and started true.
        context.getMainLooper().setMessageLogging(messageLogger);
        if (started) {
            return;
        }
        started = true;
        sampler.wakeUp();
    }

    public void restart() {
        sampler.wakeUp();
    }

    public void stop() {
        sampler.pause();
    }

    private void onMessageStart() {
        messageStartNanos = System.nanoTime();
        sampler.onFrameStart(messageCount, messageStartNanos);
        LagListener listener = this.listener;
        if (listener != null) {
            listener.onMessageStart(messageCount);
        }
    }

    private void onMessageEnd(String tag) {
        messageEndNanos = System.nanoTime();
        sampler.onFrameEnd(messageCount, messageEndNanos);

        reportLag(tag);

        messageCount++;
        LagListener listener = this.listener;
        if (listener != null) {
            listener.onMessageEnd(messageCount);
        }
    }

    /**
     * 报告卡顿信息
     *
     * @param tag Message信息
     */
    private void reportLag(String tag) {
        double duration = ProcessUtils.toMillis(messageEndNanos - messageStartNanos);
        double busyRatio = computeBusyRatio(messageStartNanos, messageEndNanos);
        // Truncated, so a ratio of 0.759 gives 75; reporting needs a percent strictly above its
        // threshold, while duration need only reach its own.
        int busyPercent = (int) (busyRatio * 100);
        if (duration >= config.lagThresholdMillis || busyPercent > config.busyPercentThreshold) {
            if (listener != null) {
                if (MonitorConfig.getInstance().isDebugEnabled()) {
                    listener.onLagDetail(4, String.format(Locale.US, StringDecoder.decode(""),
                            messageCount,
                            String.format(Locale.US, StringDecoder.decode(""), duration, busyPercent),
                            tag.replace(packagePrefix, "")));
                }
                // onLagDetail is sent only in debug mode; onLagPercent whenever either threshold
                // is crossed.
                listener.onLagPercent(busyPercent);
            }
        }
    }

    // Share of the trailing window that the looper spent handling messages.
    private double computeBusyRatio(long messageStartNanos, long messageEndNanos) {
        long windowNanos = ProcessUtils.millisToNanos(config.busyWindowMillis);
        long windowStart = messageEndNanos - windowNanos;

        // A message longer than the whole window fills it alone: the history becomes the window
        // itself and the ratio is 1.0.
        if (messageStartNanos < windowStart) {
            busyIntervals.clear();
            busyIntervals.add(Pair.<Long, Long>create(windowStart, messageEndNanos));
            busyTotalNanos = windowNanos;
            return 1.0D;
        }

        Pair<Long, Long> trimmedInterval = null;
        Iterator<Pair<Long, Long>> iterator = busyIntervals.iterator();
        while (iterator.hasNext()) {
            Pair<Long, Long> interval = iterator.next();
            long intervalStart = interval.first;
            long intervalEnd = interval.second;

            // Intervals are appended in time order, so the first one starting inside the window
            // ends the scan; only the last dropped one can straddle windowStart, and its inner
            // part is kept.
            if (intervalStart >= windowStart) {
                break;
            }

            iterator.remove();
            busyTotalNanos -= (intervalEnd - intervalStart);

            if (intervalEnd > windowStart) {
                trimmedInterval = new Pair<>(windowStart, intervalEnd);
            }
        }

        if (trimmedInterval != null) {
            busyIntervals.addFirst(trimmedInterval);
            busyTotalNanos += (trimmedInterval.second - trimmedInterval.first);
        }

        if (busyTotalNanos < 0) {
            busyTotalNanos = 0;
        }

        busyIntervals.add(Pair.create(messageStartNanos, messageEndNanos));
        busyTotalNanos += (messageEndNanos - messageStartNanos);

        // Example: window 1000 ms, history [(700, 900)] totalling 200, message 1750 to 1800.
        // windowStart is 800, the interval is trimmed to (800, 900), total 100, plus 50 gives 150
        // and a ratio of 0.15.
        return (double) busyTotalNanos / (double) windowNanos;
    }

    private void loadConfig() {
        String path = config.configDir + File.separator + StringDecoder.decode("");
        String configString = FileUtil2.readFirstLine(path);
        // With no stored content the current config is written out; otherwise its five fields are
        // replaced, and optInt sets any key absent from the file to 0.
        if (TextUtils.isEmpty(configString)) {
            configString = serializeConfig(config);
            FileUtil2.writeText(path, configString);
        } else {
            try {
                JSONObject jo = new JSONObject(configString);
                config.sampleInterval = jo.optInt(StringDecoder.decode(""));
                config.lagThresholdMillis = jo.optInt(StringDecoder.decode(""));
                config.sampleDelay = jo.optInt(StringDecoder.decode(""));
                config.busyPercentThreshold = jo.optInt(StringDecoder.decode(""));
                config.busyWindowMillis = jo.optInt(StringDecoder.decode(""));
            } catch (JSONException e) {
                // Unparsable content is deleted and config keeps the values it was passed with.
                File file = new File(path);
                FileUtil2.deleteFile(file);
            }
        }
    }

    private String serializeConfig(LooperMonitor.Config config) {
        JSONObject jo = new JSONObject();
        try {
            jo.put(StringDecoder.decode(""), config.sampleInterval);
            jo.put(StringDecoder.decode(""), config.lagThresholdMillis);
            jo.put(StringDecoder.decode(""), config.sampleDelay);
            jo.put(StringDecoder.decode(""), config.busyPercentThreshold);
            jo.put(StringDecoder.decode(""), config.busyWindowMillis);
        } catch (JSONException e) {
            return "";
        }
        return jo.toString();
    }
}
