package to.jp.df.download;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

/** Version code and name of installed packages, read once per package. */
public final class PackageInfoCache {
    private static final Map<String, PackageInfo> cache = new HashMap<>();

    private PackageInfoCache() {
    }

    private static synchronized PackageInfo info(Context context, String packageName) {
        PackageInfo info = cache.get(packageName);
        if (info == null) {
            try {
                info = context.getPackageManager().getPackageInfo(packageName, 0);
                cache.put(packageName, info);
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }
        return info;
    }

    @SuppressWarnings("deprecation")
    public static String getVersionCode(Context context, String packageName) {
        PackageInfo info = info(context, packageName);
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    public static String getVersionName(Context context, String packageName) {
        PackageInfo info = info(context, packageName);
        return info == null || info.versionName == null ? "" : info.versionName;
    }
}
