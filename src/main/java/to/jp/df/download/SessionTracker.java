/*
 * Splits a stream of event records into sessions: processEvent decides per event whether to start
 * a new session, adds the event and any new session record to the caller's list, and stamps the
 * event with the app key, current pageId and a sequence number. Page start and close records drive
 * foreground tracking through lastActiveTime and lastStopTime, which buildStatsBundle uses to
 * report time in the foreground. A per-day session count is persisted through ConfigManager2, and
 * the sequence counter is static, so all instances share it.
 */
package to.jp.df.download;

import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.embedapplog.AppLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.UUID;

public class SessionTracker {

    /**
     * Reset from config on every session start and bumped by nextSequence.
     */
    private static long eventCounter;
    private static BootEvent cachedBootEvent;

    private long lastActiveTime;
    private long lastStopTime;
    /**
     * -1 means no session yet; a boot event keeps it at -1, so the next event starts a session
     * again.
     */
    private long lastEventTimestamp = -1;

    private EventRecord3 currentSession;
    private PageRecord lastPauseEvent;
    private PageRecord lastResumeEvent;

    String pageId;

    private int eventIndex;
    private int dailySessionCount;
    private String dayKey;

    private volatile boolean newSession;

    private final AppInfoProvider5 appInfo;
    private final ConfigManager2 config;

    SessionTracker(AppInfoProvider5 appInfo, ConfigManager2 config) {
        this.appInfo = appInfo;
        this.config = config;
    }

    synchronized EventRecord3 getCurrentSession() {
        return currentSession;
    }

    synchronized Bundle buildStatsBundle(long now, long extraDelay) {
        Bundle bundle = null;

        if (config.isPlayEnable() && isInForeground() && now - lastActiveTime > extraDelay) {
            bundle = new Bundle();
            bundle.putInt(StringDecoder.decode(""), dailySessionCount);
            bundle.putInt(StringDecoder.decode(""), ++eventIndex);
            // Example: lastActiveTime 10000 and now 25500 give 15 whole seconds; lastActiveTime
            // then moves to now, so the next bundle counts from here.
            bundle.putLong(StringDecoder.decode(""), (now - lastActiveTime) / 1000);
            bundle.putString(StringDecoder.decode(""), DataRecord.formatTime(lastEventTimestamp));
            lastActiveTime = now;
        }

        return bundle;
    }

    public boolean isNewSession() {
        return newSession;
    }

    /**
     * True only after a session started by a page start and before a page close sets lastStopTime.
     */
    boolean isInForeground() {
        return isNewSession() && 0 == lastStopTime;
    }

    private synchronized void startSession(DataRecord event, ArrayList<DataRecord> events, boolean needLastPageId) {
        // Boot events start a session without a timestamp, so no session record is created and
        // lastEventTimestamp stays -1.
        long timestamp = (event instanceof BootEvent) ? -1 : event.timestamp;
        pageId = UUID.randomUUID().toString();
        eventCounter = config.getDefaultTimeout();

        lastEventTimestamp = timestamp;
        newSession = needLastPageId;
        lastStopTime = 0;

        if (Logger6.debugEnabled) {
            Logger6.debug(StringDecoder.decode("") + pageId + StringDecoder.decode("") + needLastPageId + StringDecoder.decode("") + event, null);
        }

        // Count sessions per day.
        if (needLastPageId) {
            Calendar calendar = Calendar.getInstance();
            // Calendar.MONTH is zero-based and the three parts are joined without separators; the
            // key is only compared for equality.
            String dayKey = "" + calendar.get(Calendar.YEAR) + calendar.get(Calendar.MONTH) + calendar.get(Calendar.DAY_OF_MONTH);

            // On first use the stored key and count are loaded from config, so the count carries
            // over process restarts.
            if (TextUtils.isEmpty(this.dayKey)) {
                this.dayKey = config.getStoredId();
                dailySessionCount = config.getStoredType();
            }

            // A new day resets the count to 1 and the same day increments it; the result is saved
            // back each time.
            if (!dayKey.equals(this.dayKey)) {
                this.dayKey = dayKey;
                dailySessionCount = 1;
            } else {
                ++dailySessionCount;
            }

            config.saveId(dayKey, dailySessionCount);
            eventIndex = 0;
        }

        // Create a new session record.
        if (-1 != timestamp) {
            // Only timestamped events create a session record; it takes its own sequence number
            // and becomes currentSession.
            EventRecord3 record = new EventRecord3();
            record.pageId = pageId;
            record.sequence = nextSequence(config);
            record.timestamp = lastEventTimestamp;
            record.eventName = appInfo.getAppName();
            record.state = appInfo.getAppState();

            if (config.isCacheReady()) {
                record.abVersion = AppLog.getAbConfigVersion();
                record.abSdkVersion = AppLog.getAbSDKVersion();
            }

            events.add(record);

            currentSession = record;

            if (Logger6.debugEnabled) {
                Logger6.debug(StringDecoder.decode("") + record.sessionId + StringDecoder.decode("") + needLastPageId, null);
            }
        }
    }

