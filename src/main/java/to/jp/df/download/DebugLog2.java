/*
 * Logs to Logcat only in debuggable builds: init reads the debuggable flag once from the first
 * non-null Context, and log checks it.
 */
package to.jp.df.download;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

public class DebugLog2 {
  /**
   * Stays null until init runs, so earlier log calls print nothing.
   */
  private static Boolean debuggable;

  public static void init(Context context) {
    if (context != null && debuggable == null) {
      debuggable = context.getApplicationInfo() != null &&
              (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
  }

  public static boolean isDebuggable() {
    return debuggable == null ? false : debuggable.booleanValue();
  }

  public static void log(String tag, String message) {
    if (isDebuggable()) {
      Log.d(tag, message);
    }
  }
}
