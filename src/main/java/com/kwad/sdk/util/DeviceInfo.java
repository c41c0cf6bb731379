/*
 * Gathers device, hardware, network and locale facts for the SDK as static methods, most of which
 * catch failures and fall back to 0, empty strings or cached values. Shared static state includes
 * the MAC and IMEI caches and two read switches that default to true until applyConfig overwrites
 * them. getDeviceId chains getSettingsAndroidId, getCachedId and generateRandomId, and persists a
 * new random id through saveToPreferences. That method routes editor.apply through an aspect via
 * ApplyClosure and applyEditor. Several readers use KsAdSDKImpl.get().getContext() rather than a
 * passed context.
 */
package com.kwad.sdk.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.content.Context;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Build.VERSION;
import android.os.Environment;
import android.os.LocaleList;
import android.os.StatFs;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.daltedex.business.utils.SPApplyPointCut;
import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.api.SdkConfig;
import com.kwad.sdk.core.log.AdLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Pattern;

import to.jp.df.download.JoinPoint;
import to.jp.df.download.JoinPointFactory;
import to.jp.df.download.StringDecoder;

public class DeviceInfo {
   /**
    * Compiled once at class load; getDeviceId uses it through matchesPattern to decide whether a
    * settings or stored id is acceptable.
    */
   private static final Pattern suspectPattern = Pattern.compile(StringDecoder.decode(""));
   /**
    * An empty value means not yet read, so a failed read in getMacAddress is retried on the next
    * call.
    */
   private static String macAddressCache = "";
   private static String imeiCache = ""; // 获取设备IMEI
   /**
    * getMacAddress and getSimSerial return empty strings while their flag is false.
    */
   private static boolean canReadMacAddress = true;
   private static boolean canReadIccid = true;
   /**
    * isBlocked lowercases the id with Locale.US before lookup, so an entry can only match in its
    * lowercase form.
    */
   private static final List<String> blockedNames;
   /**
    * Describes the Editor.apply call made in saveToPreferences; built once in the static block and
    * reused for every write.
    */
   private static final JoinPoint.JoinPointSignature applyJoinPoint;

