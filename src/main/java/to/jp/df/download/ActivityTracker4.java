/*
 * Records Android activity lifecycle events for the whole process and turns them into JSON for
 * crash reports. The constructor registers one callbacks object on the Application. Each callback
 * overwrites the matching latest activity name and wall-clock time. Creations and destructions are
 * also kept in paired lists, and a destroyed activity's entry moves from the created lists to the
 * destroyed ones. toJson reads this shared state back as five latest-event entries plus the two
 * lists, while getRecentTasks asks ActivityManager directly for up to five running tasks.
 */
package to.jp.df.download;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityTracker4 {
    private Context context;
    private Application application;
    private String lastCreatedActivity;
    private String lastStartedActivity;
    private String lastResumedActivity;
    private String lastPausedActivity;
    private String lastStoppedActivity;
    private long lastCreatedTime;
    private long lastStartedTime;
    private long lastResumedTime;
    private long lastPausedTime;
    private long lastStoppedTime;
    private int resumedCount;
    /**
     * activityNames and activityCreateTimes are parallel lists: index i of one pairs with index i
     * of the other, so every add and remove must touch both at the same position.
     */
    private List<String> activityNames = new ArrayList<>();
    private List<Long> activityCreateTimes = new ArrayList<>();
    /**
     * Destroyed names and times pair up by index in the same way, and these two lists are only
     * ever appended to.
     */
    private List<String> destroyedActivityNames = new ArrayList<>();
    private List<Long> destroyedTimes = new ArrayList<>();

    ActivityTracker4(@NonNull Context context) {
        this.context = context;
        // Only an Application can register process-wide activity callbacks, so any other Context
        // leaves application null and nothing is tracked, though getRecentTasks still works
        // through the context.
        if (this.context instanceof Application) {
            this.application = (Application) context;
        }
        registerLifecycle();
    }

    private void registerLifecycle() {
        // Activity lifecycle callbacks arrived in API 14, so older devices skip registration and
        // every field keeps its default: null names and zero times.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return;
        }
        if (application != null) {
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks =
            new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    // Names are fully qualified class names, so a class Main in package a.b is
                    // recorded as "a.b.Main".
                    lastCreatedActivity = activity.getClass().getName();
                    lastCreatedTime = System.currentTimeMillis();
                    activityNames.add(lastCreatedActivity);
                    activityCreateTimes.add(lastCreatedTime);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    lastStartedActivity = activity.getClass().getName();
                    lastStartedTime = System.currentTimeMillis();
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    lastResumedActivity = activity.getClass().getName();
                    lastResumedTime = System.currentTimeMillis();
                    // Goes up on each resume and down on each pause, so one activity that resumes
                    // and then pauses leaves it back at 0.
                    resumedCount++;
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    lastPausedActivity = activity.getClass().getName();
                    lastPausedTime = System.currentTimeMillis();
                    resumedCount--;
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    lastStoppedActivity = activity.getClass().getName();
                    lastStoppedTime = System.currentTimeMillis();
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    String curActivityName = activity.getClass().getName();
                    // indexOf finds the first entry with this class name, so with two live
                    // instances of one class the older creation entry is removed, whichever
                    // instance is being destroyed.
                    int curIndex = activityNames.indexOf(curActivityName);
                    if (curIndex > -1 && curIndex < activityNames.size()) {
                        activityNames.remove(curIndex);
                        activityCreateTimes.remove(curIndex);
                    }
                    // The destroyed entry is appended even when no matching created entry was
                    // found.
                    destroyedActivityNames.add(curActivityName);
                    destroyedTimes.add(System.currentTimeMillis());
                }
            };

    /**
     * Pairs each still-created activity with its creation time; any exception in the loop is
     * swallowed, so the array keeps whatever entries were added before it.
     */
    private JSONArray buildCreatedJson() {
        JSONArray array = new JSONArray();
        if (activityNames == null || activityNames.isEmpty()) {
            return array;
        }
        try {
            for (int i = 0; i < activityNames.size(); i++) {
                JSONObject object = entryJson(activityNames.get(i),
                        activityCreateTimes.get(i));
                array.put(object);
            }
        } catch (Throwable ignore) {
        }
        return array;
    }

    private JSONArray buildDestroyedJson() {
        JSONArray array = new JSONArray();
        if (destroyedActivityNames == null || destroyedActivityNames.isEmpty()) {
            return array;
        }
        try {
            for (int i = 0; i < destroyedActivityNames.size(); i++) {
                JSONObject object = entryJson(destroyedActivityNames.get(i),
                        destroyedTimes.get(i));
                array.put(object);
            }
        } catch (Throwable ignore) {
        }
        return array;
    }

    /**
     * Builds one two-key object; with a null name, as before any event has arrived, org.json drops
     * that key, leaving only the time, which is then 0.
     */
    private JSONObject entryJson(String name, long time) {
        JSONObject object = new JSONObject();
        try {
            object.put(StringDecoder.decode(""), name);
            object.put(StringDecoder.decode(""), time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * A JSONException stops further keys from being added, but the object built so far is still
     * returned.
     */
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put(StringDecoder.decode(""), entryJson(lastCreatedActivity, lastCreatedTime));
            object.put(StringDecoder.decode(""), entryJson(lastStartedActivity, lastStartedTime));
            object.put(StringDecoder.decode(""), entryJson(lastResumedActivity, lastResumedTime));
            object.put(StringDecoder.decode(""), entryJson(lastPausedActivity, lastPausedTime));
            object.put(StringDecoder.decode(""), entryJson(lastStoppedActivity, lastStoppedTime));

            object.put(StringDecoder.decode(""),
                    buildCreatedJson());
            object.put(StringDecoder.decode(""), buildDestroyedJson());
        } catch (JSONException ignore) {
        }
        return object;
    }

    public JSONArray getRecentTasks() {
        JSONArray array = new JSONArray();
        try {
            // A failed cast or any other exception lands in the outer catch, which returns the
            // array as filled so far.
            ActivityManager manager = (ActivityManager) context.getSystemService(StringDecoder.decode(""));
            if (manager == null) {
                return array;
            }
            // Asks the platform for at most five running tasks.
            List<ActivityManager.RunningTaskInfo> taskInfos = manager.getRunningTasks(5);
            if (taskInfos == null) {
                return array;
            }
            for (ActivityManager.RunningTaskInfo taskInfo : taskInfos) {
                // Tasks without a base activity are skipped because its package name is read
                // below.
                if (taskInfo == null || taskInfo.baseActivity == null) {
                    continue;
                }
                try {
                    JSONObject object = new JSONObject();
                    object.put(StringDecoder.decode(""), taskInfo.id);
                    object.put(StringDecoder.decode(""),
                            taskInfo.baseActivity.getPackageName());
                    object.put(StringDecoder.decode(""), taskInfo.description);
                    object.put(StringDecoder.decode(""), taskInfo.numActivities);
                    object.put(StringDecoder.decode(""), taskInfo.numRunning);
                    // topActivity is not null-checked; a NullPointerException here reaches the
                    // outer Exception catch, ending the loop and returning the tasks gathered
                    // before it.
                    object.put(StringDecoder.decode(""), taskInfo.topActivity.toString());
                    object.put(StringDecoder.decode(""), taskInfo.baseActivity.toString());
                    array.put(object);
                } catch (JSONException ignore) {
                }
            }
        } catch (Exception ignore) {
        }
        return array;
    }
}
