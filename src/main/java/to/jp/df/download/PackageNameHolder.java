/*
 * Caches the package name in a static field on first use. Later calls return the cached value
 * whatever context is passed; only a null or empty cache triggers another read.
 */
package to.jp.df.download;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

public class PackageNameHolder {

    private static String packageName;

    public static String getPackageName(@NonNull Context context) {
        if (TextUtils.isEmpty(packageName)) {
            packageName = context.getPackageName();
        }
        return packageName;
    }
}