   static {
      JoinPointFactory factory = new JoinPointFactory("<Unknown>", DeviceInfo.class);
      applyJoinPoint = factory.makeStaticPart("method-call",
            factory.makeMethodSignature("401", "apply", "android.content.SharedPreferences$Editor", "", "", "", "void"), 0);
      // Arrays.asList gives a fixed-size list; it is read only via contains in isBlocked.
      blockedNames = Arrays.asList(StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""));
   }

   /**
    * Copies the two read switches from the SDK config into static flags; a null config throws
    * here.
    */
   public static void applyConfig(SdkConfig config) {
      canReadMacAddress = config.canReadMacAddress();
      canReadIccid = config.canReadICCID();
   }

   /**
    * Returns the available memory in bytes from ActivityManager, or 0 for a null context or when
    * the service lookup or query throws.
    */
   public static long getAvailableMemory(Context context) {
      if (context == null) {
         return 0L;
      } else {
         long availableMemory = 0L;

         MemoryInfo memoryInfo;
         try {
            ActivityManager activityManager = (ActivityManager)context.getSystemService(StringDecoder.decode(""));
            memoryInfo = new MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
         } catch (Exception e) {
            return availableMemory;
         }

         availableMemory = memoryInfo.availMem;
         return availableMemory;
      }
   }

   public static long getAvailableStorage() {
      try {
         // getAvailableBytes already returns 0 on its own errors; this outer catch covers a
         // failure of Environment.getDataDirectory.
         long availableBytes = getAvailableBytes(Environment.getDataDirectory());
         return availableBytes;
      } catch (Exception e) {
         return 0L;
      }
   }

   @SuppressLint({"HardwareIds"})
   public static String getAndroidId(final Context context) {
      try {
         // Any failure, such as a null context, yields an empty string; a null from the resolver
         // is returned as is.
         String androidId = Secure.getString(context.getContentResolver(), StringDecoder.decode(""));
         return androidId;
      } catch (Exception e) {
         return "";
      }
   }

   public static int getBatteryLevel(Context context) {
      try {
         // Returns 0 below API 21 and on any failure; otherwise the BatteryManager integer
         // property with id 4.
         if (VERSION.SDK_INT < 21) {
            return 0;
         }

         return ((BatteryManager)context.getApplicationContext().getSystemService(StringDecoder.decode(""))).getIntProperty(4);
      } catch (Exception e) {
         return 0;
      }
   }

   public static String getBrand() {
      return Build.BRAND;
   }

   public static int getCpuCount() {
      return Runtime.getRuntime().availableProcessors();
   }

   public static String getCpuAbi() {
      return Build.CPU_ABI;
   }

   // Fallback for total memory: parses the matching line of a text file, value shifted left by 10 bits.
   private static long getProcMemTotal() {
      BufferedReader reader = null;
      try {
         StringDecoder.decode("");
         FileReader fileReader = new FileReader(StringDecoder.decode(""));
         // The reader is closed in finally whether a value is found, the file ends, or parsing
         // throws.
         reader = new BufferedReader(fileReader, 8192);
         String line;
         while ((line = reader.readLine()) != null) {
            if (line.contains(StringDecoder.decode(""))) {
               // Takes the second token of the first matching line; shifting by 10 multiplies by
               // 1024, e.g. a token of 2048 gives 2,097,152. A missing token or non-numeric text
               // throws and becomes 0.
               return Long.valueOf(line.split(StringDecoder.decode(""))[1]) << 10;
            }
         }
         return 0L;
      } catch (Exception e) {
         return 0L;
      } finally {
         if (reader != null) {
            try {
               reader.close();
            } catch (IOException e) {
            }
         }
      }
   }

   /**
    * Prefers ActivityManager's totalMem; an exception returns 0 straight away without trying the
    * fallback.
    */
   public static long getTotalMemory(Context context) {
      if (context == null) {
         return 0L;
      } else {
         long totalMemory;
         try {
            ActivityManager activityManager = (ActivityManager)context.getApplicationContext().getSystemService(StringDecoder.decode(""));
            MemoryInfo memoryInfo = new MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            totalMemory = memoryInfo.totalMem;
         } catch (Exception e) {
            return 0L;
         }

         // Only a zero or negative totalMem falls back to getProcMemTotal, which itself returns 0
         // when it cannot parse a value.
         if (totalMemory <= 0L) {
            totalMemory = getProcMemTotal();
         }

         return totalMemory;
      }
   }

   public static long getTotalStorage() {
      try {
         // getTotalBytes also guards a null file and its own exceptions, returning 0.
         long totalBytes = getTotalBytes(Environment.getDataDirectory());
         return totalBytes;
      } catch (Exception e) {
         return 0L;
      }
   }

   private static boolean isTablet(Context context) {
      // Masks the low four bits of screenLayout and treats a size value of 3 or more as a tablet;
      // a missing context, resources or configuration gives false.
      return context != null && context.getResources() != null && context.getResources().getConfiguration() != null ? (context.getResources().getConfiguration().screenLayout & 15) >= 3 : false;
   }

   public static String getAppVersion(Context context) {
      try {
         PackageManager packageManager = context.getApplicationContext().getPackageManager();
         // A failed lookup or null context returns an empty string, and a null PackageInfo falls
         // through to the empty string below.
         PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 64);
         if (packageInfo != null) {
            return packageInfo.versionName;
         }
      } catch (Exception e) {
         return "";
      }

      return "";
   }

   public static int getDeviceType() {
      // Returns 4 for a tablet-sized screen and 3 otherwise, judged from the SDK's global context,
      // so a null context counts as not a tablet.
      return isTablet(KsAdSDKImpl.get().getContext()) ? 4 : 3;
   }

   @SuppressLint({"HardwareIds"})
   public static String getImei(@Nullable Context context) {
      // A cached non-empty IMEI is returned without rechecking permission; with a null context the
      // current cache, possibly empty, is returned.
      if (TextUtils.isEmpty(imeiCache) && context != null) {
         try {
            if (DeviceInfo.checkPermission(context, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED) {
               // 获取TelephonyManager实例
               final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(""));
               imeiCache = telephonyManager.getDeviceId();
            }
         } catch (Exception e) {
            // Failures are logged rather than thrown, and the cache keeps its previous value since
            // the assignment did not happen.
            AdLogger.logException(e);
         }

         return imeiCache;
      } else {
         return imeiCache;
      }
   }

   @SuppressLint({"HardwareIds"})
   public static String getImsi(Context context) {
      if (context == null) {
         return "";
      } else {
         try {
            // The permission check runs before any TelephonyManager call, and exceptions from
            // either are swallowed.
            if (checkPermission(context, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED) {
               Context appContext = context.getApplicationContext();
               TelephonyManager telephonyManager = (TelephonyManager)appContext.getSystemService(StringDecoder.decode(""));
               telephonyManager.getSubscriberId();
            }
         } catch (Exception e) {
         }

         if (TextUtils.isEmpty("")) {
         }

         return "";
      }
   }

   /**
    * Returns the first non-loopback IPv4 address in enumeration order; IPv6 addresses are skipped,
    * and no match or any throwable gives an empty string.
    */
   public static String getIpAddress() {
      try {
         Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();

         while(networkInterfaces.hasMoreElements()) {
            Enumeration<InetAddress> inetAddresses = networkInterfaces.nextElement().getInetAddresses();

            while(inetAddresses.hasMoreElements()) {
               InetAddress address = inetAddresses.nextElement();
               if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                  String hostAddress = address.getHostAddress();
                  return hostAddress;
               }
            }
         }
      } catch (Throwable e) {
      }

      return "";
   }

   public static String getLanguage2() {
      return Locale.getDefault().getLanguage();
   }

   public static String getLocale() {
      Locale locale;
      // From API 24 the first entry of the default LocaleList is used; older versions read
      // Locale.getDefault.
      if (VERSION.SDK_INT >= 24) {
         locale = LocaleList.getDefault().get(0);
      } else {
         locale = Locale.getDefault();
      }

      Locale result = locale;
      if (locale == null) {
         // A null locale falls back to Locale.CHINESE, whose string form is "zh".
         result = Locale.CHINESE;
      }

      return String.valueOf(result);
   }

   /**
    * Tries up to three sources in order, each only while the cache is still empty or equals a
    * fixed decoded string: WifiInfo, then a named interface's hardware address, then the first
    * output line of an executed command.
    */
   public static String getMacAddress(@Nullable Context context) {
      // A null context or a false canReadMacAddress returns an empty string and leaves the cache
      // untouched.
      if (context != null && canReadMacAddress) {
         if (TextUtils.isEmpty(macAddressCache)) {
            try {
               WifiManager wifiManager = (WifiManager)context.getSystemService(StringDecoder.decode(""));
               WifiInfo connectionInfo = wifiManager.getConnectionInfo();
               if (connectionInfo != null) {
                  macAddressCache = connectionInfo.getMacAddress();
               }

               if (TextUtils.isEmpty(macAddressCache) || macAddressCache.equals(StringDecoder.decode(""))) {
                  Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();

                  while(networkInterfaces.hasMoreElements()) {
                     NetworkInterface networkInterface = networkInterfaces.nextElement();
                     // Only the first interface whose name matches ignoring case is examined; the
                     // loop breaks there even if it has no hardware address.
                     if (networkInterface.getName().equalsIgnoreCase(StringDecoder.decode(""))) {
                        byte[] hardwareAddress = networkInterface.getHardwareAddress();
                        if (hardwareAddress != null && hardwareAddress.length != 0) {
                           StringBuilder builder = new StringBuilder();
                           int length = hardwareAddress.length;

                           // Each byte is formatted with the decoded pattern and appended;
                           // afterwards exactly one trailing character is removed from the whole
                           // string, not one per byte.
                           for(int i = 0; i < length; ++i) {
                              byte value = hardwareAddress[i];
                              Object[] args = new Object[]{value};
                              builder.append(String.format(StringDecoder.decode(""), args));
                           }

                           if (builder.length() > 0) {
                              builder.deleteCharAt(builder.length() - 1);
                           }

                           macAddressCache = builder.toString();
                        }
                        break;
                     }
                  }
               }

               if (TextUtils.isEmpty(macAddressCache) || macAddressCache.equals(StringDecoder.decode(""))) {
                  Process process = Runtime.getRuntime().exec(StringDecoder.decode(""));
                  LineNumberReader reader = new LineNumberReader(new InputStreamReader(process.getInputStream()));
                  // readLine returns null when there is no output, leaving a null cache that
                  // TextUtils.isEmpty treats as empty on the next call.
                  macAddressCache = reader.readLine();
               }

               if (!TextUtils.isEmpty(macAddressCache)) {
                  // Locale.US keeps the upper-casing independent of the device locale; exceptions
                  // anywhere in this chain are swallowed and whatever is cached so far is
                  // returned.
                  macAddressCache = macAddressCache.toUpperCase(Locale.US);
               }
            } catch (Exception e) {
            }
         }

         return macAddressCache;
      } else {
         return "";
      }
   }

   public static String getManufacturer() {
      return Build.MANUFACTURER;
   }

   public static String getModel() {
      return Build.MODEL;
   }

   @SuppressLint({"HardwareIds"})
   public static String getSimSerial(Context context) {
      // A null context or a false canReadIccid returns an empty string; otherwise permission is
      // checked before the telephony call and failures are logged.
      if (context != null && canReadIccid) {
         try {
            if (checkPermission(context, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED) {
               Context appContext = context.getApplicationContext();
               TelephonyManager telephonyManager = (TelephonyManager)appContext.getSystemService(StringDecoder.decode(""));
               telephonyManager.getSimSerialNumber();
            }
         } catch (Exception e) {
            AdLogger.logException(e);
         }

         if (TextUtils.isEmpty("")) {
         }
      }

      return "";
   }

   public static int getScreenHeight(Context context) {
      // Reads the default display's metrics; any failure, including a null context or service,
      // returns 0.
      try {
         DisplayMetrics metrics = new DisplayMetrics();
         ((WindowManager)context.getSystemService(StringDecoder.decode(""))).getDefaultDisplay().getMetrics(metrics);
         int height = metrics.heightPixels;
         return height;
      } catch (Exception e) {
         return 0;
      }
   }

   public static int getScreenWidth(Context context) {
      // Same lookup as getScreenHeight but returns widthPixels, 0 on failure.
      try {
         DisplayMetrics metrics = new DisplayMetrics();
         ((WindowManager)context.getSystemService(StringDecoder.decode(""))).getDefaultDisplay().getMetrics(metrics);
         int width = metrics.widthPixels;
         return width;
      } catch (Exception e) {
         return 0;
      }
   }

   public static int getSdkInt() {
      return VERSION.SDK_INT;
   }

   public static String getOsVersion() {
      return VERSION.RELEASE;
   }

   public static int getVolume(Context context) {
      // There is no try/catch here, so a null context throws; a null AudioManager gives 0,
      // otherwise the volume of stream 3.
      AudioManager audioManager = (AudioManager)context.getSystemService(StringDecoder.decode(""));
      return audioManager != null ? audioManager.getStreamVolume(3) : 0;
   }

   private static boolean isBlocked(String id) {
      // A null id throws here; getDeviceId avoids that by calling matchesPattern first.
      return blockedNames.contains(id.toLowerCase(Locale.US));
   }

   private static boolean matchesPattern(String id) {
      // Null or empty ids never match; find accepts a match anywhere in the id, not only the whole
      // string.
      return !TextUtils.isEmpty(id) && suspectPattern.matcher(id).find();
   }

   /**
    * Writes the id under a decoded key in a decoded preferences file, then hands apply to
    * SPApplyPointCut.noWaitAnr wrapped in an ApplyClosure holding the editor and a fresh join
    * point. A null SDK context skips the write.
    */
   private static void saveToPreferences(String id) {
      try {
         Context context = KsAdSDKImpl.get().getContext();
         if (context == null) {
            return;
         }

         Editor editor = context.getSharedPreferences(StringDecoder.decode(""), 0).edit().putString(StringDecoder.decode(""), id);
         JoinPoint joinPoint = JoinPointFactory.makeJoinPoint(applyJoinPoint, (Object)null, editor);
         // apply() is routed through the SPApplyPointCut aspect
         SPApplyPointCut.aspectOf().noWaitAnr(new ApplyClosure(new Object[]{editor, joinPoint}).linkClosureAndJoinPoint(16));
      } catch (Throwable thrown) {
         // Throwables are rethrown unchecked, so failures of this write propagate out of
         // getDeviceId.
         throw rethrowUnchecked(thrown);
      }
   }

   static final void applyEditor(Editor editor, JoinPoint joinPoint) {
      // Invoked from ApplyClosure.run when the aspect runs the closure built in saveToPreferences.
      editor.apply();
   }

   public static int checkPermission(@NonNull Context context, @NonNull String permission) {
      // Checks against this process's pid and uid; a null permission throws
      // IllegalArgumentException before the context is touched.
      if (permission == null) {
         throw new IllegalArgumentException(StringDecoder.decode(""));
      } else {
         return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
      }
   }

   /**
    * Prepends padChar until the total length reaches length; longer text is returned unchanged,
    * never truncated. E.g. padLeft("a3f", 6, '0') gives "000a3f".
    */
   private static String padLeft(String text, int length, char padChar) {
      StringBuilder builder = new StringBuilder();

      while(builder.length() + text.length() < length) {
         builder.append(padChar);
      }

      builder.append(text);
      return builder.toString();
   }

   private static String generateRandomId() {
      try {
         // Seeds Random with the current time and pads the hex form of one long to 16 digits; -1
         // already gives ffffffffffffffff, while 255 becomes 00000000000000ff.
         return padLeft(Long.toHexString(new Random(System.currentTimeMillis()).nextLong()), 16, '0');
      } catch (Throwable e) {
         return null;
      }
   }

   private static String getCachedId() {
      Context context = KsAdSDKImpl.get().getContext();
      // Returns null when the SDK context is null or the key is absent.
      return context == null ? null : context.getSharedPreferences(StringDecoder.decode(""), 0).getString(StringDecoder.decode(""), (String)null);
   }

   // Uses the settings id when valid, else the stored id, else a new random id that gets stored.
   public static String getDeviceId() {
      String id = getSettingsAndroidId();
      // The settings id must match suspectPattern and not be in blockedNames; a null id fails
      // matchesPattern first, so isBlocked never sees it. Every branch prepends the same decoded
      // prefix.
      if (matchesPattern(id) && !isBlocked(id)) {
         return StringDecoder.decode("") + id;
      }

      id = getCachedId();
      // The stored id is checked against the pattern only, not the block list.
      if (matchesPattern(id)) {
         return StringDecoder.decode("") + id;
      }

      // Reached only when neither the settings id nor the stored id qualifies; the new id is
      // stored so getCachedId can return it next time if it matches suspectPattern.
      id = generateRandomId();
      if (id != null) {
         saveToPreferences(id);
      }

      return StringDecoder.decode("") + id;
   }

   @SuppressLint({"HardwareIds"})
   private static String getSettingsAndroidId() {
      String androidId = null;

      String value;
      try {
         Context context = KsAdSDKImpl.get().getContext();
         // Uses the SDK's global context; any throwable, such as a null context, gives null rather
         // than the empty string getAndroidId returns.
         value = Secure.getString(context.getContentResolver(), StringDecoder.decode(""));
      } catch (Throwable e) {
         return androidId;
      }

      androidId = value;
      return androidId;
   }

   /**
    * Multiplies block size by available blocks; below API 18 the int getters are widened to long
    * first. E.g. 4096-byte blocks and 1,000,000 free blocks give 4,096,000,000. Errors, including
    * a null file, give 0.
    */
   private static long getAvailableBytes(File file) {
      try {
         StatFs statFs = new StatFs(file.getPath());
         long blockSize;
         long availableBlocks;
         if (VERSION.SDK_INT < 18) {
            blockSize = (long)statFs.getBlockSize();
            availableBlocks = (long)statFs.getAvailableBlocks();
         } else {
            blockSize = statFs.getBlockSizeLong();
            availableBlocks = statFs.getAvailableBlocksLong();
         }

         return blockSize * availableBlocks;
      } catch (Exception e) {
         return 0L;
      }
   }

   private static long getTotalBytes(File file) {
      // Same calculation with the total block count; a null file returns 0 before StatFs is built.
      if (file == null) {
         return 0L;
      } else {
         try {
            StatFs statFs = new StatFs(file.getPath());
            long blockSize;
            long blockCount;
            if (VERSION.SDK_INT < 18) {
               blockSize = (long)statFs.getBlockSize();
               blockCount = (long)statFs.getBlockCount();
            } else {
               blockSize = statFs.getBlockSizeLong();
               blockCount = statFs.getBlockCountLong();
            }

            return blockSize * blockCount;
         } catch (Exception e) {
            return 0L;
         }
      }
   }

   // Rethrows any throwable without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      // The cast to T is unchecked and erased, so the original throwable is thrown as is; the
      // RuntimeException return type only lets callers write throw rethrowUnchecked(...).
      throw (T) thrown;
   }
}
