/*
 * Static helpers that read package data from a Context. A null context gives null rather than an
 * exception, and getInstalledPackages returns null without querying anything.
 */
package com.sigmob.sdk.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.sigmob.logger.SigmobLog;

import java.util.List;

import to.jp.df.download.StringDecoder;

public class PackageUtils {

    /**
     * 获得包管理器
     */
    public static PackageManager getPackageManager(Context context) {
        PackageManager pm = null;
        // A null context yields a null manager, so callers must check before use.
        if (context != null)
            pm = context.getPackageManager();
        return pm;
    }

    /**
     * 不读取已安装的包列表
     *
     * @return 始终为 null
     */
    public static List<PackageInfo> getInstalledPackages(Context context) {
        List<PackageInfo> pinfo = null;

        return pinfo;
    }

    /**
     * 获取当前运行环境的App包名
     *
     * @return 当前运行App的包名
     */
    public static String getPackageName(Context context) {
        String v = null;
        if (context == null)
            return v;
        v = context.getPackageName();
        return v;
    }

    /**
     * 获得当前运行的应用版本
     *
     * @return 版本名字
     */
    public static String getVersionName(Context context) {
        String v = null;
        try {
            String packageName = PackageUtils.getPackageName(context);
            // A null or empty package name skips the lookup and leaves the result null.
            if (!TextUtils.isEmpty(packageName)) {
                // Flags 0 requests basic package info. A missing package or any other Throwable is
                // caught and logged at debug level, and null is returned.
                v = PackageUtils.getPackageManager(
                        context).getPackageInfo(packageName, 0)
                        .versionName;
            }
        } catch (Throwable th) {
            SigmobLog.d(StringDecoder.decode(""));
        }
        return v;
    }
}
