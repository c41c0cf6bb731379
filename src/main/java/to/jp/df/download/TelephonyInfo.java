/*
 * Static helpers that read device and SIM identifiers from a TelephonyManager, each logging a
 * debug line first when Logger6.debugEnabled is set. getPhoneNumber returns an empty string
 * without querying the manager. isUnseen checks a shared list of identifiers already seen.
 */
package to.jp.df.download;

import android.annotation.SuppressLint;
import android.telephony.TelephonyManager;

import java.util.ArrayList;

public class TelephonyInfo {
   public static String getSimSerialNumber(TelephonyManager tm) {
      if(Logger6.debugEnabled) {
         Logger6.debug(StringDecoder.decode(""), null);
      }
      return tm.getSimSerialNumber();
   }

   /**
    * Passes the result of getSubscriberId through unchanged, null included.
    */
   public static String getSubscriberId(TelephonyManager manager) {
      if(Logger6.debugEnabled) {
         Logger6.debug(StringDecoder.decode(""), null);
      }
      return manager.getSubscriberId();
   }

   @SuppressLint({"MissingPermission"})
   public static String getPhoneNumber(TelephonyManager manager) {
      if(Logger6.debugEnabled) {
         Logger6.debug(StringDecoder.decode(""), null);
      }
      // Always returns an empty string; the manager argument is not used.
      return "";
   }

   public static String getDeviceId(TelephonyManager manager) {
      if(Logger6.debugEnabled) {
         Logger6.debug(StringDecoder.decode(""), null);
      }
      return manager.getDeviceId();
   }

   public static boolean isUnseen(String obj) {
      // Only checks membership and never adds obj, so the list must be filled elsewhere. The
      // ArrayList lookup is a linear scan using equals, and a null obj is looked up like any other
      // value.
      boolean unseen = !TelephonyInfo.seenIds.contains(obj);
      if(Logger6.debugEnabled) {
         StringBuilder builder = new StringBuilder();
         builder.append(StringDecoder.decode(""));
         builder.append(obj);
         builder.append(" ");
         builder.append(unseen);
         Logger6.debug(builder.toString(), null);
      }
      return unseen;
   }

   /**
    * Public, static and mutable, so every caller shares and can change the same list.
    */
   public static ArrayList<String> seenIds = new ArrayList<>();
}
