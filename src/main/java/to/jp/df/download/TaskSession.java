/*
 * Tracks one run of activities across a set of task ids and reports it once the run ends. The
 * caller attaches activities with tryAttach as they start, and resume and pause calls keep a
 * single resumedActivity. onActivityStopped lowers the depth count; when it reaches zero, it sends
 * the listener a record holding the root flag, session key, activity names and start time, and
 * returns true so the caller knows the session is finished. depth counts activities attached minus
 * activities stopped in the session's tasks.
 */
package to.jp.df.download;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONArray;

class TaskSession {
        private static final String TAG = "";

        /**
         * Set only by the first attached activity, by comparing its class name with
         * rootActivityName.
         */
        private boolean isRootActivity = false;
        private String resumedActivity;
        /**
         * Task ids that count as part of this session. The set grows with the first activity, and
         * with a new task that starts while a session activity is resumed.
         */
        private HashSet<Integer> taskIds;
        private AnalyticsAppInfo listener;
        private int depth = 0;
        private String sessionKey;
        private JSONArray activityNames;
        /**
         * Milliseconds since the epoch, as text, taken when the session is constructed rather than
         * at the first attach.
         */
        private String startTime;
        private String rootActivityName;

        TaskSession(String rootActivityName, String sessionKey, AnalyticsAppInfo listener) {
            taskIds = new HashSet<>();
            resumedActivity = null;
            activityNames = new JSONArray();
            this.rootActivityName = rootActivityName;
            this.sessionKey = sessionKey;
            this.listener = listener;
            startTime = String.valueOf(System.currentTimeMillis());
        }

        /**
         * Attaches and counts the activity if it is the first, belongs to a known task, or arrives
         * while a session activity is resumed. Returning false leaves the session unchanged.
         * Example: A in task 5 gives depth 1 and tasks {5}; B in task 7 while A is resumed gives
         * {5,7} and depth 2; C in task 9 with nothing resumed returns false.
         */
        boolean tryAttach(Activity activity) {
            int activityTaskId = activity.getTaskId();
            String activityName = activity.getClass().getName();

            // root activity
            if (depth == 0) {
                if (activityName.equals(rootActivityName)) {
                    isRootActivity = true;
                } else {
                    isRootActivity = false;
                }
                taskIds.add(activityTaskId);
                pushActivity(activityName);
                return true;
            }

            if (taskIds.contains(activityTaskId)) {
                pushActivity(activityName);
                return true;
            }

            if (!TextUtils.isEmpty(resumedActivity)) {
                // an activity of this session is still resumed, so the new task joins the session
                taskIds.add(activityTaskId);
                pushActivity(activityName);
                return true;
            }

            return false;
        }

        /**
         * Names are kept in attach order, and duplicates are kept too.
         */
        private void pushActivity(String activityName) {
            depth = depth + 1;
            activityNames.put(activityName);
        }

        /**
         * Activities outside the session's tasks are ignored; the last resumed activity wins.
         */
        void onActivityResumed(Activity activity) {
            int activityTaskId = activity.getTaskId();
            if (!taskIds.contains(activityTaskId)) {
                return;
            }
            this.resumedActivity = activity.getClass().getName();
        }

        void onActivityPaused(Activity activity) {
            int activityTaskId = activity.getTaskId();
            if (!taskIds.contains(activityTaskId)) {
                return;
            }
            String activityName = activity.getClass().getName();
            // The field is cleared only when the paused class matches the one recorded as resumed,
            // so pausing any other activity leaves it set.
            if (activityName.equals(this.resumedActivity)) {
                this.resumedActivity = null;
            }
        }

        /**
         * Only stops in session tasks lower depth, but the depth test runs on every call.
         */
        boolean onActivityStopped(Activity activity) {
            int activityTaskId = activity.getTaskId();
            if (taskIds.contains(activityTaskId)) {
                depth = depth - 1;
            }
            if (depth <= 0) {
                if (listener != null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put(StringDecoder.decode(""), isRootActivity);
                    map.put(StringDecoder.decode(""), sessionKey);
                    map.put(StringDecoder.decode(""), activityNames.toString());
                    map.put(StringDecoder.decode(""), startTime);
                    listener.onStatisticRecord(StringDecoder.decode(""), StringDecoder.decode(""), map);
                }
                return true;
            }

            return false;
        }
    }
