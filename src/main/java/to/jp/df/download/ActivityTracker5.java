/*
 * Records page visits from activity lifecycle callbacks. On each resume it opens a PageRecord
 * holding the activity class name, the start time and the previous page as referrer, and queues it
 * through EventDispatcher.addEvent. On pause it queues a closing copy with the elapsed duration
 * and remembers that page as the next referrer. All state is static, so it is shared by every
 * instance of this callback. startedCount drives the picker: it is shown on the first start and
 * hidden, along with all page state, once stops bring the count to zero.
 */
package to.jp.df.download;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.embedapplog.IPicker;

import java.util.HashSet;

public class ActivityTracker5 implements Application.ActivityLifecycleCallbacks {
   private static long lastResumeTime;
   /**
    * Incremented on every start but decremented on a stop only while lastPageName is non-null, so
    * stops before any pause leave it unchanged.
    */
   private static int startedCount;
   /**
    * URL of the most recently paused page; it becomes the referrer (title) of the next session and
    * is cleared when the started count reaches zero.
    */
   private static String lastPageName;
   private static String lastPageKey;
   private static long lastPauseTime;

   private final IPicker picker;

   /**
    * -1 whenever no non-child activity is resumed.
    */
   private static int currentDecorHash = -1;
   private static Object currentActivity;
   /**
    * Open record between a resume and the following pause; null at all other times, which is what
    * makes a pause without a record a no-op.
    */
   private static PageRecord currentSession;
   private static Object pendingObject;

   private static PageRecord pendingSession;
   /**
    * Hash codes of activities created but not yet resumed or destroyed; resume removes the entry,
    * so only the first resume after creation finds it.
    */
   private final static HashSet<Integer> activeActivities = new HashSet<>(8);

   public ActivityTracker5(IPicker picker0) {
      this.picker = picker0;
   }

   @Override
   public void onActivityCreated(Activity activity, Bundle bundle) {
      activeActivities.add(activity.hashCode());
   }

   @Override
   public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
   }

   @Override
   public void onActivityStarted(Activity activity) {
      ++startedCount;
      // Only the transition from zero to one started activity shows the picker; a null picker is
      // skipped.
      if(startedCount == 1) {
         IPicker x = this.picker;
         if(x != null) {
            x.show(true);
         }

      }
   }

   @Override
   public void onActivityResumed(Activity activity) {
      long now = System.currentTimeMillis();
      // The suffix is empty, so the URL is just the class name; the previous page's URL is passed
      // as referrer.
      currentSession = ActivityTracker5.startSession(activity.getClass().getName(), "", now, ActivityTracker5.lastPageName);
      // 1 when the activity was not freshly created (e.g. returning to it)
      ActivityTracker5.currentSession.count = activeActivities.remove(activity.hashCode()) ? 0 : 1;
      // Child activities do not replace the tracked decor hash or activity. A failure while
      // reaching the window is logged and the record already created stays open.
      if(!activity.isChild()) {
         try {
            ActivityTracker5.currentDecorHash = activity.getWindow().getDecorView().hashCode();
            ActivityTracker5.currentActivity = activity;
         }
         catch(Exception e) {
            Logger6.logException(e);
         }
      }
   }

   @Override
   public void onActivityPaused(Activity activity) {
      if(ActivityTracker5.pendingSession != null) {
         ActivityTracker5.consume(ActivityTracker5.pendingObject);
      }
      if(ActivityTracker5.currentSession != null) {
         ActivityTracker5.lastPageName = ActivityTracker5.currentSession.url;
         // The same timestamp is stored and passed to endSession, so the closing record and
         // lastPauseTime agree.
         ActivityTracker5.lastPauseTime = System.currentTimeMillis();
         ActivityTracker5.endSession(ActivityTracker5.currentSession, ActivityTracker5.lastPauseTime);
         ActivityTracker5.currentSession = null;
         // The decor reference is released only for a non-child activity, matching how resume set
         // it.
         if(!activity.isChild()) {
            ActivityTracker5.currentDecorHash = -1;
            ActivityTracker5.currentActivity = null;
         }
      }
   }

   public static void consume(Object obj) {

   }

   /**
    * Builds and queues the opening record. The URL is the activity name, or name, separator and
    * suffix when the suffix is non-empty. Duration -1 marks the record as still open, and a null
    * referrer is stored as an empty title.
    */
   public static PageRecord startSession(String activity, String suffix, long startTime, String referrer) {
      PageRecord page = new PageRecord();
      if(!TextUtils.isEmpty(suffix)) {
         page.url = activity + StringDecoder.decode("DQ==") + suffix;
      }
      else {
         page.url = activity;
      }

      page.timestamp = startTime;
      page.duration = -1;
      if(referrer != null) {
      }
      else {
         referrer = "";
      }

      page.title = referrer;
      EventDispatcher.addEvent(page);
      return page;
   }

   /**
    * Queues a closing record built from a copy of the opening one, stamped with the end time.
    * Example: start 1000, end 4500 gives duration 3500. If the end precedes the start, this method
    * sets no duration and only logs. The opening record is not changed.
    */
   public static PageRecord endSession(PageRecord session, long endTime) {
      PageRecord ended = (PageRecord) session.copy();
      ended.timestamp = endTime;
      endTime -= session.timestamp;
      if(endTime >= 0) {
         ended.duration = endTime;
      }
      else {
         Logger6.logException(null);
      }

      EventDispatcher.addEvent(ended);
      return ended;
   }


   @Override  // android.app.Application$ActivityLifecycleCallbacks
   public void onActivityDestroyed(Activity activity) {
      activeActivities.remove(activity.hashCode());
   }

   @Override  // android.app.Application$ActivityLifecycleCallbacks
   public void onActivityStopped(Activity activity) {
      // When the count drops to zero or below, all page state is reset so the next session starts
      // with an empty referrer, and the picker is hidden.
      if(ActivityTracker5.lastPageName != null) {
         --ActivityTracker5.startedCount;
         if(ActivityTracker5.startedCount <= 0) {
            ActivityTracker5.lastPageName = null;
            ActivityTracker5.lastPageKey = null;
            ActivityTracker5.lastResumeTime = 0L;
            ActivityTracker5.lastPauseTime = 0L;
            IPicker iP = this.picker;
            if(iP != null) {
               iP.show(false);
            }

         }
      }
   }
}
