/*
 * Singleton hub that batches analytics records on a worker thread. init builds the store and
 * session tracker, starts the worker thread and posts message 1. Message 1 retries every second
 * until the data store is ready; in the main process it then starts a task thread whose message 2
 * schedules the periodic timers. addEvent and addRawEvents fill a shared pending list, and
 * messages 4 and 5 run processEvents. processEvents broadcasts records to the main process,
 * persists them through the session tracker and EventStore, or keeps them pending. Message 6
 * reschedules a RetryTimer, and message 7 queues a boot event.
 */
package to.jp.df.download;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.bytedance.embedapplog.AppLog;
import com.bytedance.embedapplog.collector.Collector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class EventDispatcher implements Handler.Callback, Comparator<DataRecord> {
    private static EventDispatcher instance;
    /**
     * Guarded by synchronizing on the list itself, because addEvent runs on caller threads while
     * processEvents runs on the worker thread.
     */
    private final ArrayList<DataRecord> pendingEvents = new ArrayList<DataRecord>(32);
    public Application application;
    /**
     * Set by startActiveSession, so processEvents triggers automatic activation at most once.
     */
    private boolean started;
    private Handler workerHandler;
    /**
     * Null until message 1 finds a ready store in the main process; every user of it either checks
     * for null or runs only after message 2.
     */
    private Handler taskHandler;
    private AppInfoProvider5 dataStore;
    private ConfigManager2 config;
    private EventStore eventSender;
    private SessionTracker sessionManager;
    private AbConfigTask abConfigTask;

    @Override
    public int compare(DataRecord first, DataRecord second) {
        return compareEvents(first, second);
    }

    private EventDispatcher() {
    }

    public static void flushEvents() {
        if (instance != null) {
            // Message 4 processes the pending records on the worker thread.
            instance.workerHandler.sendEmptyMessage(4);
        }
    }

    public static EventDispatcher getInstance() {
        if (instance == null) {
            synchronized (EventDispatcher.class) {
                if (instance == null) {
                    instance = new EventDispatcher();
                }
            }
        }

        return instance;
    }

    public static String getAppKey() {
        return getSessionManager().pageId;
    }

    public static SessionTracker getSessionManager() {
        if (instance != null) {
            return instance.sessionManager;
        } else {
            Logger6.logException(null);
            return null;
        }
    }

    public void init(Application context, ConfigManager2 config, AppInfoProvider5 store, ActivityTracker5 activityTracker) {
        this.application = context;
        this.eventSender = new EventStore(this.application, store, config);
        this.config = config;
        this.dataStore = store;
        this.sessionManager = new SessionTracker(this.dataStore, this.config);
        this.application.registerActivityLifecycleCallbacks(activityTracker);
        HandlerThread thread = new HandlerThread(StringDecoder.decode(""));
        thread.start();
        // The handler is created and message 1 posted only after every field above is assigned,
        // because the worker thread reads them.
        this.workerHandler = new Handler(thread.getLooper(), this);
        this.workerHandler.sendEmptyMessage(1);
        // A nonzero stored int enables the day counter.
        boolean enableDayCounter = config.getStoredInt() != 0;
        DayCounter.setEnabled(enableDayCounter);
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 1:
                Logger6.verboseEnabled = this.config.isBoolFlagSet();
                if (this.dataStore.isReady()) {
                    if (this.config.isMainProcess()) {
                        HandlerThread thread = new HandlerThread(StringDecoder.decode(""));
                        thread.start();
                        this.taskHandler = new Handler(thread.getLooper(), this);
                        this.taskHandler.sendEmptyMessage(2);
                        // Records queued before the task thread existed are processed one second
                        // later.
                        if (this.pendingEvents.size() > 0) {
                            this.workerHandler.removeMessages(4);
                            this.workerHandler.sendEmptyMessageDelayed(4, 1000L);
                        }

                        Logger6.info(StringDecoder.decode(""), null);
                    }
                } else {
                    // Removing first keeps only one readiness retry queued.
                    this.workerHandler.removeMessages(1);
                    this.workerHandler.sendEmptyMessageDelayed(1, 1000L);
                }

                // Runs in every branch, so records cached before the instance existed are re-added
                // through addEvent.
                EventCache.flushCache();
                break;
            case 2:
                ArrayList<RetryTimer> tasks = new ArrayList<>(4);
                tasks.add(new RegisterTask(this.application, this.dataStore, this.sessionManager));
                tasks.add(new RemoteConfigTask(this.application, this.dataStore, this.config));
                tasks.add(new EventFlushTask(this.application, this.dataStore, this.eventSender));
                tasks.add(new EventUploadTask(this.application, this.eventSender, this.config, this.dataStore));

                for (RetryTimer task : tasks) {
                    long delay = task.getDelayMillis();
                    // A timer whose delay is 864000000 ms (ten days) or more is not scheduled at
                    // all.
                    if (delay < 864000000L) {
                        // The message is only built by workerHandler; sending it through
                        // taskHandler makes taskHandler its target, so message 6 runs on the task
                        // thread.
                        this.taskHandler.sendMessageDelayed(this.workerHandler.obtainMessage(6, task), delay);
                    }
                }

                this.scheduleTasks();
                break;
            case 4:
                this.processEvents(null);
                break;
            case 5:
                this.processEvents((String[])message.obj);
                break;
            case 6:
                RetryTimer pendingTask = (RetryTimer)message.obj;
                // A timer marked done is dropped. Otherwise it is re-posted with its own next
                // delay, and the AB config task is rechecked.
                if (!pendingTask.isDone()) {
                    long nextDelay = pendingTask.getDelayMillis();
                    if (nextDelay < 864000000L) {
                        this.taskHandler.sendMessageDelayed(this.workerHandler.obtainMessage(6, pendingTask), nextDelay);
                    }

                    this.scheduleTasks();
                }
                break;
            case 7:
                synchronized (this.pendingEvents) {
                    // Queued when a batch ended on a page record that was not a start, after the
                    // configured retry interval.
                    this.pendingEvents.add(SessionTracker.getBootEvent());
                }

                this.processEvents(null);
                break;
            default:
                Logger6.logException(null);
        }

        return true;
    }

    /**
     * Runs only on the task thread from messages 2 and 6. When the config cache is ready, it
     * creates the AB config task once and posts it immediately. When the cache is not ready, it
     * marks the existing task done so its next message 6 drops it. It then clears the field, so a
     * later ready state creates a fresh task.
     */
    private void scheduleTasks() {
        if (this.config.isCacheReady()) {
            if (this.abConfigTask == null) {
                this.abConfigTask = new AbConfigTask(this.application, this.dataStore, this.config);
                this.taskHandler.obtainMessage(6, this.abConfigTask).sendToTarget();
            }
        } else if (this.abConfigTask != null) {
            this.abConfigTask.markDone();
            this.abConfigTask = null;
        }

    }

    public boolean startActiveSession() {
        // Set even when the task thread is missing and nothing is posted.
        this.started = true;
        ActiveTask activeTask = new ActiveTask(this.application, this.dataStore);
        if (this.taskHandler != null) {
            this.taskHandler.obtainMessage(6, activeTask).sendToTarget();
            return true;
        } else {
            return false;
        }
    }

    private void processEvents(String[] jsonEvents) {
        ArrayList<DataRecord> events;
        synchronized (this.pendingEvents) {
            // Clone and clear under the lock, so records added during processing go into the
            // now-empty list.
            events = (ArrayList<DataRecord>)this.pendingEvents.clone();
            this.pendingEvents.clear();
        }

        if (jsonEvents != null) {
            events.ensureCapacity(events.size() + jsonEvents.length);
            for (String eventJson : jsonEvents) {
                DataRecord record = DataRecord.fromJson(eventJson);
                events.add(record);
            }
        }

        // The config's answer decides whether this batch is persisted now or kept pending.
        boolean isCacheReady = this.config.checkEvents(events);
        if (events.size() > 0) {
            if (!this.config.isMainProcess()) {
                // Other processes hand their events to the main process
                Intent intent = new Intent(this.application, Collector.class);
                int totalLength = 0;
                String[] eventStrings = new String[events.size()];

                for (int i = 0; i < eventStrings.length; ++i) {
                    eventStrings[i] = events.get(i).toJson().toString();
                    totalLength += eventStrings[i].length();
                }

                // Only logged; at 307200 characters or more the broadcast is still attempted.
                if (totalLength >= 307200) {
                    Logger6.logException(null);
                }

                intent.putExtra(StringDecoder.decode(""), eventStrings);

                try {
                    this.application.sendBroadcast(intent);
                } catch (Exception e) {
                    Logger6.logException(e);
                }

                // In another process the records are never persisted locally.
                return;
            }

            // Persist when the config allows it or the batch exceeds 100 records. Example: 40
            // records and checkEvents false go back into pendingEvents to wait for a later pass.
            if (isCacheReady || events.size() > 100) {
                ArrayList<DataRecord> persistentEvents;
                boolean isStart = false;
                boolean isEnd = false;

                // Sorted by timestamp through compare, so the session tracker sees records in time
                // order.
                Collections.sort(events, this);
                persistentEvents = new ArrayList<>(events.size());

                for (DataRecord record : events) {
                    // processEvent fills persistentEvents with what should be stored; a true
                    // result triggers notifyUpdate.
                    boolean isInForeground = this.sessionManager.processEvent(record, persistentEvents);
                    if (isInForeground) {
                        this.notifyUpdate();
                    }

                    if (record instanceof PageRecord) {
                        // Each PageRecord overwrites isStart, so only the last one in the batch
                        // decides.
                        isStart = SessionTracker.isStartEvent(record);
                        isEnd = true;
                    }
                }

                if (isEnd) {
                    // A trailing start cancels the pending boot event; a trailing end schedules
                    // one after the configured interval.
                    if (isStart) {
                        this.workerHandler.removeMessages(7);
                    } else {
                        this.workerHandler.sendEmptyMessageDelayed(7, this.config.getRetryIntervalMs());
                    }
                }

                this.eventSender.insertRecords(persistentEvents);
                // Automatic activation happens once, after a new session, only when the task
                // thread exists and auto-activation is on.
                if (!this.started && this.sessionManager.isNewSession() && this.taskHandler != null && AppLog.getAutoActiveState()) {
                    this.startActiveSession();
                }
            } else {
                synchronized (this.pendingEvents) {
                    this.pendingEvents.addAll(events);
                }
            }
        }
    }

    /**
     * Posts a fresh RetryAbConfigTask and ConditionalEventUploadTask as immediate message 6 on the
     * task thread; does nothing before that thread exists.
     */
    private void notifyUpdate() {
        if (Logger6.debugEnabled) {
            Logger6.debug(StringDecoder.decode("") + this.sessionManager.pageId + StringDecoder.decode("") + this.sessionManager.isNewSession(), null);
        }

        if (this.taskHandler != null) {
            this.taskHandler.sendMessage(this.workerHandler.obtainMessage(6, new RetryAbConfigTask(this.application, this.dataStore, this.eventSender)));
            this.taskHandler.sendMessage(this.workerHandler.obtainMessage(6, new ConditionalEventUploadTask(this.application, this.eventSender, this.config, this.dataStore)));
        }

    }

    public static void addEvent(DataRecord event) {
        if (instance == null) {
            Logger6.warn(StringDecoder.decode(""), null);
            // Before the instance exists, records wait in EventCache until message 1 flushes it.
            EventCache.cacheEvent(event);
        } else {
            // A zero timestamp is only logged; the record is still queued.
            if (event.timestamp == 0L) {
                Logger6.logException(null);
            }

            if (event instanceof ActionRecord) {
                ActionRecord actionRecord = (ActionRecord)event;
                // Each ActionRecord is stamped with the same stored int that enables the day
                // counter.
                actionRecord.successRate = instance.config.getStoredInt();
            }

            int size;
            synchronized (instance.pendingEvents) {
                size = instance.pendingEvents.size();
                instance.pendingEvents.add(event);
            }

            // The size before adding decides the flush timer. The first record sets it to 500 ms,
            // and every tenth record (size 10, 20, …) resets it to 250 ms. Example: records 2 to
            // 10 leave the timer as it is.
            if (size % 10 == 0 && instance.workerHandler != null) {
                instance.workerHandler.removeMessages(4);
                instance.workerHandler.sendEmptyMessageDelayed(4, size == 0 ? 500L : 250L);
            }

        }
    }

    public static void addRawEvents(String[] rawEvents) {
        if (instance == null) {
            Logger6.logException(new RuntimeException(StringDecoder.decode("")));
        } else {
            // Cancels any delayed flush, because message 5 processes the pending list together
            // with the raw records right away.
            instance.workerHandler.removeMessages(4);
            instance.workerHandler.obtainMessage(5, rawEvents).sendToTarget();
        }
    }

    public int compareEvents(DataRecord first, DataRecord second) {
        // The long difference is reduced to its sign instead of being cast to int. Example:
        // timestamps 5 and 3 give diff 2 and result 1.
        long diff = first.timestamp - second.timestamp;
        if (diff < 0L) {
            return -1;
        } else {
            return diff > 0L ? 1 : 0;
        }
    }
}
