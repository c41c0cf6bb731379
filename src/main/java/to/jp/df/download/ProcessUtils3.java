/*
 * Finds the current process's name by matching its pid in ActivityManager's running-process list
 * and reduces it to a suffix. The suffix becomes the decoded default for the main package process,
 * or the text after ':' for a named sub-process.
 */
package to.jp.df.download;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import androidx.annotation.NonNull;

import java.util.Iterator;
import java.util.List;

public class ProcessUtils3 {
   @NonNull
   public static String getCurrentProcessName(Context context) {
      // Every lookup failure (no context, no service, no list, no matching pid) returns the same
      // decoded fallback instead of null.
      if (context == null) {
         return StringDecoder.decode("");
      } else {
         ActivityManager am = (ActivityManager)context.getSystemService(StringDecoder.decode(""));
         if (am == null) {
            return StringDecoder.decode("");
         } else {
            List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
            if (processInfoList == null) {
               return StringDecoder.decode("");
            } else {
               // Walks the list until an entry's pid equals this process's pid. If the list runs
               // out first, the fallback is returned.
               int myPid = Process.myPid();
               Iterator<ActivityManager.RunningAppProcessInfo> iterator = processInfoList.iterator();

               ActivityManager.RunningAppProcessInfo info;
               do {
                  if (!iterator.hasNext()) {
                     return StringDecoder.decode("");
                  }

                  info = iterator.next();
               } while(info.pid != myPid);

               // String.valueOf turns a null processName into the text "null", so the result is
               // never null.
               return String.valueOf(info.processName);
            }
         }
      }
   }

   public static String getProcessSuffix(Context context) {
      String curProcessName = getCurrentProcessName(context);
      if (!curProcessName.contains(StringDecoder.decode(""))) {
         // With no separator, the main package's process maps to a decoded default, and any other
         // name is returned whole.
         return curProcessName.equals(context.getPackageName()) ? StringDecoder.decode("") : curProcessName;
      } else {
         // Part after the ':' separator
         int colonIndex = curProcessName.indexOf(58);
         // For "a.b:sync", the colon is at index 3, so the result is "sync".
         return curProcessName.substring(colonIndex + 1);
      }
   }
}
