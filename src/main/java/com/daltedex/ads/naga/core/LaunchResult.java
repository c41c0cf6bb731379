package com.daltedex.ads.naga.core;

import android.content.Intent;

/**
 * How an ad's link resolves (AdUtils.resolveIntent): the intent to start (or null) and a code (above 0 found,
 * below 0 why not); for a market link, the app it names and whether that app is installed.
 */
public class LaunchResult {
    public final Intent intent;
    public final int code;
    public final boolean hasTargetPackage;
    public final String targetPackage;
    public final boolean targetInstalled;

    public LaunchResult(Intent intent, int code) {
        this(intent, code, false, null, false);
    }

    public LaunchResult(Intent intent, int code, boolean hasTargetPackage, String targetPackage, boolean targetInstalled) {
        this.intent = intent;
        this.code = code;
        this.hasTargetPackage = hasTargetPackage;
        this.targetPackage = targetPackage;
        this.targetInstalled = targetInstalled;
    }
}
