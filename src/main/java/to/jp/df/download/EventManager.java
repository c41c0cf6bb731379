package to.jp.df.download;

import android.os.RemoteException;
import android.text.TextUtils;

import com.daltedex.lamech.common.log.TLog;
import com.daltedex.lamech.push.model.LamechEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The push service's state (push process): the messages pulled and not yet consumed, which of them the app
 * already has, and what the device subscribed to (tags), tracked (events) and set (properties) for targeting;
 * the pull request carries the latter. New messages go to the app over the binder the app registered
 * (PushManager4's IPushService); those the app could not take yet go on the next flush.
 */
public class EventManager {
    private static final String TAG = "EventManager";
    private static final EventManager INSTANCE = new EventManager();

    private final Map<String, LamechEvent> events = new LinkedHashMap<>();
    private final Set<String> delivered = new HashSet<>();
    private final Map<String, String> subscriptions = new LinkedHashMap<>();
    private final Map<String, Integer> trackedEvents = new LinkedHashMap<>();
    private final Map<String, String> properties = new LinkedHashMap<>();
    private boolean loaded;

    private EventManager() {
    }

    public static EventManager getInstance() {
        return INSTANCE;
    }

    /** Keeps new messages and hands them to the app. */
    public void saveEvents(LamechEvent[] newEvents) {
        if (newEvents == null) {
            return;
        }
        List<LamechEvent> fresh = new ArrayList<>();
        synchronized (this) {
            load();
            for (LamechEvent event : newEvents) {
                if (event == null || TextUtils.isEmpty(event.ffe()) || events.containsKey(event.ffe())) {
                    continue;
                }
                events.put(event.ffe(), event);
                fresh.add(event);
            }
        }
        if (fresh.isEmpty()) {
            return;
        }
        EventDatabase.getInstance().saveEvents(fresh.toArray(new LamechEvent[0]));
        deliver(fresh);
    }

    /** Hands the app every kept message it does not have yet. */
    public void flushEvents() {
        List<LamechEvent> pending = new ArrayList<>();
        synchronized (this) {
            load();
            for (LamechEvent event : events.values()) {
                if (!delivered.contains(event.ffe())) {
                    pending.add(event);
                }
            }
        }
        deliver(pending);
    }

    /** The kept messages. */
    public synchronized List<LamechEvent> getEvents() {
        load();
        return new ArrayList<>(events.values());
    }

    /** Subscribes the device to a tag (with its data); the callback hears whether it was taken. */
    public void subscribeEvent(String tag, String data, IRemoteService2 callback) {
        boolean taken = !TextUtils.isEmpty(tag);
        if (taken) {
            synchronized (this) {
                subscriptions.put(tag, data);
            }
        }
        if (callback != null) {
            try {
                if (taken) {
                    callback.runTask();
                } else {
                    callback.cancelTask();
                }
            } catch (RemoteException e) {
                TLog.ffa(TAG, String.valueOf(e));
            }
        }
    }

    public synchronized void unsubscribeEvent(String tag) {
        subscriptions.remove(tag);
    }

    /** Counts an event of the user, for targeting. */
    public synchronized void trackEvent(String event) {
        if (TextUtils.isEmpty(event)) {
            return;
        }
        Integer count = trackedEvents.get(event);
        trackedEvents.put(event, count == null ? 1 : count + 1);
    }

    /** Drops a kept message (consumed). */
    public void removeEvent(String uid) {
        synchronized (this) {
            load();
            events.remove(uid);
            delivered.remove(uid);
        }
        EventDatabase.getInstance().deleteEvent(uid);
    }

    public synchronized void setProperty(String name, String value) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        if (value == null) {
            properties.remove(name);
        } else {
            properties.put(name, value);
        }
    }

    /** The subscribed tags and their data. */
    public synchronized Map<String, String> getSubscriptions() {
        return new LinkedHashMap<>(subscriptions);
    }

    /** The tracked events and their counts. */
    public synchronized Map<String, Integer> getTrackedEvents() {
        return new HashMap<>(trackedEvents);
    }

    public synchronized Map<String, String> getProperties() {
        return new HashMap<>(properties);
    }

    private void load() {
        if (loaded || PushDispatcher2.getInstance().getContext() == null) {
            return;
        }
        loaded = true;
        for (LamechEvent event : EventDatabase.getInstance().loadEvents()) {
            if (event != null && !TextUtils.isEmpty(event.ffe()) && !events.containsKey(event.ffe())) {
                events.put(event.ffe(), event);
            }
        }
    }

    private void deliver(List<LamechEvent> pending) {
        IPushService service = PushManager4.getInstance().getService();
        if (service == null) {
            return;
        }
        for (LamechEvent event : pending) {
            try {
                if (service.sendEvent(event, false)) {
                    synchronized (this) {
                        delivered.add(event.ffe());
                    }
                }
            } catch (RemoteException e) {
                TLog.ffa(TAG, String.valueOf(e));
                return;
            }
        }
    }
}