    public static boolean isStartEvent(DataRecord event) {
        boolean useful = false;

        if (event instanceof PageRecord) {
            PageRecord pageEvent = (PageRecord) event;
            useful = pageEvent.isUnfinished();
        }

        return useful;
    }

    /**
     * Adds the event to the output, starting a new session when needed.
     *
     * @return whether a new session was started.
     */
    boolean processEvent(DataRecord event, ArrayList<DataRecord> out) {
        boolean isPageEvent = event instanceof PageRecord;
        boolean shouldStartFresh = isStartEvent(event);
        boolean startedNewSession;

        // No session yet.
        if (-1 == lastEventTimestamp) {
            // The branches are tried in order and the first match wins; only a page start marks
            // the new session as new, which isInForeground needs.
            startSession(event, out, shouldStartFresh);
            startedNewSession = true;
        }

        // A page starts while the current session is not a new one.
        else if (!newSession && shouldStartFresh) {
            startSession(event, out, true);
            startedNewSession = true;
        }

        // Stopped for longer than the interval.
        else if (0 != lastStopTime && event.timestamp > lastStopTime + config.getRetryIntervalMs()) {
            // Example: stopped at 100000 with a 30000 ms interval, an event at 130001 starts a new
            // session, one at 130000 does not.
            startSession(event, out, shouldStartFresh);
            startedNewSession = true;
        }

        // Event is more than two hours older than the session start.
        else if (lastEventTimestamp > event.timestamp + 1000 * 60 * 60 * 2) {
            // Two hours is 7,200,000 ms: with the session at 10,000,000, an event at 2,700,000
            // starts a new session, one at 2,800,000 does not.
            startSession(event, out, shouldStartFresh);
            startedNewSession = true;
        } else {
            startedNewSession = false;
        }

        if (isPageEvent) {
            PageRecord pageEvent = (PageRecord) event;

            // Start.
            if (pageEvent.isUnfinished()) {
                lastActiveTime = event.timestamp;
                lastStopTime = 0;

                out.add(event);

                // Fill an empty title from a page that stopped less than 500 ms before.
                if (TextUtils.isEmpty(pageEvent.title)) {
                    // Gaps are measured from the end of the earlier page, timestamp plus duration:
                    // a pause at 1000 lasting 300 ends at 1300, so a start at 1700 (gap 400) takes
                    // its url as title. lastPauseEvent is tried before lastResumeEvent.
                    if (null != lastPauseEvent && pageEvent.timestamp - lastPauseEvent.timestamp - lastPauseEvent.duration < 500) {
                        pageEvent.title = lastPauseEvent.url;
                    } else if (null != lastResumeEvent && pageEvent.timestamp - lastResumeEvent.timestamp - lastResumeEvent.duration < 500) {
                        pageEvent.title = lastResumeEvent.url;
                    }
                }
            }

            // Close.
            else {
                // Built before lastActiveTime is cleared, since it measures time from the page
                // start up to this close.
                Bundle statsBundle = buildStatsBundle(event.timestamp, 0);

                if (null != statsBundle) {
                    AppLog.onEventV3(StringDecoder.decode(""), statsBundle);
                }

                lastActiveTime = 0;
                lastStopTime = pageEvent.timestamp;
                out.add(event);

                // Local closes are kept as lastResumeEvent; any other close becomes lastPauseEvent
                // and clears lastResumeEvent, so a later title fill cannot use an older local
                // page.
                if (pageEvent.isLocal()) {
                    lastResumeEvent = pageEvent;
                } else {
                    lastPauseEvent = pageEvent;
                    lastResumeEvent = null;
                }
            }
        } else if (!(event instanceof BootEvent)) {
            // Events that are not page records are added unless they are boot events, which still
            // get headers below.
            out.add(event);
        }

        // Headers are stamped after any session start so the event carries the new pageId; each
        // call consumes a sequence number.
        attachHeaders(event);

        return startedNewSession;
    }

    public void attachHeaders(DataRecord event) {
        if (null != event) {
            event.key = appInfo.getAppKey();
            event.pageId = pageId;
            event.sequence = nextSequence(config);

            if (config.isCacheReady()) {
                event.abVersion = AppLog.getAbConfigVersion();
                event.abSdkVersion = AppLog.getAbSDKVersion();
            }
        }
    }

    public static long nextSequence(ConfigManager2 config) {
        ++eventCounter;

        // Update preference info.
        if (0 == eventCounter % 1000) {
            // When the counter reaches a multiple of 1000, config receives the counter plus 1000,
            // e.g. 1000 stores 2000.
            config.setTimestamp(eventCounter + 1000);
        }

        return eventCounter;
    }

    static BootEvent getBootEvent() {
        if (null == cachedBootEvent) {
            cachedBootEvent = new BootEvent();
        }

        // The same instance is returned on every call with only its timestamp refreshed, so
        // earlier holders see the change.
        cachedBootEvent.timestamp = System.currentTimeMillis();
        return cachedBootEvent;
    }

    static class BootEvent extends PageEvent {

        private BootEvent() {
            super();
        }

    }

}
