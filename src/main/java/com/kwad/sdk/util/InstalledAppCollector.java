/*
 * Gathers package metadata from PackageManager (name, system flag, version name, first install
 * time and last update time) and serialises it as JSON arrays with one object per package.
 * getAppInfos checks a caller-supplied list of names and splits it into found and not-found
 * arrays. collectInstalledApps merges the apps that resolve a queried intent with the packages
 * named in ConfigStore's list. PackageEntry is the intermediate record, stored in HashMaps keyed
 * by package name, so duplicates collapse into one entry, and toJsonArray is the shared
 * serialiser.
 */
package com.kwad.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.config.ConfigStore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import to.jp.df.download.StringDecoder;

public class InstalledAppCollector {

    /**
     * Filled from PackageInfo or ApplicationInfo. Fields left unset keep Java defaults (null
     * strings, 0 times, false), and not-found entries carry exactly those defaults.
     */
    static class PackageEntry {
        public long firstInstallTime;
        public boolean isSystem;
        public long lastUpdateTime;
        public String packageName;
        public String versionName;

        PackageEntry() {
        }
    }

    @NonNull
    public static JSONArray[] getAppInfos(Context context, List<String> list) {
        // Index 0 holds the installed packages and index 1 the requested names that could not be
        // looked up. With a null context or a null or empty list, both slots stay null rather than
        // holding empty arrays.
        JSONArray[] jSONArrayArr = new JSONArray[2];
        if (context == null || list == null || list.isEmpty()) {
            return jSONArrayArr;
        }
        HashMap hashMap = new HashMap();
        HashMap hashMap2 = new HashMap();
        for (String next : list) {
            try {
                // Flags 0 requests only the base PackageInfo. A name that is not installed throws
                // NameNotFoundException, and the catch records it as not found.
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(next, 0);
                if (packageInfo != null) {
                    PackageEntry packageEntry = new PackageEntry();
                    packageEntry.packageName = packageInfo.packageName;
                    if (packageInfo.applicationInfo != null) {
                        // A package counts as system if it has either FLAG_SYSTEM or
                        // FLAG_UPDATED_SYSTEM_APP.
                        packageEntry.isSystem = isSystemApp(packageInfo.applicationInfo) || isUpdatedSystemApp(packageInfo.applicationInfo);
                    }
                    packageEntry.firstInstallTime = packageInfo.firstInstallTime;
                    packageEntry.lastUpdateTime = packageInfo.lastUpdateTime;
                    packageEntry.versionName = packageInfo.versionName;
                    // Keyed by package name, so a name repeated in the input list produces a
                    // single entry.
                    hashMap.put(packageEntry.packageName, packageEntry);
                } else {
                    PackageEntry packageEntry2 = new PackageEntry();
                    packageEntry2.packageName = next;
                    hashMap2.put(packageEntry2.packageName, packageEntry2);
                }
            } catch (Exception unused) {
                PackageEntry packageEntry3 = new PackageEntry();
                packageEntry3.packageName = next;
                hashMap2.put(packageEntry3.packageName, packageEntry3);
            }
        }
        jSONArrayArr[0] = toJsonArray(hashMap);
        jSONArrayArr[1] = toJsonArray(hashMap2);
        return jSONArrayArr;
    }

