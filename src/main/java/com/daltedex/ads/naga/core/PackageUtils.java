/*
 * Wraps PackageManager lookups used around app installs: version, installer and signature data,
 * whether a package exists, and intent resolution that returns only intents some activity can
 * handle. Most methods turn a failed lookup into null, false or an empty string instead of
 * throwing.
 */
package com.daltedex.ads.naga.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import to.jp.df.download.StringDecoder;

public class PackageUtils {
    /**
     * Returns the version name of this app, or an empty string if it cannot be read.
     */
    public static String getVersionName(Context context) {
        String packageName = context.getPackageName();
        PackageManager pm = context.getPackageManager();
        // Starts empty so a failed lookup returns an empty string; a package whose versionName is
        // null still returns null.
        String version = "";
        try {
            version = pm.getPackageInfo(packageName, 0).versionName;
        } catch (Throwable tr) {
        }

        return version;
    }

    public static String getInstallerPackageName2(Context context, String packageName) {
        try {
            PackageManager mPackageManager = context.getPackageManager();
            // Any exception, for example for an unknown package, yields null.
            return mPackageManager.getInstallerPackageName(packageName);
        } catch (Exception e) {
            return null;
        }
    }

    public static String[] getSignatures(Context context, String packageName) {
        PackageManager mPackageManager = context.getPackageManager();
        String[] signatures = null;
        try {
            // Flag 64 is PackageManager.GET_SIGNATURES, which fills the signatures array; each
            // signature's bytes are hashed with md5Hex in the same order. Any failure, including a
            // null array, yields null rather than a partial array.
            PackageInfo packageInfo = mPackageManager.getPackageInfo(packageName, 64);
            Signature[] appSigArray = packageInfo.signatures;
            signatures = new String[appSigArray.length];
            for (int i = 0; i < appSigArray.length; i++) {
                signatures[i] = AdUtils.md5Hex(appSigArray[i].toByteArray());
            }
        } catch (Throwable tr) {
            signatures = null;
        }
        return signatures;
    }

    public static Intent resolveIntent(@NonNull Context context, @Nullable String uri) {
        AdUtils.checkNotNull(context);
        if (uri == null) {
            return null;
        }
        Intent intent = AdUtils.parseIntentUri(uri);
        if (intent == null) {
            return null;
        }

        // An intent no installed activity can handle is dropped, so callers get null rather than
        // an intent that would fail to start.
        ComponentName cn = intent.resolveActivity(context.getPackageManager());
        return cn != null ? intent : null;
    }

    public static Intent buildViewIntent(@NonNull Uri uri, @NonNull Context context) {
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.setDataAndType(uri, StringDecoder.decode(""));
        // From Android N the flag grants the receiving activity read access to the data URI.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        ComponentName cn = intent.resolveActivity(context.getPackageManager());
        return cn != null ? intent : null;
    }

    @Nullable
    public static PackageInfo getArchiveInfo(@NonNull Context context, @Nullable String archive) {
        if (null == archive) {
            return null;
        }
        // GET_ACTIVITIES also fills the parsed archive's activity list.
        return context.getPackageManager().getPackageArchiveInfo(archive, PackageManager.GET_ACTIVITIES);
    }

    public static boolean isInstalled(@NonNull String packageName, @NonNull Context context) {
        AdUtils.checkNotNull(packageName);
        AdUtils.checkNotNull(context);

        // Only NameNotFoundException maps to false; any other exception reaches the caller.
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException nnfe) {
            return false;
        }
    }
}
