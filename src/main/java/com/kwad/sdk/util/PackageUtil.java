/*
 * Records the size and digest of an APK and later checks an installed package against them; it
 * also opens apps and files through intents. cacheApkInfo stores a file's length and FileUtils
 * digest in SpHelper under the package name. verifyInstalledApk reads both values back and
 * compares them with the file at the installed package's publicSourceDir, so it only gets past 0
 * after cacheApkInfo has run for that name. Both caching methods take their context from
 * KsAdSDKImpl. launchApp and openFile build intents and swallow any exception.
 */
package com.kwad.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.api.core.fragment.FileProvider;
import com.kwad.sdk.core.log.AdLogger;

import java.io.File;
import java.util.List;

import to.jp.df.download.StringDecoder;

public class PackageUtil {

  /**
   * @return 0 无法校验，1 与缓存信息不一致，2 与缓存信息一致
   */
  public static int verifyInstalledApk(String packageName) {
    Context context = KsAdSDKImpl.get().getContext();
    if (context == null) {
      return 0;
    }

    // Both values are keyed by the package name. An empty digest or a size of 0 or less means
    // nothing usable was cached, and the method returns 0.
    long cacheSize = SpHelper.getLongPref(context, packageName);
    String cacheMd5 = SpHelper.getString2(context, packageName);
    if (TextUtils.isEmpty(cacheMd5) || cacheSize <= 0) {
      AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
      return 0;
    }

    PackageManager mPm = context.getApplicationContext().getPackageManager();
    PackageInfo packageInfo = null;
    try {
      // Flags 0 request basic package info. A NameNotFoundException, meaning the package is not
      // installed, yields 0.
      packageInfo = mPm.getPackageInfo(packageName, 0);
    } catch (PackageManager.NameNotFoundException e) {
      AdLogger.printStackTrace(e);
      return 0;
    }

    if (TextUtils.isEmpty(packageName) || packageInfo == null || packageInfo.applicationInfo == null ||
        TextUtils.isEmpty(packageInfo.applicationInfo.publicSourceDir)) {
      AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
      return 0;
    }

    File packageFile = new File(packageInfo.applicationInfo.publicSourceDir);
    if (!packageFile.exists()) {
      AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
      return 0;
    }

    long fileSize = packageFile.length();
    // The size comparison is cheap and runs before the whole file is hashed. A different length
    // alone gives 1.
    if (cacheSize != fileSize) {
      return 1;
    }

    if (TextUtils.isEmpty(cacheMd5)) {
      AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
      return 0;
    }

    String fileMd5 = FileUtils.getFileDigestHex(packageFile);

    if (TextUtils.isEmpty(fileMd5)) {
      AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
      return 0;
    }

    // The comparison ignores case, so "AB12" and "ab12" still give 2.
    return cacheMd5.equalsIgnoreCase(fileMd5) ? 2 : 1;
  }

  public static void cacheApkInfo(String apkPath, String packageName) {
    if (TextUtils.isEmpty(apkPath) || TextUtils.isEmpty(packageName)) {
      AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
      return;
    }

    File packageFile = new File(apkPath);

    if (!packageFile.exists()) {
      AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
      return;
    }

    Context context = KsAdSDKImpl.get().getContext();

    if (context == null) {
      return;
    }

    // The size is written even if the digest step then fails. In that case verifyInstalledApk
    // finds an empty digest and returns 0.
    SpHelper.putLongPref(context, packageName, packageFile.length());

    try {
      SpHelper.putString2(context, packageName, FileUtils.getFileDigestHex(packageFile));
    } catch (Exception e) {
      AdLogger.printStackTrace(e);
    }

  }

  public static boolean isPackageInstalled(Context context, String packageName) {
    boolean installed = false;
    PackageInfo pi;
    try {
      pi = context.getPackageManager().getPackageInfo(packageName, 0);
      // Any exception, including NameNotFoundException for a missing package, leaves installed
      // false.
      installed = pi != null;
    } catch (Exception e) {
    }
    return installed;
  }

  public static void launchApp(Context context, String packageName) {
    if (context == null || TextUtils.isEmpty(packageName)) {
      return;
    }

    try {

      // This returns null when the package has no launchable activity, and then nothing is
      // started.
      Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
      if (intent == null) {
        return;
      }
      // FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that is not an Activity.
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
          | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
          | Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    } catch (Exception e) {
    }
  }

  /**
   * 通过文件的Uri打开指定路径的文件
   */
  public static void openFile(Context context, String filePath) {
    if (context == null || TextUtils.isEmpty(filePath)) {
      return;
    }

    try {
      File file = new File(filePath);

      Intent intent = new Intent(StringDecoder.decode(""));
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
      Uri uri;
      // On API 24 and above the URI comes from FileProvider, with an authority made of the app
      // package name plus a decoded suffix. Older versions use a plain file URI.
      if (Build.VERSION.SDK_INT >= 24) {
        uri = FileProvider
            .getUriForFile(context, context.getPackageName() + StringDecoder.decode(""), file);
      } else {
        uri = Uri.fromFile(file);
      }
      intent.setDataAndType(uri, StringDecoder.decode(""));
      List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent,
          PackageManager.MATCH_DEFAULT_ONLY);
        // Each package that can handle the intent is granted read and write access to the URI, in
        // addition to the grant flags already set on the intent.
        for (ResolveInfo info : resInfoList) {
            context.grantUriPermission(info.activityInfo.packageName, uri,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
      context.startActivity(intent);
    } catch (Exception e) {
    }
  }
}
