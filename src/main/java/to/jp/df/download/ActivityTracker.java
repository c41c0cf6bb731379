/*
 * Builds a timeline of Activity lifecycle events as JSON records and hands it to an
 * AnalyticsAppInfo as one statistic. Each callback appends a record with the activity class name,
 * its hashCode, an action label and two offsets from construction. One offset is measured by wall
 * clock and the other by elapsedRealtime. reportRecords sends the construction time and the whole
 * JSON array in a map, and does nothing when no AnalyticsAppInfo was given.
 */
package to.jp.df.download;

import android.app.Activity;
import android.os.SystemClock;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ActivityTracker {

    private static final String TAG = "";

    /**
     * Starts at -1 and is incremented after each resume record, so it is 0 after the first resume.
     */
    private int pageIndex = -1;
    private long startTime;
    private long startElapsed;
    private JSONArray records;
    private AnalyticsAppInfo statsProvider;

    ActivityTracker(AnalyticsAppInfo statsProvider) {
        // Both clocks are read together so every record can carry a wall-clock offset and a
        // monotonic offset that ignores clock changes.
        startTime = System.currentTimeMillis();
        startElapsed = SystemClock.elapsedRealtime();
        records = new JSONArray();
        this.statsProvider = statsProvider;
    }

    void onActivityResumed(Activity activity) {
        recordActivity(StringCodec.decode(""), activity);
        pageIndex++;
    }

    void onActivityPaused(Activity activity) {
        recordActivity(StringCodec.decode(""), activity);
    }

    void onActivityStopped(Activity activity) {
        recordActivity(StringCodec.decode(""), activity);
    }

    void onActivityDestroyed(Activity activity) {
        recordActivity(StringCodec.decode(""), activity);
    }

    void reportRecords() {
        if (statsProvider != null) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put(StringCodec.decode(""), startTime);
            // getStartTime returns the same startTime as a String, so the map holds it both as a
            // long and as text.
            map.put(StringCodec.decode(""), getStartTime());
            map.put(StringCodec.decode(""), records.toString());
            statsProvider.onStatisticRecord(StringCodec.decode(""), StringCodec.decode(""), map);
        }
    }

    String getStartTime() {
        return String.valueOf(startTime);
    }

    private void recordActivity(String action, Activity activity) {
        // Both offsets count from construction. Example: a record made 2,500 ms after the tracker
        // was built gets 2500 in both fields unless the wall clock was changed in between.
        ActivityRecord record = new ActivityRecord(activity.getClass().getName(), activity.hashCode(), action, System.currentTimeMillis() - startTime, SystemClock.elapsedRealtime() - startElapsed);
        // A JSONException drops only that record; the array and later records are unaffected.
        try {
            records.put(record.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Value holder for one event; toJson writes its five fields under keys from StringCodec.
     */
    static class ActivityRecord {
        private String activityName;
        private int activityHash;
        private String action;
        private long timeSinceStart;
        private long timeSinceResume;

        private ActivityRecord(String activityName, int activityHash, String action, long timeSinceStart, long timeSinceResume) {
            this.activityName = activityName;
            this.activityHash = activityHash;
            this.action = action;
            this.timeSinceStart = timeSinceStart;
            this.timeSinceResume = timeSinceResume;
        }

        private JSONObject toJson() throws JSONException {
            JSONObject object = new JSONObject();
            object.put(StringCodec.decode(""), activityName);
            object.put(StringCodec.decode(""), activityHash);
            object.put(StringCodec.decode(""), action);
            object.put(StringCodec.decode(""), timeSinceStart);
            object.put(StringCodec.decode(""), timeSinceResume);
            return object;
        }
    }
}
