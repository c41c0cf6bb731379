/*
 * Process-wide singleton that forwards numbered events to a single static EventSink3. setSink must
 * run before any trackEvent method; otherwise the method throws NullPointerException before
 * touching the map. Each trackEvent method adds the given code to the caller's map under a decoded
 * key, then passes the same map to the sink under a decoded event name.
 */
package to.jp.df.download;

import androidx.annotation.NonNull;

import java.util.Map;

public class EventTracker2 {

    /**
     * volatile makes the instance written inside the lock visible to threads that pass the first
     * unlocked null check.
     */
    private static volatile EventTracker2 instance = null;
    /**
     * Static and public, so the sink is shared by the whole process and can also be replaced
     * directly, bypassing setSink.
     */
    public static EventSink3 sink;
    private static final Object LOCK = new Object();

    private EventTracker2() {
    }

    /**
     * Double-checked locking: only the first caller creates the instance; later calls return it
     * without taking the lock.
     */
    public static EventTracker2 getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new EventTracker2();
                }
            }
        }
        return instance;
    }

    public void setSink(@NonNull EventSink3 eventSink) {
        sink = eventSink;
    }

    /**
     * The caller's map is modified in place, so it must be mutable; an immutable map makes put
     * throw before anything is sent.
     */
    public void trackEvent1(int code, @NonNull Map<String, Object> par) {
        if (null == sink) {
            throw new NullPointerException(StringDecoder.decode(""));
        }
        par.put(StringDecoder.decode(""), code);
        sink.send(StringDecoder.decode(""), par);
    }

    /**
     * Follows the same three steps as trackEvent1: check the sink, add the code, send.
     */
    public void trackEvent2(int code, @NonNull Map<String, Object> par) {
        if (null == sink) {
            throw new NullPointerException(StringDecoder.decode(""));
        }
        par.put(StringDecoder.decode(""), code);
        sink.send(StringDecoder.decode(""), par);
    }

    public void trackEvent3(int code, @NonNull Map<String, Object> par) {
        if (null == sink) {
            throw new NullPointerException(StringDecoder.decode(""));
        }
        par.put(StringDecoder.decode(""), code);
        sink.send(StringDecoder.decode(""), par);
    }

    public void trackEvent4(int code, @NonNull Map<String, Object> par) {
        if (null == sink) {
            throw new NullPointerException(StringDecoder.decode(""));
        }
        par.put(StringDecoder.decode(""), code);
        sink.send(StringDecoder.decode(""), par);
    }

    public void trackEvent5(int code, @NonNull Map<String, Object> par) {
        if (null == sink) {
            throw new NullPointerException(StringDecoder.decode(""));
        }
        par.put(StringDecoder.decode(""), code);
        sink.send(StringDecoder.decode(""), par);
    }

}