    @NonNull
    public static Map<String, PackageEntry> getResolvedApps(Context context) {
        HashMap hashMap = new HashMap();
        if (context == null) {
            return hashMap;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            Intent intent = new Intent(StringDecoder.decode(""), null);
            intent.addCategory(StringDecoder.decode(""));
            // A package with several matching activities is put several times, and each put
            // overwrites the earlier entry for that name.
            for (ResolveInfo next : context.getPackageManager().queryIntentActivities(intent, 32)) {
                if (next != null && next.activityInfo != null && !TextUtils.isEmpty(next.activityInfo.packageName)) {
                    PackageEntry packageEntry = new PackageEntry();
                    packageEntry.packageName = next.activityInfo.packageName;
                    if (next.activityInfo.applicationInfo != null) {
                        packageEntry.isSystem = isSystemApp(next.activityInfo.applicationInfo) || isUpdatedSystemApp(next.activityInfo.applicationInfo);
                    }
                    // The try wraps the whole loop, so a single getPackageInfo failure ends the
                    // scan and returns whatever was collected up to that point.
                    PackageInfo packageInfo = packageManager.getPackageInfo(next.activityInfo.packageName, 0);
                    packageEntry.versionName = packageInfo.versionName;
                    packageEntry.firstInstallTime = packageInfo.firstInstallTime;
                    packageEntry.lastUpdateTime = packageInfo.lastUpdateTime;
                    hashMap.put(packageEntry.packageName, packageEntry);
                }
            }
        } catch (Exception unused) {
        }
        return hashMap;
    }

    @NonNull
    private static Map<String, PackageEntry> getPackagesInfo(Context context, List<String> list) {
        HashMap hashMap = new HashMap();
        // Unlike getAppInfos, names that cannot be found are dropped silently, and each failure is
        // caught per name so the loop carries on.
        if (context == null || list == null) {
            return hashMap;
        }
        for (String next : list) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(next, 0);
                if (packageInfo != null) {
                    PackageEntry packageEntry = new PackageEntry();
                    packageEntry.packageName = packageInfo.packageName;
                    if (packageInfo.applicationInfo != null) {
                        packageEntry.isSystem = isSystemApp(packageInfo.applicationInfo) || isUpdatedSystemApp(packageInfo.applicationInfo);
                    }
                    packageEntry.versionName = packageInfo.versionName;
                    packageEntry.firstInstallTime = packageInfo.firstInstallTime;
                    packageEntry.lastUpdateTime = packageInfo.lastUpdateTime;
                    hashMap.put(packageEntry.packageName, packageEntry);
                }
            } catch (Exception unused) {
            }
        }
        return hashMap;
    }

    @NonNull
    public static JSONArray collectInstalledApps(Context context) {
        Map<String, PackageEntry> resolvedApps = getResolvedApps(context);
        // putAll lets entries from the configured list overwrite resolved entries for the same
        // package. A null list yields an empty map and adds nothing.
        resolvedApps.putAll(getPackagesInfo(context, ConfigStore.getPkgNameList()));
        return toJsonArray(resolvedApps);
    }

    @NonNull
    private static JSONArray toJsonArray(@NonNull Map<String, PackageEntry> map) {
        JSONArray jSONArray = new JSONArray();
        // Entries with a null or empty package name are skipped. Output order follows HashMap
        // iteration, so it is not stable between runs.
        for (String str : map.keySet()) {
            PackageEntry packageEntry = map.get(str);
            if (packageEntry != null && !TextUtils.isEmpty(packageEntry.packageName)) {
                JSONObject jSONObject = new JSONObject();
                JsonUtils.put(jSONObject, StringDecoder.decode(""), packageEntry.packageName);
                JsonUtils.put(jSONObject, StringDecoder.decode(""), packageEntry.isSystem ? 1 : 0);
                JsonUtils.put(jSONObject, StringDecoder.decode(""), packageEntry.versionName);
                JsonUtils.put(jSONObject, StringDecoder.decode(""), packageEntry.firstInstallTime);
                JsonUtils.put(jSONObject, StringDecoder.decode(""), packageEntry.lastUpdateTime);
                JsonUtils.put(jSONArray, jSONObject);
            }
        }
        return jSONArray;
    }

    private static boolean isSystemApp(ApplicationInfo applicationInfo) {
        // Bit 1 is ApplicationInfo.FLAG_SYSTEM.
        return (applicationInfo.flags & 1) != 0;
    }

    private static boolean isUpdatedSystemApp(ApplicationInfo applicationInfo) {
        // Bit 128 is ApplicationInfo.FLAG_UPDATED_SYSTEM_APP, which is set when a preinstalled app
        // has been updated.
        return (applicationInfo.flags & 128) != 0;
    }
}
