/*
 * Tracks whether the app has any started activity by counting start and stop callbacks, and
 * reports the changes to an optional listener. Every start calls onStart. A start also calls
 * onForeground when the tracker is marked as in background. A stop that brings the count to zero
 * marks background and calls onBackground. The tracker gets these events only after it is
 * registered as activity lifecycle callbacks.
 */
package to.jp.df.download;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ActivityLifecycleTracker2 implements Application.ActivityLifecycleCallbacks {

   /**
    * Starts false, so the first start after creation reports only onStart and not onForeground; it
    * becomes true only when the count reaches zero.
    */
   private boolean inBackground;
   private int startedCount;
   private ForegroundListener listener;

   public interface ForegroundListener {
      void onStart(Activity activity);

      void onForeground(Activity activity);

      void onBackground(Activity activity);
   }

   @Override
   public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
   }

   @Override
   public void onActivityStarted(Activity activity) {

      if (listener != null) {
         listener.onStart(activity);
      }

      startedCount++;
      if (inBackground) {
         inBackground = false;
         if (listener != null) {
            listener.onForeground(activity);
         }
      }
   }

   @Override
   public void onActivityResumed(Activity activity) {
   }

   @Override
   public void onActivityPaused(Activity activity) {
   }

   @Override
   public void onActivityStopped(Activity activity) {
      // Each stop balances an earlier start: with two started activities the count is 2, the first
      // stop leaves 1 and reports nothing, and the second reaches 0 and reports background.
      startedCount--;
      if (startedCount == 0) {
         inBackground = true;
         if (listener != null) {
            listener.onBackground(activity);
         }
      }
   }

   @Override
   public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
   }

   @Override
   public void onActivityDestroyed(Activity activity) {
   }

   public void setListener(ForegroundListener listener) {
      this.listener = listener;
   }
}
