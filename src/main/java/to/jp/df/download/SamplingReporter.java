/*
 * Samples reported events by type, buffers them in an EventStore2 and uploads each type's buffer
 * once at least an hour has passed since its last recorded send. reportMap and reportJson keep an
 * event only when a random float does not exceed the type's stored ratio. Kept events go to a
 * SendTask on a single shared background thread. There the event is timestamped and appended, and
 * an upload of the whole buffer may start. A successful upload removes the buffer and applies new
 * ratios from the response; a failed one removes it only when the body has at least 1,048,576
 * characters. Instances come from Builder.
 */
package to.jp.df.download;

import android.os.AsyncTask;

import com.eldedor.android.sampling.api.ISamplingListener;

import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据抽取上报器
 * Sample data upload with store
 */

public class SamplingReporter implements EventSink2 {

    private static final String TAG = "";
    /**
     * 1000 * 60 * 60 = 3,600,000 ms, i.e. one hour: the minimum gap between uploads of one type.
     */
    private static final long SAMPLE_DURATION = 1000 * 60 * 60L;

    private EventStore2 eventSink;
    private SamplingStore ratioStore;
    private SamplingUploader uploader;
    private TimeSource clock;

    /**
     * Static, so all reporters share one single-thread executor, and events are appended and sent
     * in submission order.
     */
    private static ExecutorService executor;

    private static ExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        return executor;
    }

    /**
     * Private, so Builder is the only way to create an instance.
     */
    private SamplingReporter() {
    }

    @Override
    public void reportMap(String type, Map<String, Object> content) {
        if (type == null || content == null) {
            return;
        }
        if (shouldDrop(type)) {
            return;
        }
        try {
            String key;
            JSONObject object = new JSONObject();
            // Copies each entry, putting it after its key is read. If any value makes put throw
            // JSONException (such as a non-finite double), the whole event is silently dropped.
            for (Iterator iterator = content.keySet().iterator(); iterator.hasNext(); object.put(key, content.get(key))) {
                key = (String) iterator.next();
            }
            dispatch(type, object);
        } catch (JSONException e) {
        }
    }

    @Override
    public void reportJson(String type, JSONObject json) {
        if (type == null || json == null) {
            return;
        }
        if (shouldDrop(type)) {
            return;
        }
        dispatch(type, json);
    }

    private void dispatch(String type, JSONObject json) {
        SendTask task = new SendTask(type);
        task.executeOnExecutor(getExecutor(), json);
    }

    private boolean shouldDrop(String type) {
        // nextFloat() is in [0, 1), so an event is kept when the float does not exceed the ratio.
        // A ratio of 0.25 keeps about a quarter of events, and 1 or more keeps all of them.
        return new Random().nextFloat() > ratioStore.getRatio(type);
    }

    class SendTask extends AsyncTask<JSONObject, Object, Object> {
        private String eventName;

        public SendTask(String eventName) {
            this.eventName = eventName;
        }

        @Override
        protected Object doInBackground(JSONObject... params) {
            return sendInBackground(params);
        }

        protected Object sendInBackground(JSONObject... content) {
            try {
                // Any Throwable from the stores or the uploader is swallowed, and the task result
                // is null.
                return sendBatch(content);
            } catch (Throwable e) {
                return null;
            }
        }

        private Object sendBatch(JSONObject... content) {
            // One timestamp serves every event in the batch and the send-window check.
            long currentTime = clock.now();
            for (JSONObject json : content) {
                try {
                    // A failure to add the timestamp is ignored; the event is still appended.
                    json.put(StringDecoder.decode(""), currentTime);
                } catch (JSONException e) {
                }
                eventSink.append(eventName, json);
            }

            long lastSendTime = ratioStore.getLastSendTime(eventName);
            // Example: with a last send at 5,000,000, a batch at 8,599,999 is only buffered, while
            // one at 8,600,000 uploads the buffer.
            if (lastSendTime + SAMPLE_DURATION <= currentTime) {
                JSONArray array = eventSink.get(eventName);
                if (array != null) {
                    String body = null;
                    try {
                        body = array.toString();
                    } catch (OutOfMemoryError e) {
                        eventSink.remove(eventName);
                    }
                    if (body == null) {
                        return null;
                    }

                    final int count = array.length();
                    final int size = body.length();
                    // The send time is recorded before the upload, so later events within the hour
                    // only buffer, whatever the upload's outcome.
                    ratioStore.setLastSendTime(eventName, currentTime);
                    uploader.upload(eventName, array.toString(), new SamplingCallback() {
                        @Override
                        public void onSuccess(SamplingConfig config) {
                            try {
                                eventSink.remove(eventName);
                                // Each rule returned by the server overwrites the stored ratio for
                                // its type, and later shouldDrop checks use it.
                                if (config != null && config.samplingRatios != null) {
                                    Iterator iterator = config.samplingRatios.iterator();
                                    while (iterator.hasNext()) {
                                        SamplingConfig.SamplingRule rule = (SamplingConfig.SamplingRule) iterator.next();
                                        ratioStore.setRatio(rule.type, rule.ratio);
                                    }
                                }
                                ISamplingListener listener = SamplingManager.getInstance().getListener();
                                if (listener != null) {
                                    listener.onSampleSent(eventName, count, size);
                                }
                            } catch (Throwable e) {
                            }
                        }

                        @Override
                        public void onError(String type, int status, int errorCode) {
                            try {
                                // Failed bodies of 1,048,576 characters or more are discarded.
                                // Smaller ones stay buffered and go out, together with newer
                                // events, in the next window.
                                if (size >= 1024 * 1024) {
                                    eventSink.remove(eventName);
                                    ISamplingListener listener = SamplingManager.getInstance().getListener();
                                    if (listener != null) {
                                        listener.onSampleDiscard(eventName, count, size);
                                    }
                                }
                            } catch (Throwable e) {
                            }
                        }
                    });
                }
            }
            return null;
        }
    }

    public static class Builder {
        SamplingStore ratioStore;
        EventStore2 eventSink;
        SamplingUploader uploader;
        /**
         * There is no setter for clock, so built reporters always use SystemTimeSource.
         */
        TimeSource clock = new SystemTimeSource();

        public Builder() {
        }

        public SamplingReporter.Builder setRatioStore(SamplingStore ratioStore) {
            this.ratioStore = ratioStore;
            return this;
        }

        public SamplingReporter.Builder setEventSink(EventStore2 eventSink) {
            this.eventSink = eventSink;
            return this;
        }

        public SamplingReporter.Builder setUploader(SamplingUploader uploader) {
            this.uploader = uploader;
            return this;
        }

        /**
         * Copies fields as set, with no checks; an unset store or uploader stays null in the
         * reporter.
         */
        public SamplingReporter build() {
            SamplingReporter reporter = new SamplingReporter();
            reporter.ratioStore = this.ratioStore;
            reporter.eventSink = this.eventSink;
            reporter.uploader = this.uploader;
            reporter.clock = this.clock;
            return reporter;
        }
    }
}
