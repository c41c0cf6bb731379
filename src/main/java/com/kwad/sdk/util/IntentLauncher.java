/*
 * Opens a URI string and prefers an activity from a package tied to the device brand.
 * brandPackages maps Build.BRAND values to package names. openWithPreferredApp resolves the URI
 * into candidate activities and launches the first one whose package matches that map or
 * isVendorPackage. Otherwise it hands the string to openUri, which starts an intent with a fixed
 * action and the parsed URI.
 */
package com.kwad.sdk.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import to.jp.df.download.StringDecoder;

public class IntentLauncher {
    /**
     * Filled once in the static block. A brand with no entry maps to null, so on such devices only
     * isVendorPackage can match.
     */
    private static final Map<String, String> brandPackages = new HashMap();

    static {
        brandPackages.put(StringDecoder.decode(""), StringDecoder.decode(""));
        brandPackages.put(StringDecoder.decode(""), StringDecoder.decode(""));
        brandPackages.put(StringDecoder.decode(""), StringDecoder.decode(""));
        brandPackages.put(StringDecoder.decode(""), StringDecoder.decode(""));
        brandPackages.put(StringDecoder.decode(""), StringDecoder.decode(""));
        brandPackages.put(StringDecoder.decode(""), StringDecoder.decode(""));
        brandPackages.put(StringDecoder.decode(""), StringDecoder.decode(""));
        brandPackages.put(StringDecoder.decode(""), StringDecoder.decode(""));
        brandPackages.put(StringDecoder.decode(""), StringDecoder.decode(""));
        brandPackages.put(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private static boolean openUri(Context context, String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        Uri parse = Uri.parse(str);
        Intent intent = new Intent(StringDecoder.decode(""), parse);
        // 268435456 is FLAG_ACTIVITY_NEW_TASK, which is required when the context is not an
        // Activity.
        intent.addFlags(268435456);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean openWithPreferredApp(Context context, String str, String str2) {
        boolean z;
        if (context == null || TextUtils.isEmpty(str)) {
            return false;
        }
        // On one specific brand, str is replaced by a fixed prefix plus str2, so str2 is used only
        // on that brand.
        if (StringDecoder.decode("").equals(Build.BRAND)) {
            str = StringDecoder.decode("") + str2;
        }
        try {
            String str3 = brandPackages.get(Build.BRAND);
            // Flag 1 is Intent.URI_INTENT_SCHEME, which parses intent: URIs into full intents. A
            // malformed string throws, and the catch falls through to openUri.
            Intent parseUri = Intent.parseUri(str, 1);
            parseUri.addFlags(268435456);
            Iterator it = context.getPackageManager().queryIntentActivities(parseUri, 0).iterator();
            while (true) {
                if (!it.hasNext()) {
                    z = false;
                    break;
                }
                ResolveInfo resolveInfo = (ResolveInfo) it.next();
                if (!isInvalidActivity(resolveInfo)) {
                    String str4 = resolveInfo.activityInfo.packageName;
                    // The first valid match wins, and setting an explicit component makes the
                    // system start that activity directly.
                    if (str4.equals(str3) || isVendorPackage(str4)) {
                        parseUri.setComponent(new ComponentName(str4, resolveInfo.activityInfo.name));
                        context.startActivity(parseUri);
                        z = true;
                        break;
                    }
                }
            }
            if (z) {
                return true;
            }
        } catch (Exception unused) {
            // Any failure, including one thrown by startActivity on the chosen component, retries
            // through openUri with the same string.
            return openUri(context, str);
        }
        return openUri(context, str);
    }

    private static boolean isInvalidActivity(ResolveInfo resolveInfo) {
        return resolveInfo == null || resolveInfo.activityInfo == null || TextUtils.isEmpty(resolveInfo.activityInfo.packageName);
    }

    private static boolean isVendorPackage(String str) {
        return StringDecoder.decode("").equals(Build.BRAND) && StringDecoder.decode("").equals(str);
    }
}
