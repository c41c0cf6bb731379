/*
 * Starts activities from intents, adding FLAG_ACTIVITY_NEW_TASK whenever the context is not an
 * Activity and turning launch failures into IntentLaunchException. dispatchIntent is the central
 * path. If any activity resolves the intent, it is started through startActivityOrThrow and
 * startActivitySafely. If none does, a fallback Uri is derived and handed to openUri, which
 * rejects an unresolvable Uri and otherwise calls dispatchIntent again, where the resolve check
 * now passes.
 */
package com.sigmob.sdk.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.sigmob.logger.SigmobLog;
import com.sigmob.sdk.common.exceptions.IntentLaunchException;

import java.util.List;

import to.jp.df.download.acf;

public class IntentUtils {
    private IntentUtils() {
    }

    /**
     * Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a non-Activity
     * context, so the flag is added only in that case; a null bundle leaves the intent without
     * extras.
     */
    public static Intent buildIntent(Context context, Class receiverClzz, Bundle bundle) {
        Intent intent = new Intent(context, receiverClzz);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }

    private static Uri packageUri(Intent intent) {
        ListUtils.checker.requireNonNull(intent);

        return Uri.parse(acf.fff("") + intent.getPackage());
    }

    /**
     * The third argument becomes the start of the exception message, followed by a newline and the
     * cause's message; the cause object itself is not attached.
     */
    private static void startActivityOrThrow(Context context, Intent intent, String successMessage) throws IntentLaunchException {
        ListUtils.checker.requireNonNull(context);
        ListUtils.checker.requireNonNull(intent);

        try {
            startActivitySafely(context, intent);
        } catch (Throwable t) {
            throw new IntentLaunchException(successMessage + "\n" + t.getMessage());
        }
    }

    public static void openUri(Context context, Uri uri) throws IntentLaunchException {
        Intent intent = new Intent(acf.fff(""), uri);
        ListUtils.checker.requireNonNull(context);
        ListUtils.checker.requireNonNull(uri);

        // Resolution is checked before dispatching, so an unresolvable Uri fails here instead of
        // reaching the fallback branch of dispatchIntent.
        if (!canResolve(context, intent)) {
            throw new IntentLaunchException(acf.fff("") + uri + acf.fff(""));
        }

        dispatchIntent(context, intent);
    }

    /**
     * Unlike openUri, this makes no resolve check; any start failure is reported with errorMessage
     * as the message prefix.
     */
    public static void openUriWithError(Context context, Uri uri, String errorMessage) throws IntentLaunchException {
        ListUtils.checker.requireNonNull(context);
        ListUtils.checker.requireNonNull(uri);

        Intent intent = new Intent(acf.fff(""), uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivityOrThrow(context, intent, errorMessage);
    }

    /**
     * Only a NullPointerException, such as one from a null context, yields false; other exceptions
     * from the package manager reach the caller.
     */
    public static boolean canResolve(Context context, Intent intent) {
        try {
            PackageManager packageManager = context.getPackageManager();

            List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);

            return !resolveInfos.isEmpty();
        } catch (NullPointerException e) {
            return false;
        }
    }

    /**
     * Returns true only when the package has a launch intent and starting it did not throw; every
     * failure is logged and reported as false.
     */
    public static boolean launchPackage(Context context, String pkg) {
        try {
            PackageManager packageManager = context.getPackageManager();

            Intent intent = packageManager.getLaunchIntentForPackage(pkg);

            if (intent != null) {
                startActivitySafely(context, intent);
                return true;
            }
        } catch (Throwable e) {
            SigmobLog.e(e.getMessage());
        }
        return false;
    }

    public static void dispatchIntent(Context context, Intent intent) throws IntentLaunchException {
        ListUtils.checker.requireNonNull(context);
        ListUtils.checker.requireNonNull(intent);

        if (IntentUtils.canResolve(context, intent)) {
            String successMessage = acf.fff("") + intent;
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            startActivityOrThrow(context, intent, successMessage);
            return;
        } else {
            Uri uri;
            // Fallback order: a non-empty string extra is parsed as the Uri; otherwise a matching
            // scheme aborts with an exception, and any other intent falls back to a Uri built from
            // its package name.
            String url = intent.getStringExtra(acf.fff(""));
            if (TextUtils.isEmpty(url)) {
                if (acf.fff("").equalsIgnoreCase(intent.getScheme()))
                    throw new IntentLaunchException(acf.fff("") + intent.toString());
                uri = packageUri(intent);
            } else {
                uri = Uri.parse(url);
            }
            openUri(context, uri);
        }
    }

    private static void startActivitySafely(Context context, Intent intent) throws IntentLaunchException {
        ListUtils.checker.requireNonNull(context);
        ListUtils.checker.requireNonNull(intent);

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Throwable t) {
            throw new IntentLaunchException(t);
        }
    }


}
